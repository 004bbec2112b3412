/*
 * Read-only chapter view that BookChapterBean implements and WebBook.getBookContent takes.
 */
package com.telrazo.bookshelf.bean;

public interface BaseChapterBean {
    String getTag();

    String getNoteUrl();

    String getDurChapterUrl();

    int getDurChapterIndex();

    String getDurChapterName();
}
