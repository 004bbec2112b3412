/*
 * Searches the book sources for a shelf book by name and moves the book to the first source whose
 * info, chapter list and current chapter all load and save. The constructor wires a
 * SearchBookModel whose listener passes each result batch to selectBook, and autoChange resets the
 * shared flags and starts a search. Each started load is counted in loadingCount and kept in
 * loadings. The first load to finish sets finish, calls ChangeSourceListener.finish and stops
 * everything; if the search ends with no success and nothing pending, error is called instead.
 */
package com.telrazo.bookshelf.help;

import android.text.TextUtils;
import android.util.Log;

import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.MApplication;
import com.telrazo.bookshelf.base.observer.MyObserver;
import com.telrazo.bookshelf.bean.BaseChapterBean;
import com.telrazo.bookshelf.bean.BookChapterBean;
import com.telrazo.bookshelf.bean.BookContentBean;
import com.telrazo.bookshelf.bean.BookInfoBean;
import com.telrazo.bookshelf.bean.BookShelfBean;
import com.telrazo.bookshelf.bean.BookSourceBean;
import com.telrazo.bookshelf.bean.SearchBookBean;
import com.telrazo.bookshelf.bean.TwoDataBean;
import com.telrazo.bookshelf.model.BookSourceManager;
import com.telrazo.bookshelf.model.SearchBookModel;
import com.telrazo.bookshelf.model.WebBookModel;
import com.telrazo.bookshelf.model.content.WebBook;
import com.telrazo.bookshelf.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AutoChangeSourceHelp2 {
    private BookShelfBean bookShelfBean;
    private SearchBookModel searchBookModel;
    private ChangeSourceListener changeSourceListener;
    /**
     * Set once a candidate source has fully loaded, and checked by the callbacks so that results
     * and errors arriving later are ignored.
     */
    private AtomicBoolean finish = new AtomicBoolean(false);
    /**
     * Becomes true when loadMoreFinish reports that the search is over; errors from single loads
     * are passed on only after that.
     */
    private AtomicBoolean bLoadMoreFinish = new AtomicBoolean(false);
    /**
     * Number of candidate loads started by selectBook and not yet ended; both onNext and onError
     * decrement it.
     */
    private AtomicInteger loadingCount = new AtomicInteger(0);
    /**
     * Keeps the subscriptions of candidate loads so that stopSearch can cancel those still
     * running.
     */
    private CompositeDisposable loadings = new CompositeDisposable();

    /**
     * The listener built here reads bookShelfBean and changeSourceListener, which stay null until
     * autoChange sets them.
     */
    public AutoChangeSourceHelp2() {

        SearchBookModel.OnSearchListener mSearchListener = new  SearchBookModel.OnSearchListener(){
            @Override
            public void refreshSearchBook() {

            }

            @Override
            public void refreshFinish(Boolean isAll) {
                Log.d("#DEBUG", String.format("结束了123 refreshFinish value %s", isAll));
            }

            // A true value ends the search. If no source has succeeded by then and none is still
            // loading, the listener gets a single generic error; else the last one to fail gives it.
            @Override
            public void loadMoreFinish(Boolean value) {
                Log.d("#DEBUG", String.format("结束了123 value %s", value));
                if(value) {
                    bLoadMoreFinish.set(true);
                    if (!finish.get() && loadingCount.get() == 0) {
                        Log.d("#DEBUG", "结束了");
                        changeSourceListener.error(new Exception());
                    }
                }
            }

            @Override
            public void loadMoreSearchBook(List<SearchBookBean> books) {
                selectBook(books);
            }

            @Override
            public void searchBookError(Throwable throwable) {
                // A search-wide failure reaches the listener only while no source has succeeded,
                // and it also shuts down the search model.
                if (!finish.get() && changeSourceListener != null) {
                    changeSourceListener.error(throwable);
                    searchBookModel.onDestroy();
                }
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        };

        // The enabled sources of the app's search group are used only when the group has exactly
        // this name and has at least one enabled source; otherwise the one-argument constructor is
        // used.
        if (MApplication.SEARCH_GROUP != null && MApplication.SEARCH_GROUP.equals("《精选书源》")) {
            List<BookSourceBean> sourceBeans = BookSourceManager.getEnableSourceByGroup(MApplication.SEARCH_GROUP);
            if (sourceBeans.size() > 0) {
                searchBookModel = new SearchBookModel(mSearchListener, sourceBeans);
            } else {
                searchBookModel = new SearchBookModel(mSearchListener);
            }
        } else {
            searchBookModel = new SearchBookModel(mSearchListener);
        }
    }

    /**
     * Clears finish, bLoadMoreFinish and loadingCount so that state from an earlier call does not
     * carry over, then searches by the book's name using one shared searchTime.
     */
    public void autoChange(BookShelfBean bookShelfBean, ChangeSourceListener changeSourceListener){
        this.bookShelfBean = bookShelfBean;
        this.changeSourceListener = changeSourceListener;
        long searchTime = System.currentTimeMillis();
        finish.set(false);
        bLoadMoreFinish.set(false);
        loadingCount.set(0);
        searchBookModel.setSearchTime(searchTime);
        searchBookModel.search(bookShelfBean.getBookInfoBean().getName(),searchTime, new ArrayList<>(), false);
    }

    /**
     * Synchronized, so batches arriving from several sources run one at a time against the shared
     * flags. Scanning stops at the first book whose name differs, skips books by another author,
     * and starts a load only for the first book that matches both, so each batch starts at most
     * one load. For example, the batch [same name with another author, same name and author, same
     * name and author] starts a load only for the second entry.
     */
    private synchronized void selectBook(List<SearchBookBean> books){
        if(finish.get()){
            return;
        }
        Log.d("#DEBUG", "又来一个书源了");
        for (SearchBookBean searchBookBean:books) {
            if(!Objects.equals(searchBookBean.getName(), bookShelfBean.getBookInfoBean().getName())){
                break;
            }
            if(!Objects.equals(searchBookBean.getAuthor(), bookShelfBean.getBookInfoBean().getAuthor())){
                continue;
            }
            if(changeSourceListener != null) {
                // The count is raised before subscribing, so a load that fails at once still drops
                // it from one to zero instead of going negative.
                loadingCount.incrementAndGet();
                autoChangeBookSource(searchBookBean, bookShelfBean).subscribe(new MyObserver<TwoDataBean<BookShelfBean, List<BookChapterBean>>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadings.add(d);
                    }

                    @Override
                    public void onNext(TwoDataBean<BookShelfBean, List<BookChapterBean>> value) {
                        Log.d("#DEBUG", "加载完成");
                        loadingCount.decrementAndGet();
                        // Several candidates may load at once, so only the first to complete calls
                        // the listener and stops the search and the other candidates.
                        if(finish.get()){
                            return;
                        }
                        finish.set(true);
                        changeSourceListener.finish(value.getData1(), value.getData2());
                        stopSearch();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("#DEBUG", "加载错了");
                        // An error is passed on only for the last pending load, after the search
                        // has ended and while nothing has succeeded. For example, with two loads
                        // pending, the first failure drops the count to one and is ignored, and
                        // the second drops it to zero and is reported.
                        if (loadingCount.decrementAndGet() == 0 && bLoadMoreFinish.get() && !finish.get()) {
                            changeSourceListener.error(e);
                        }
                    }
                });
            }
            break;
        }
    }

    /**
     * The clear call disposes every pending load but leaves loadings usable for the next
     * autoChange.
     */
    public void stopSearch(){
        if(searchBookModel != null) {
            searchBookModel.onDestroy();
        }
        loadings.clear();
    }

    public interface ChangeSourceListener{
        void finish(BookShelfBean book, List<BookChapterBean> chapters);
        void error(Throwable e);
    }

    /**
     * change source save book source info getBookInfo and getChapterList
     */
    public static Observable<TwoDataBean<BookShelfBean, List<BookChapterBean>>> changeBookSource(SearchBookBean newSource, BookShelfBean oldBookShelf) {
        // The copied reading position is only a starting point, because saveChangedBook recomputes
        // it against the new chapter list.
        BookShelfBean newBookShelf = BookshelfHelp.getBookFromSearchBook(newSource);
        newBookShelf.setSerialNumber(oldBookShelf.getSerialNumber());
        newBookShelf.setLastChapterName(oldBookShelf.getLastChapterName());
        newBookShelf.setDurChapterName(oldBookShelf.getDurChapterName());
        newBookShelf.setDurChapter(oldBookShelf.getDurChapter());
        newBookShelf.setDurChapterPage(oldBookShelf.getDurChapterPage());
        newBookShelf.setReplaceEnable(oldBookShelf.getReplaceEnable());
        newBookShelf.setAllowUpdate(oldBookShelf.getAllowUpdate());
        return WebBookModel.getInstance().getBookInfo(newBookShelf)
                .flatMap(newBookShelf1 -> WebBookModel.getInstance().getChapterList(newBookShelf1))
                .flatMap(bookChapterBeanList -> saveChangedBook(newBookShelf, oldBookShelf, bookChapterBeanList, true))
                .compose(RxUtils::toSimpleSingle);
    }


    /**
     * change source save book source info getBookInfo and getChapterList, then load the current chapter content
     */
    public static Observable<TwoDataBean<BookShelfBean, List<BookChapterBean>>> autoChangeBookSource(SearchBookBean newSource, BookShelfBean oldBookShelf) {
        BookShelfBean newBookShelf = BookshelfHelp.getBookFromSearchBook(newSource);
        newBookShelf.setSerialNumber(oldBookShelf.getSerialNumber());
        newBookShelf.setLastChapterName(oldBookShelf.getLastChapterName());
        newBookShelf.setDurChapterName(oldBookShelf.getDurChapterName());
        newBookShelf.setDurChapter(oldBookShelf.getDurChapter());
        newBookShelf.setDurChapterPage(oldBookShelf.getDurChapterPage());
        newBookShelf.setReplaceEnable(oldBookShelf.getReplaceEnable());
        newBookShelf.setAllowUpdate(oldBookShelf.getAllowUpdate());
        // Same as changeBookSource, but the book is saved only once the current chapter's content
        // also downloads and saves.
        return WebBookModel.getInstance().getBookInfo(newBookShelf)
                .flatMap(newBookShelf1 -> WebBookModel.getInstance().getChapterList(newBookShelf1))
                .flatMap(bookChapterBeanList -> saveChangedBook(newBookShelf, oldBookShelf, bookChapterBeanList, false))
                .flatMap(AutoChangeSourceHelp2::getBookContent)
                .flatMap(bean -> saveChangedBook(newBookShelf, oldBookShelf, bean.getData2(), true))
                .compose(RxUtils::toSimpleSingle);
    }


    /**
     * Aligns the new entry with the old one. It keeps the old cover path, group, name and author,
     * and maps the reading position onto the new chapter list. When save is false it only returns
     * the adjusted pair. When save is true it also replaces the old shelf entry with the new one
     * and stores every chapter in one transaction.
     */
    private static Observable<TwoDataBean<BookShelfBean, List<BookChapterBean>>> saveChangedBook(BookShelfBean newBook,
                                                                                                 BookShelfBean oldBook, List<BookChapterBean> bookChapterBeans, boolean save) {
        return Observable.create(e -> {
            // The update flag is cleared when the new source has no more chapters than the old
            // one: 120 against 120 clears it, while 121 against 120 leaves it as it was.
            if (newBook.getChapterListSize() <= oldBook.getChapterListSize()) {
                newBook.setHasUpdate(false);
            }
            newBook.setCustomCoverPath(oldBook.getCustomCoverPath());
            newBook.setDurChapter(BookshelfHelp.getDurChapter(oldBook.getDurChapter(), oldBook.getChapterListSize(), oldBook.getDurChapterName(), bookChapterBeans));
            // The mapped index must fall inside bookChapterBeans; an empty list makes get throw,
            // and Observable.create delivers that to the subscriber as an error.
            newBook.setDurChapterName(bookChapterBeans.get(newBook.getDurChapter()).getDurChapterName());
            newBook.setGroup(oldBook.getGroup());
            newBook.getBookInfoBean().setName(oldBook.getBookInfoBean().getName());
            newBook.getBookInfoBean().setAuthor(oldBook.getBookInfoBean().getAuthor());
            if (save) {
                BookshelfHelp.removeFromBookShelf(oldBook);
                BookshelfHelp.saveBookToShelf(newBook); // 保存shelf
                DbHelper.getDaoSession().getBookChapterBeanDao().insertOrReplaceInTx(bookChapterBeans);
            }
            e.onNext(new TwoDataBean<>(newBook, bookChapterBeans));
            e.onComplete();
        });
    }

    /**
     * Uses the first chapter whose name equals the book's current chapter name, downloads it with
     * the WebBook for that chapter's tag and saves it, failing after 180 seconds without a result.
     * An empty list or a missing match returns an error, so this source counts as failed.
     */
    private static Observable<TwoDataBean<BookShelfBean, List<BookChapterBean>>> getBookContent(TwoDataBean<BookShelfBean, List<BookChapterBean>> bean) {
        List<BookChapterBean> chapterBeans = bean.getData2();
        if (chapterBeans.size() > 0) {
            for (int i = 0; i < chapterBeans.size(); i++) {
                if (chapterBeans.get(i).getDurChapterName().equals(bean.getData1().getDurChapterName())) {
                    BaseChapterBean chapter = chapterBeans.get(i);
                    return WebBook.getInstance(chapter.getTag()).getBookContent(chapter, null, bean.getData1() )
                            .flatMap(s -> saveContent(bean.getData1().getBookInfoBean(), chapter, s, bean))
                            .timeout(180, TimeUnit.SECONDS);
                }
            }
        }
        return Observable.error(new Throwable("获取目录为空"));
    }

    /**
     * Passes the original pair on unchanged once the content is stored, and fails the candidate on
     * empty content. Audio content goes to the content table stamped one hour ahead. Other content
     * is written under the key of book name, dash and chapter tag, and a false result from that
     * save also fails the candidate.
     */
    private static Observable<TwoDataBean<BookShelfBean, List<BookChapterBean>>> saveContent(BookInfoBean bookInfoBean, BaseChapterBean bookChapterBean
            , BookContentBean bookContentBean, TwoDataBean<BookShelfBean, List<BookChapterBean>> bean) {
        return Observable.create(e -> {
            bookContentBean.setNoteUrl(bookChapterBean.getNoteUrl());
            if (TextUtils.isEmpty(bookContentBean.getDurChapterContent())) {
                e.onError(new Throwable("下载章节出错"));
            } else if (bookInfoBean.isAudio()) {
                bookContentBean.setTimeMillis(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1));
                DbHelper.getDaoSession().getBookContentBeanDao().insertOrReplace(bookContentBean);
                e.onNext(bean);
            } else if (BookshelfHelp.saveChapterInfo(bookInfoBean.getName() + '-' + bookChapterBean.getTag()
                    , bookChapterBean.getDurChapterIndex()
                    , bookChapterBean.getDurChapterName()
                    , bookContentBean.getDurChapterContent())) {
                Log.d("#DEBUG", "这个书源可以用哦");
                e.onNext(bean);
            } else {
                e.onError(new Throwable("保存章节出错"));
            }
            e.onComplete();
        });
    }

}
