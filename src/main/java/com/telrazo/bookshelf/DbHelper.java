/*
 * Holds the one DaoSession for the writable "bookshelf.db" database; open must run first, as
 * MApplication.onCreate does, or getDaoSession returns null.
 */
package com.telrazo.bookshelf;

import android.content.Context;

import com.telrazo.bookshelf.dao.DaoMaster;
import com.telrazo.bookshelf.dao.DaoSession;

public class DbHelper {
    private static DaoSession daoSession;

    static void open(Context context) {
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, "bookshelf.db").getWritableDatabase()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
