/*
 * Launch screen. MBaseActivity's order has onCreateActivity set the layout before initData calls
 * ButterKnife.bind, and AppStartTest relies on that order when it reads ivBg and tvGzh after
 * setup.
 */
package com.telrazo.bookshelf.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrazo.bookshelf.R;
import com.telrazo.bookshelf.base.MBaseActivity;

public class WelcomeActivity extends MBaseActivity {
    ImageView ivBg;
    TextView tvGzh;

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
    }
}
