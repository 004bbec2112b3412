package com.telrazo.bookshelf.bean;

/** A book on the shelf; bookInfoBean is stored in its own table. */
public class BookShelfBean {
    private String noteUrl;
    private String tag;
    private int durChapter;
    private int durChapterPage;
    private String durChapterName;
    private String lastChapterName;
    private int serialNumber;
    private int group;
    private boolean replaceEnable;
    private boolean allowUpdate;
    private boolean hasUpdate;
    private int chapterListSize;
    private String customCoverPath;
    private BookInfoBean bookInfoBean = new BookInfoBean();

    public String getNoteUrl() { return noteUrl; }
    public void setNoteUrl(String noteUrl) { this.noteUrl = noteUrl; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public int getDurChapter() { return durChapter; }
    public void setDurChapter(int durChapter) { this.durChapter = durChapter; }
    public int getDurChapterPage() { return durChapterPage; }
    public void setDurChapterPage(int durChapterPage) { this.durChapterPage = durChapterPage; }
    public String getDurChapterName() { return durChapterName; }
    public void setDurChapterName(String durChapterName) { this.durChapterName = durChapterName; }
    public String getLastChapterName() { return lastChapterName; }
    public void setLastChapterName(String lastChapterName) { this.lastChapterName = lastChapterName; }
    public int getSerialNumber() { return serialNumber; }
    public void setSerialNumber(int serialNumber) { this.serialNumber = serialNumber; }
    public int getGroup() { return group; }
    public void setGroup(int group) { this.group = group; }
    public boolean getReplaceEnable() { return replaceEnable; }
    public void setReplaceEnable(boolean replaceEnable) { this.replaceEnable = replaceEnable; }
    public boolean getAllowUpdate() { return allowUpdate; }
    public void setAllowUpdate(boolean allowUpdate) { this.allowUpdate = allowUpdate; }
    public boolean getHasUpdate() { return hasUpdate; }
    public void setHasUpdate(boolean hasUpdate) { this.hasUpdate = hasUpdate; }
    public int getChapterListSize() { return chapterListSize; }
    public void setChapterListSize(int chapterListSize) { this.chapterListSize = chapterListSize; }
    public String getCustomCoverPath() { return customCoverPath; }
    public void setCustomCoverPath(String customCoverPath) { this.customCoverPath = customCoverPath; }
    public BookInfoBean getBookInfoBean() { return bookInfoBean; }
    public void setBookInfoBean(BookInfoBean bookInfoBean) { this.bookInfoBean = bookInfoBean; }
}
