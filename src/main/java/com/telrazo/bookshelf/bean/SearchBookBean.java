/*
 * Mutable holder for one search hit; WebBook sets tag to the source's URL and noteUrl to the
 * book's link, and BookshelfHelp.getBookFromSearchBook copies all four fields into a new shelf
 * book.
 */
package com.telrazo.bookshelf.bean;

public class SearchBookBean {
    private String noteUrl;
    private String name;
    private String author;
    private String tag;

    public String getNoteUrl() { return noteUrl; }
    public void setNoteUrl(String noteUrl) { this.noteUrl = noteUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
}
