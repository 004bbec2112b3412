package com.telrazo.bookshelf.bean;

public class BookInfoBean {
    private String noteUrl;
    private String name;
    private String author;
    private String tag;
    private String chapterUrl;
    private String bookSourceType;

    public boolean isAudio() {
        return BookSourceBean.AUDIO.equals(bookSourceType);
    }

    public String getNoteUrl() { return noteUrl; }
    public void setNoteUrl(String noteUrl) { this.noteUrl = noteUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getChapterUrl() { return chapterUrl; }
    public void setChapterUrl(String chapterUrl) { this.chapterUrl = chapterUrl; }
    public String getBookSourceType() { return bookSourceType; }
    public void setBookSourceType(String bookSourceType) { this.bookSourceType = bookSourceType; }
}
