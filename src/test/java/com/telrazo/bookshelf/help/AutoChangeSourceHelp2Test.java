/*
 * Robolectric tests for AutoChangeSourceHelp2 and BookshelfHelp.getDurChapter against a stub HTTP
 * site on a free local port. Each test stores sources named by paths on that site and puts a book
 * read to the second of three chapters on the shelf. It drives the reactive flow by idling the
 * main looper while polling, and the listener records finished books and errors in one list.
 * Teardown stops the site and resets SEARCH_GROUP and the Rx scheduler hooks, so no test leaks
 * them into the next.
 */
package com.telrazo.bookshelf.help;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import booksite.BookSite;

import com.sun.net.httpserver.HttpServer;
import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.MApplication;
import com.telrazo.bookshelf.bean.*;
import com.telrazo.bookshelf.dao.DaoSession;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AutoChangeSourceHelp2Test {
    private HttpServer site;
    /**
     * root ends in "/", so a source named "b" has URL root plus "b/" and relative rules resolve
     * beneath it.
     */
    private String root;
    private final List<Object> results = new ArrayList<>();
    /**
     * Successes and errors go into one list, so its size counts every outcome in arrival order.
     */
    private final AutoChangeSourceHelp2.ChangeSourceListener listener = new AutoChangeSourceHelp2.ChangeSourceListener() {
        public void finish(BookShelfBean book, List<BookChapterBean> chapters) {
            results.add(book);
        }

        public void error(Throwable e) {
            results.add(e);
        }
    };

    @Before
    public void startSite() throws Exception {
        // Port 0 lets the system pick a free port, which root reads back.
        site = BookSite.start(0);
        root = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
    }

    @After
    public void stopSite() {
        site.stop(0);
        MApplication.SEARCH_GROUP = null;
        RxJavaPlugins.reset();
    }

    /** Stores an enabled source of the stub's site with that name. */
    private String source(String name, String group, String type) {
        // The rules describe the stub's pages: hits are div.book with name and link in a.name,
        // chapters are li elements with their link in a, and the text sits in #content.
        BookSourceBean s = new BookSourceBean();
        s.setBookSourceUrl(root + name + "/");
        s.setBookSourceGroup(group);
        s.setEnable(true);
        s.setBookSourceType(type);
        s.setRuleSearchUrl("search?key=searchKey");
        s.setRuleSearchList("div.book");
        s.setRuleSearchName("a.name");
        s.setRuleSearchAuthor(".author");
        s.setRuleSearchNoteUrl("a.name@href");
        s.setRuleChapterUrl("a.toc@href");
        s.setRuleChapterList("li");
        s.setRuleChapterName("a");
        s.setRuleContentUrl("a@href");
        s.setRuleBookContent("#content");
        // Uses insert, not insertOrReplace, so storing one source name twice in a test fails.
        DbHelper.getDaoSession().getBookSourceBeanDao().insert(s);
        return s.getBookSourceUrl();
    }

    private static SearchBookBean result(String tag, String book) {
        SearchBookBean result = new SearchBookBean();
        result.setTag(tag);
        // For example, tag root plus "b/" and book "book/0" give noteUrl root plus "b/book/0".
        result.setNoteUrl(tag + book);
        result.setName("斗破苍穹");
        result.setAuthor("天蚕土豆");
        return result;
    }

    /** On the shelf, read up to the second of three chapters. */
    private BookShelfBean shelfBook() {
        // Its tag, root plus "old/", is never stored as a source. durChapter 1 is the 0-based
        // index of the second chapter, and group 2 is there to check that a change keeps it.
        BookShelfBean book = BookshelfHelp.getBookFromSearchBook(result(root + "old/", "book/0"));
        book.setDurChapter(1);
        book.setDurChapterName("第二章 斗气大陆");
        book.setChapterListSize(3);
        book.setGroup(2);
        BookshelfHelp.saveBookToShelf(book);
        return book;
    }

    private static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper so work delivered there runs. On timeout it returns
        // quietly and leaves the assertion to fail.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static <T> T await(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        // Waits for the first value or error; null means an error, and with neither by the timeout
        // values().get(0) throws.
        waitFor(10000, () -> observer.valueCount() + observer.errorCount() > 0);
        return observer.errorCount() > 0 ? null : observer.values().get(0);
    }

    @Test
    public void changeBookSourceMovesTheShelfBookToTheResult() throws Exception {
        BookShelfBean old = shelfBook();
        // Renamed only in memory after saving, so the asserted name shows that the result's
        // details come from the passed book, not the stored row or the search hit.
        old.getBookInfoBean().setName("斗破苍穹（旧）");
        String to = source("b", null, null);
        BookShelfBean book = await(AutoChangeSourceHelp2.changeBookSource(result(to, "book/0"), old)).getData1();
        // Expected: name and author from the old book, group 2, and position 1 with its chapter
        // name kept. The new source gives four chapters, more than the stored 3, so hasUpdate is
        // set.
        assertEquals("斗破苍穹（旧） 天蚕土豆 2 1 第二章 斗气大陆 4 true", String.format("%s %s %d %d %s %d %b", book.getBookInfoBean().getName(),
                book.getBookInfoBean().getAuthor(), book.getGroup(), book.getDurChapter(), book.getDurChapterName(), book.getChapterListSize(), book.getHasUpdate()));
        DaoSession session = DbHelper.getDaoSession();
        // Clearing the session's cache makes loadAll read rows from the database, not objects
        // still held in memory.
        session.clear();
        // Only the new book remains on the shelf, with its four chapter rows.
        assertEquals("[" + book.getNoteUrl() + "] 4", session.getBookShelfBeanDao().loadAll().stream().map(BookShelfBean::getNoteUrl).toList()
                + " " + session.getBookChapterBeanDao().count());
        // Expected to fail for source c and book/1, which await turns into null.
        assertNull(await(AutoChangeSourceHelp2.changeBookSource(result(source("c", null, null), "book/1"), book)));
    }

    @Test
    public void getDurChapterKeepsTheReadingPositionWithinTheNewList() {
        List<BookChapterBean> chapters = new ArrayList<>();
        for (String name : new String[]{"一", "二", "三", "四"}) {
            chapters.add(new BookChapterBean());
            chapters.get(chapters.size() - 1).setDurChapterName(name);
        }
        // "三" is found at index 2. "五" is not found, so 5*4/10 gives 2. Old size 0 keeps 7,
        // clamped to 3. An empty list gives 0.
        assertEquals(2, BookshelfHelp.getDurChapter(0, 10, "三", chapters));
        assertEquals(2, BookshelfHelp.getDurChapter(5, 10, "五", chapters));
        assertEquals(3, BookshelfHelp.getDurChapter(7, 0, null, chapters));
        assertEquals(0, BookshelfHelp.getDurChapter(7, 10, "五", new ArrayList<>()));
    }

    @Test
    public void autoChangeSwitchesToTheFirstSourceThatDeliversTheCurrentChapter() throws Exception {
        source("a", null, null);
        String good = source("b", null, null);
        source("c", null, null);
        // Of a, b and c, only b is expected to deliver. The wait lasts until a second result or 3
        // s, so an extra finish or error would show in the list.
        new AutoChangeSourceHelp2().autoChange(shelfBook(), listener);
        waitFor(3000, () -> results.size() > 1);
        assertEquals(List.of(good), results.stream().map(book -> ((BookShelfBean) book).getTag()).toList());
        // The cache path is book_cache, then the book name, "-" and the source URL, then the
        // index, "-", the chapter name and ".nb".
        File chapter = new File(MApplication.getInstance().getFilesDir(), "book_cache/斗破苍穹-" + good + "/1-第二章 斗气大陆.nb");
        assertEquals("斗气大陆，没有花俏艳丽的魔法。", Files.readString(chapter.toPath()));
    }

    @Test
    public void autoChangeEndsInOneErrorWhenNoSourceDeliversAndInNothingWhenStopped() throws Exception {
        source("a", null, null);
        new AutoChangeSourceHelp2().autoChange(shelfBook(), listener);
        // Set after the first run starts; c is stored in that group while b, which delivers in the
        // previous test, stays outside it. The second run is expected to end in an error as well.
        MApplication.SEARCH_GROUP = "《精选书源》";
        source("c", "《精选书源》", null);
        source("b", null, null);
        new AutoChangeSourceHelp2().autoChange(shelfBook(), listener);
        // Normally waits the full 3 s, since no third result is expected.
        waitFor(3000, () -> results.size() > 2);
        // Both failed runs leave the shelf holding only the old book.
        assertEquals(List.of(root + "old/book/0"), DbHelper.getDaoSession().getBookShelfBeanDao().loadAll().stream().map(BookShelfBean::getNoteUrl).toList());
        // Stopped while the matching sources a and b are loading.
        MApplication.SEARCH_GROUP = null;
        TestScheduler io = new TestScheduler();
        // With a TestScheduler as io, nothing on io runs until triggerActions, so the stop falls
        // at a known point.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        AutoChangeSourceHelp2 stopped = new AutoChangeSourceHelp2();
        stopped.autoChange(shelfBook(), listener);
        // Runs the queued io work, then delivers what it produced on the main thread.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped while work is still pending; the second trigger and idle check that nothing is
        // reported afterwards.
        stopped.stopSearch();
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // Still only the two errors of the earlier runs: the stopped run added nothing.
        assertEquals(2, results.stream().filter(error -> error instanceof Throwable).count());
        assertEquals(2, results.size());
    }

    @Test
    public void autoChangeBookSourceStoresTheChapterOfAnAudioBookAsARow() throws Exception {
        // An audio source, whose chapter is expected to be stored as a row of the content table
        // rather than as a file.
        String audio = source("b", null, BookInfoBean.AUDIO);
        await(AutoChangeSourceHelp2.autoChangeBookSource(result(audio, "book/0"), shelfBook()));
        // Clearing the cache makes the load below read the stored row.
        DbHelper.getDaoSession().clear();
        // The row is looked up by the new source's chapter URL and must hold the text and the new
        // book's noteUrl.
        BookContentBean content = DbHelper.getDaoSession().getBookContentBeanDao().load(audio + "chapter/0/2");
        assertEquals("斗气大陆，没有花俏艳丽的魔法。 " + audio + "book/0", content.getDurChapterContent() + " " + content.getNoteUrl());
    }
}
