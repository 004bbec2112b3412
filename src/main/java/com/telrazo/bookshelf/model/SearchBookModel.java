/*
 * Searches a list of sources and feeds hits to an OnSearchListener. The list is the one given to
 * the constructor or, when that is null, the sources enabled at the moment search is called.
 * searchTime is a generation stamp: the caller sets it through setSearchTime and passes the same
 * value to search, and a later setSearchTime makes the older search's hits and completion
 * disappear. onDestroy disposes searches still running.
 */
package com.telrazo.bookshelf.model;

import com.telrazo.bookshelf.bean.BookShelfBean;
import com.telrazo.bookshelf.bean.BookSourceBean;
import com.telrazo.bookshelf.bean.SearchBookBean;
import com.telrazo.bookshelf.model.content.WebBook;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Searches sources in parallel (a failing one is skipped) and reports on the main thread.
 */
public class SearchBookModel {
    private final OnSearchListener searchListener;
    private final List<BookSourceBean> sources;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts at 0, so a search stamped 0 counts as current until setSearchTime is called.
     */
    private long searchTime;

    /** Searches all enabled sources. */
    public SearchBookModel(OnSearchListener searchListener) {
        this(searchListener, null);
    }

    public SearchBookModel(OnSearchListener searchListener, List<BookSourceBean> sources) {
        this.searchListener = searchListener;
        this.sources = sources;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    /** Results of a search older than the last setSearchTime are dropped. */
    public void search(String content, long searchTime, List<BookShelfBean> bookShelfS, Boolean fromError) {
        List<BookSourceBean> sourceList = sources != null ? sources : BookSourceManager.getEnableSource();
        // With no source, the listener gets this error at once and never loadMoreFinish.
        if (sourceList.isEmpty()) {
            searchListener.searchBookError(new Exception("没有可用的书源"));
            return;
        }
        // flatMap starts every source's request on an io thread and passes each list on as it
        // arrives, so hits come in finishing order, not source order. A failing request ends as an
        // empty stream, so one unreachable site does not stop the others. filter then drops empty
        // lists and stale stamps on the main thread.
        disposables.add(Observable.fromIterable(sourceList)
                .flatMap(source -> WebBook.getInstance(source.getBookSourceUrl()).searchBook(content)
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(books -> !books.isEmpty() && searchTime == this.searchTime)
                .subscribe(searchListener::loadMoreSearchBook, searchListener::searchBookError, () -> {
                    // The completion is checked against the stamp too, so a superseded search
                    // never reports that it finished.
                    if (searchTime == this.searchTime) searchListener.loadMoreFinish(true);
                }));
    }

    public void onDestroy() {
        // clear disposes the subscriptions but leaves the container usable, so search can be
        // called again afterwards.
        disposables.clear();
    }

    public interface OnSearchListener {
        void refreshSearchBook();

        void refreshFinish(Boolean isAll);

        void loadMoreFinish(Boolean isAll);

        void loadMoreSearchBook(List<SearchBookBean> books);

        void searchBookError(Throwable throwable);

        int getItemCount();
    }
}
