/*
 * Observer base with empty onSubscribe and onComplete, so subclasses write only onNext and
 * onError.
 */
package com.telrazo.bookshelf.base.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class MyObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
