package com.telrazo.bookshelf.bean;

/**
 * The members of BookShelfBean (generated from the schema) beside its stored ones: the book's
 * details, stored in their own table.
 */
public class BaseBookShelfBean {
    private BookInfoBean bookInfoBean = new BookInfoBean();

    public BookInfoBean getBookInfoBean() {
        return bookInfoBean;
    }

    public void setBookInfoBean(BookInfoBean bookInfoBean) {
        this.bookInfoBean = bookInfoBean;
    }
}
