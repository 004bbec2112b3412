package com.telrazo.bookshelf.bean;

public class BookChapterBean implements BaseChapterBean {
    private String durChapterUrl;
    private String noteUrl;
    private int durChapterIndex;
    private String durChapterName;
    private String tag;

    public String getDurChapterUrl() { return durChapterUrl; }
    public void setDurChapterUrl(String durChapterUrl) { this.durChapterUrl = durChapterUrl; }
    public String getNoteUrl() { return noteUrl; }
    public void setNoteUrl(String noteUrl) { this.noteUrl = noteUrl; }
    public int getDurChapterIndex() { return durChapterIndex; }
    public void setDurChapterIndex(int durChapterIndex) { this.durChapterIndex = durChapterIndex; }
    public String getDurChapterName() { return durChapterName; }
    public void setDurChapterName(String durChapterName) { this.durChapterName = durChapterName; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
}
