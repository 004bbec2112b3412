/*
 * Reads stored book sources: getEnableSource returns every row whose enable flag is true, and
 * getEnableSourceByGroup also requires an exact match on bookSourceGroup. Both query the database
 * afresh on each call.
 */
package com.telrazo.bookshelf.model;

import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.bean.BookSourceBean;
import com.telrazo.bookshelf.dao.BookSourceBeanDao;

import java.util.List;

public class BookSourceManager {
    public static List<BookSourceBean> getEnableSource() {
        return DbHelper.getDaoSession().getBookSourceBeanDao().queryBuilder()
                .where(BookSourceBeanDao.Properties.Enable.eq(true)).list();
    }

    public static List<BookSourceBean> getEnableSourceByGroup(String group) {
        // greenDAO joins these where conditions with AND, so a row must be enabled and in the
        // group.
        return DbHelper.getDaoSession().getBookSourceBeanDao().queryBuilder()
                .where(BookSourceBeanDao.Properties.Enable.eq(true), BookSourceBeanDao.Properties.BookSourceGroup.eq(group))
                .list();
    }
}
