/*
 * Static helpers between search hits, the shelf tables and the chapter cache.
 * getBookFromSearchBook builds an unsaved shelf book, and saveBookToShelf and removeFromBookShelf
 * write or delete its rows, all keyed by noteUrl. getDurChapter carries a reading position onto a
 * fresh chapter list, and saveChapterInfo writes chapter text under book_cache in the app's files.
 */
package com.telrazo.bookshelf.help;

import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.MApplication;
import com.telrazo.bookshelf.bean.BookChapterBean;
import com.telrazo.bookshelf.bean.BookInfoBean;
import com.telrazo.bookshelf.bean.BookShelfBean;
import com.telrazo.bookshelf.bean.SearchBookBean;
import com.telrazo.bookshelf.dao.BookChapterBeanDao;
import com.telrazo.bookshelf.dao.DaoSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BookshelfHelp {
    public static BookShelfBean getBookFromSearchBook(SearchBookBean searchBook) {
        BookShelfBean book = new BookShelfBean();
        book.setNoteUrl(searchBook.getNoteUrl());
        book.setTag(searchBook.getTag());
        // info is the details object the shelf book already owns, so filling it here is what
        // saveBookToShelf later stores in the info table.
        BookInfoBean info = book.getBookInfoBean();
        info.setNoteUrl(searchBook.getNoteUrl());
        info.setName(searchBook.getName());
        info.setAuthor(searchBook.getAuthor());
        info.setTag(searchBook.getTag());
        return book;
    }

    /**
     * The old reading position on a new chapter list: the first chapter of the old name, else the
     * old index scaled to the new list's length, always within the list.
     */
    public static int getDurChapter(int oldDurChapter, int oldChapterListSize, String oldDurChapterName, List<BookChapterBean> newChapterList) {
        for (int i = 0; i < newChapterList.size(); i++) {
            if (newChapterList.get(i).getDurChapterName().equals(oldDurChapterName)) return i;
        }
        // Integer arithmetic truncates: old index 5 of 10 on a 4-chapter list gives 5*4/10 = 2. An
        // old size of 0 keeps the old index, so 7 stays 7 before clamping.
        int index = oldChapterListSize > 0 ? oldDurChapter * newChapterList.size() / oldChapterListSize : oldDurChapter;
        // Clamps into 0..size-1, so 7 on four chapters becomes 3. An empty list gives min(index,
        // -1) then max(0, -1), returning 0 although no chapter exists.
        return Math.max(0, Math.min(index, newChapterList.size() - 1));
    }

    public static void removeFromBookShelf(BookShelfBean book) {
        DaoSession session = DbHelper.getDaoSession();
        // The shelf and info rows share noteUrl as key, and the chapter rows are matched by their
        // noteUrl column. executeDeleteWithoutDetachingEntities runs one SQL delete without
        // removing loaded chapter objects from the session.
        session.getBookShelfBeanDao().deleteByKey(book.getNoteUrl());
        session.getBookInfoBeanDao().deleteByKey(book.getNoteUrl());
        session.getBookChapterBeanDao().queryBuilder().where(BookChapterBeanDao.Properties.NoteUrl.eq(book.getNoteUrl()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void saveBookToShelf(BookShelfBean book) {
        // insertOrReplace overwrites rows with the same noteUrl, so saving the same book twice
        // leaves one row in each table.
        DbHelper.getDaoSession().getBookShelfBeanDao().insertOrReplace(book);
        DbHelper.getDaoSession().getBookInfoBeanDao().insertOrReplace(book.getBookInfoBean());
    }

    /** Writes a chapter's text to its file in the app's files; false when it could not. */
    public static boolean saveChapterInfo(String folderName, int index, String fileName, String content) {
        // For example, folder "斗破苍穹-" plus the tag, index 1 and name "第二章 斗气大陆" give
        // book_cache/<folder>/1-第二章 斗气大陆.nb. Any "/" in folderName or fileName adds directory
        // levels.
        File file = new File(MApplication.getInstance().getFilesDir(), "book_cache/" + folderName + "/" + index + "-" + fileName + ".nb");
        // The directories must exist before FileOutputStream can create the file. mkdirs' result
        // is ignored, so a failure shows up as an IOException and a false return.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An existing file of the same name is overwritten, not appended to.
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
