package com.telrazo.bookshelf.bean;

/**
 * A book site, keyed by its URL. A rule is a Jsoup CSS selector, "selector@attr" for an attribute
 * (links made absolute), else the text; ruleSearchUrl is a URL, relative to the source's, with
 * searchKey for the search words.
 */
public class BookSourceBean {
    public static final String AUDIO = "AUDIO";
    private String bookSourceUrl;
    private String bookSourceName;
    private String bookSourceGroup;
    private boolean enable;
    private String bookSourceType;
    private String ruleSearchUrl;
    private String ruleSearchList;
    private String ruleSearchName;
    private String ruleSearchAuthor;
    private String ruleSearchNoteUrl;
    private String ruleChapterUrl;
    private String ruleChapterList;
    private String ruleChapterName;
    private String ruleContentUrl;
    private String ruleBookContent;

    public String getBookSourceUrl() { return bookSourceUrl; }
    public void setBookSourceUrl(String bookSourceUrl) { this.bookSourceUrl = bookSourceUrl; }
    public String getBookSourceName() { return bookSourceName; }
    public void setBookSourceName(String bookSourceName) { this.bookSourceName = bookSourceName; }
    public String getBookSourceGroup() { return bookSourceGroup; }
    public void setBookSourceGroup(String bookSourceGroup) { this.bookSourceGroup = bookSourceGroup; }
    public boolean getEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public String getBookSourceType() { return bookSourceType; }
    public void setBookSourceType(String bookSourceType) { this.bookSourceType = bookSourceType; }
    public String getRuleSearchUrl() { return ruleSearchUrl; }
    public void setRuleSearchUrl(String ruleSearchUrl) { this.ruleSearchUrl = ruleSearchUrl; }
    public String getRuleSearchList() { return ruleSearchList; }
    public void setRuleSearchList(String ruleSearchList) { this.ruleSearchList = ruleSearchList; }
    public String getRuleSearchName() { return ruleSearchName; }
    public void setRuleSearchName(String ruleSearchName) { this.ruleSearchName = ruleSearchName; }
    public String getRuleSearchAuthor() { return ruleSearchAuthor; }
    public void setRuleSearchAuthor(String ruleSearchAuthor) { this.ruleSearchAuthor = ruleSearchAuthor; }
    public String getRuleSearchNoteUrl() { return ruleSearchNoteUrl; }
    public void setRuleSearchNoteUrl(String ruleSearchNoteUrl) { this.ruleSearchNoteUrl = ruleSearchNoteUrl; }
    public String getRuleChapterUrl() { return ruleChapterUrl; }
    public void setRuleChapterUrl(String ruleChapterUrl) { this.ruleChapterUrl = ruleChapterUrl; }
    public String getRuleChapterList() { return ruleChapterList; }
    public void setRuleChapterList(String ruleChapterList) { this.ruleChapterList = ruleChapterList; }
    public String getRuleChapterName() { return ruleChapterName; }
    public void setRuleChapterName(String ruleChapterName) { this.ruleChapterName = ruleChapterName; }
    public String getRuleContentUrl() { return ruleContentUrl; }
    public void setRuleContentUrl(String ruleContentUrl) { this.ruleContentUrl = ruleContentUrl; }
    public String getRuleBookContent() { return ruleBookContent; }
    public void setRuleBookContent(String ruleBookContent) { this.ruleBookContent = ruleBookContent; }
}
