/*
 * Groups the top category list's interfaces; Presenter declares no methods.
 */
package com.telrazo.bookshelf.presenter.contract;

public interface TopCategoryListContract {
    interface Presenter {
    }
}
