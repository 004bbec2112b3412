/*
 * Stores itself in a static field when created and opens the database there, so getInstance,
 * getConfigPreferences (the private "CONFIG" preferences) and every DbHelper caller work only
 * after onCreate has run.
 */
package com.telrazo.bookshelf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MApplication extends Application {
    public static String SEARCH_GROUP;
    private static MApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DbHelper.open(this);
    }

    public static MApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getConfigPreferences() {
        return instance.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
    }
}
