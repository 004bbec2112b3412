/*
 * Shared instance that routes a shelf book to the WebBook of the source named by its tag.
 * getChapterList also updates the book it was given as the list passes through.
 */
package com.telrazo.bookshelf.model;

import com.telrazo.bookshelf.bean.BookChapterBean;
import com.telrazo.bookshelf.bean.BookShelfBean;
import com.telrazo.bookshelf.model.content.WebBook;

import io.reactivex.Observable;

import java.util.List;

public class WebBookModel {
    private static final WebBookModel instance = new WebBookModel();

    public static WebBookModel getInstance() {
        return instance;
    }

    public Observable<BookShelfBean> getBookInfo(BookShelfBean book) {
        return WebBook.getInstance(book.getTag()).getBookInfo(book);
    }

    /** Also records the chapter count on the book, which has an update when it grew. */
    public Observable<List<BookChapterBean>> getChapterList(BookShelfBean book) {
        return WebBook.getInstance(book.getTag()).getChapterList(book).map(chapters -> {
            // A stored size of 3 with 4 fetched sets hasUpdate and stores 4. With 3 or fewer
            // fetched, hasUpdate stays as it was, since nothing here sets it false.
            if (chapters.size() > book.getChapterListSize()) book.setHasUpdate(true);
            book.setChapterListSize(chapters.size());
            return chapters;
        });
    }
}
