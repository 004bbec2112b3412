/*
 * Empty presenter for the top category list; its contract interface declares no methods, so there
 * is nothing to implement.
 */
package com.telrazo.bookshelf.presenter;

import com.telrazo.bookshelf.presenter.contract.TopCategoryListContract;

public class TopCategoryListPresenter implements TopCategoryListContract.Presenter {
}
