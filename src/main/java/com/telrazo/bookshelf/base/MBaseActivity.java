/*
 * Runs a fixed setup order in onCreate: initInjector, then onCreateActivity, which sets the
 * content view, then initData, bindView and firstRequest, so views set up in onCreateActivity
 * exist by initData. initInjector's result is ignored, and bindView and firstRequest do nothing
 * unless overridden. The toast helpers show short toasts.
 */
package com.telrazo.bookshelf.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public abstract class MBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInjector();
        onCreateActivity();
        initData();
        bindView();
        firstRequest();
    }

    protected Object initInjector() {
        return null;
    }

    protected abstract void onCreateActivity();

    protected abstract void initData();

    protected void bindView() {
    }

    protected void firstRequest() {
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int strId) {
        toast(getString(strId));
    }

    public boolean isSupportSwipeBack() {
        return true;
    }
}
