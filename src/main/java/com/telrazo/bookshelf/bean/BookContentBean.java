package com.telrazo.bookshelf.bean;

public class BookContentBean {
    private String durChapterUrl;
    private String noteUrl;
    private String durChapterContent;
    private long timeMillis;

    public String getDurChapterUrl() { return durChapterUrl; }
    public void setDurChapterUrl(String durChapterUrl) { this.durChapterUrl = durChapterUrl; }
    public String getNoteUrl() { return noteUrl; }
    public void setNoteUrl(String noteUrl) { this.noteUrl = noteUrl; }
    public String getDurChapterContent() { return durChapterContent; }
    public void setDurChapterContent(String durChapterContent) { this.durChapterContent = durChapterContent; }
    public long getTimeMillis() { return timeMillis; }
    public void setTimeMillis(long timeMillis) { this.timeMillis = timeMillis; }
}
