/*
 * Scrapes one stored source's site with Jsoup along the chain search, book page, chapter list,
 * chapter text. Each method returns a cold Observable whose callable fetches only when subscribed,
 * on whatever scheduler the caller chooses, and a network or parse failure arrives as onError.
 * Every URL is resolved against the source's URL, so rules and links may be relative.
 * getChapterList reads the chapter URL that getBookInfo stores, so getBookInfo has to run first
 * for a book.
 */
package com.telrazo.bookshelf.model.content;

import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.bean.BaseChapterBean;
import com.telrazo.bookshelf.bean.BookChapterBean;
import com.telrazo.bookshelf.bean.BookContentBean;
import com.telrazo.bookshelf.bean.BookShelfBean;
import com.telrazo.bookshelf.bean.BookSourceBean;
import com.telrazo.bookshelf.bean.SearchBookBean;

import io.reactivex.Observable;

import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a source's site by its rules. A rule is a Jsoup CSS selector, "selector@attr" for an
 * attribute (links made absolute), else the text; ruleSearchUrl is a URL, relative to the
 * source's, with searchKey for the search words.
 */
public class WebBook {
    /**
     * Whatever load returned for the tag; with no source of that URL it is null, and each
     * Observable then fails when subscribed.
     */
    private final BookSourceBean source;

    private WebBook(BookSourceBean source) {
        this.source = source;
    }

    /** Works for the stored source whose URL is this tag. */
    public static WebBook getInstance(String tag) {
        // Builds a new WebBook with a fresh lookup on each call.
        return new WebBook(DbHelper.getDaoSession().getBookSourceBeanDao().load(tag));
    }

    public Observable<List<SearchBookBean>> searchBook(String content) {
        return Observable.fromCallable(() -> {
            List<SearchBookBean> books = new ArrayList<>();
            // The words are URL-encoded as UTF-8 and put in place of every "searchKey". With rule
            // "search?key=searchKey" and source URL root plus "b/", the page fetched is root plus
            // "b/search?key=" followed by the encoded words.
            String url = source.getRuleSearchUrl().replace("searchKey", URLEncoder.encode(content, "UTF-8"));
            for (Element item : fetch(url).select(source.getRuleSearchList())) {
                SearchBookBean book = new SearchBookBean();
                // Tagging each hit with the source URL lets getInstance find the same source again
                // from the shelf book.
                book.setTag(source.getBookSourceUrl());
                book.setName(get(item, source.getRuleSearchName()));
                book.setAuthor(get(item, source.getRuleSearchAuthor()));
                book.setNoteUrl(get(item, source.getRuleSearchNoteUrl()));
                books.add(book);
            }
            return books;
        });
    }

    public Observable<BookShelfBean> getBookInfo(BookShelfBean book) {
        return Observable.fromCallable(() -> {
            // The chapter-list URL is taken from the whole book page, since a Document is itself
            // an Element.
            book.getBookInfoBean().setChapterUrl(get(fetch(book.getNoteUrl()), source.getRuleChapterUrl()));
            // Copies the source's type onto the book's details, where isAudio reads it.
            book.getBookInfoBean().setBookSourceType(source.getBookSourceType());
            return book;
        });
    }

    public Observable<List<BookChapterBean>> getChapterList(BookShelfBean book) {
        return Observable.fromCallable(() -> {
            List<BookChapterBean> chapters = new ArrayList<>();
            for (Element item : fetch(book.getBookInfoBean().getChapterUrl()).select(source.getRuleChapterList())) {
                BookChapterBean chapter = new BookChapterBean();
                chapter.setTag(book.getTag());
                chapter.setNoteUrl(book.getNoteUrl());
                // Indexes run from 0 in the order the list rule matches on the page.
                chapter.setDurChapterIndex(chapters.size());
                chapter.setDurChapterName(get(item, source.getRuleChapterName()));
                chapter.setDurChapterUrl(get(item, source.getRuleContentUrl()));
                chapters.add(chapter);
            }
            return chapters;
        });
    }

    public Observable<BookContentBean> getBookContent(BaseChapterBean chapter, BaseChapterBean nextChapter, BookShelfBean book) {
        return Observable.fromCallable(() -> {
            BookContentBean content = new BookContentBean();
            content.setDurChapterUrl(chapter.getDurChapterUrl());
            // Only the chapter URL and the text are set here; the text is what ruleBookContent
            // matches on the chapter page.
            content.setDurChapterContent(get(fetch(chapter.getDurChapterUrl()), source.getRuleBookContent()));
            return content;
        });
    }

    private Document fetch(String url) throws IOException {
        // StringUtil.resolve leaves an absolute url as it is and resolves a relative one against
        // the source URL. Jsoup's get throws IOException on network errors and error statuses.
        return Jsoup.connect(StringUtil.resolve(source.getBookSourceUrl(), url)).get();
    }

    /** A rule applied within the element. */
    private static String get(Element element, String rule) {
        // Splitting at the last '@' turns "a.name@href" into selector "a.name" and attribute
        // "href". Without '@', the texts of all matches are joined with spaces, giving an empty
        // string when none match.
        int at = rule.lastIndexOf('@');
        if (at < 0) return element.select(rule).text();
        Element found = element.selectFirst(rule.substring(0, at));
        // No match gives an empty string, never null.
        if (found == null) return "";
        String attr = rule.substring(at + 1), link = found.absUrl(attr);
        // absUrl is empty when the attribute is missing or cannot be made absolute. The raw
        // attribute value is then used, which may itself be empty.
        return link.isEmpty() ? found.attr(attr) : link;
    }
}
