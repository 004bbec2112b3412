/*
 * Shows a book chapter's web page in an embedded AgentWeb view, with a toolbar that shows the
 * current URL and buttons for back, forward, reload, close and switching to the optimized reader.
 * initData reads the book name, author, chapter URL and clickOriginal flag from the launching
 * Intent, wires the buttons, may show a prompt dialog, then builds the web view and loads the
 * chapter URL. Every exit path except the up item posts a boolean on the RxBus
 * "finish_webview_reader" event before finishing: true asks for the optimized reader, while close
 * and back send the clickOriginal flag only when the inform_to_optimize_read preference is set,
 * and false otherwise. The AgentWeb instance follows the activity lifecycle through onResume,
 * onPause and onDestroy.
 */
package com.telrazo.bookshelf.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hwangjr.rxbus.RxBus;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.telrazo.bookshelf.MApplication;
import com.telrazo.bookshelf.R;
import com.telrazo.bookshelf.base.MBaseActivity;
import com.telrazo.bookshelf.presenter.TopCategoryListPresenter;
import com.telrazo.bookshelf.presenter.contract.TopCategoryListContract;
import com.telrazo.bookshelf.utils.theme.ThemeStore;
import com.telrazo.bookshelf.widget.modialog.MoDialogHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebBookActivity extends MBaseActivity {

    /**
     * Created at the end of initData; the click listeners, lifecycle overrides and onKeyDown all
     * use it, so they rely on initData having run first.
     */
    private AgentWeb mAgentWeb;


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvUrl)
    TextView tvUrl;

    @BindView(R.id.lWebLayout)
    LinearLayout mlWebLayout;

    @BindView(R.id.btnTranscod)
    AppCompatButton btnTranscod;
    @BindView(R.id.ivClose)
    AppCompatImageView ivClose;
    @BindView(R.id.ivLeft)
    AppCompatImageView ivLeft;
    @BindView(R.id.ivRight)
    AppCompatImageView ivRight;
    @BindView(R.id.ivRefresh)
    AppCompatImageView ivRefresh;

    private MoDialogHUD moDialogHUD;
    /**
     * Launch flag from the clickOriginal extra; it is reported back on close or back only when the
     * inform_to_optimize_read preference is true.
     */
    private Boolean mClickOriginal = false;
    private String mBookName = "";
    private String mBookAuthor = "";
    /**
     * Page loaded into the web view; initData overwrites all three book fields from Intent extras,
     * so these empty defaults last only until then.
     */
    private String mBookChapterUrl = "";
    /**
     * Shared config preferences; the inform_to_optimize_read key decides both whether the prompt
     * dialog appears and what close and back report.
     */
    public final SharedPreferences preferences = MApplication.getConfigPreferences();

    @Override
    protected void onCreateActivity() {

        getWindow().getDecorView().setBackgroundColor(ThemeStore.backgroundColor(this));

        setContentView(R.layout.activity_web_book);
    }

    @Override
    protected TopCategoryListContract.Presenter initInjector() {
        return new TopCategoryListPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled case breaks out of the switch and still reaches the super call below, so
        // the base class also sees every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mu_action_copy_note_url: {
                try {
                    // tvUrl holds the URL last written by mWebViewClient, so this copies the page
                    // currently shown rather than the chapter URL passed in.
                    String link = tvUrl.getText().toString();
                    ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, link);
                    cmb.setPrimaryClip(clipData);
                    toast("复制成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.mu_action_external_browser_opens: {
                try {
                    String link = tvUrl.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    // Throws when no app can handle the VIEW intent; that case shows the
                    // can_not_open toast.
                    startActivity(intent);
                } catch (Exception e) {
                    toast(R.string.can_not_open);
                }
            }
            break;
            case R.id.mu_action_search_related_pages: {
                try {
                    Uri uri = null;
                    try {
                        // Searches for the book name and author joined by a space; URLEncoder
                        // turns the space into '+', so name Dune and author Herbert give
                        // wd=Dune+Herbert.
                        uri = Uri.parse("http://www.baidu.com/s?&ie=utf-8&oe=UTF-8&wd=" + URLEncoder.encode(mBookName + " " + mBookAuthor, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_web_book_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void bindView() {

    }

    @Override
    protected void initData() {
        // Binding has to happen first because every step below uses the bound views.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupActionBar();

        // The flag defaults to false when the extra is missing; missing string extras leave the
        // fields null.
        mClickOriginal = getIntent().getBooleanExtra("clickOriginal", false);
        mBookName = getIntent().getStringExtra("bookName");
        mBookAuthor = getIntent().getStringExtra("bookAuthor");
        mBookChapterUrl = getIntent().getStringExtra("chapterUrl");

        moDialogHUD = new MoDialogHUD(this);

        ivClose.setOnClickListener(view -> {
            // Close reports mClickOriginal only when inform_to_optimize_read is true, and false
            // otherwise.
            if (preferences.getBoolean("inform_to_optimize_read", false))
                RxBus.get().post("finish_webview_reader", mClickOriginal);
            else
                RxBus.get().post("finish_webview_reader", false);
            finish();
        });

        ivLeft.setOnClickListener(view -> {
            // Moves through the web view's own history; at either end a toast is shown instead.
            if (mAgentWeb.getWebCreator().getWebView().canGoBack())
                mAgentWeb.getWebCreator().getWebView().goBack();
            else {
                toast("没有上一页");
            }
        });

        ivRight.setOnClickListener(view -> {
            if (mAgentWeb.getWebCreator().getWebView().canGoForward())
                mAgentWeb.getWebCreator().getWebView().goForward();
            else
                toast("没有下一页");
        });

        ivRefresh.setOnClickListener(view -> mAgentWeb.getWebCreator().getWebView().reload());

        btnTranscod.setOnClickListener(view -> {
            // Always asks for the optimized reader, whatever the preference holds.
            RxBus.get().post("finish_webview_reader", true);
            finish();
        });

        //未设置不再提示时,提示如何切换阅读模式
        if (!preferences.getBoolean("inform_to_optimize_read", false)) {
            // Shown only while the preference is false, and the checkbox starts from that same
            // value, so it starts unchecked; cancel and touches outside are disabled, so the user
            // has to press a button to close it.
            new MaterialDialog.Builder(this)
                    .title("关于原版浏览模式")
                    .content("现在是原版浏览模式，是否尝试切换到优化阅读模式（重排文本以适应手机阅读)？\r\n" +
                            "\r\n" +
                            "提示：\r\n" +
                            "1.点击优化阅读界面工具栏右上的\"原版\"可切换阅读模式；\r\n" +
                            "2.点击优化阅读界面工具栏网址可使用外部浏览器打开;")
                    .negativeText("取消")
                    .positiveText("优化阅读")
                    .neutralText("免责声明")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .checkBoxPromptRes(R.string.txt_no_tips, preferences.getBoolean("inform_to_optimize_read", false), null)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    })
                    .onPositive((dialog, which) -> {
                        // Only this button saves the checkbox state, so cancel or the disclaimer
                        // button leave the prompt to appear again on the next launch.
                        preferences.edit().putBoolean("inform_to_optimize_read", dialog.isPromptCheckBoxChecked()).apply();
                        RxBus.get().post("finish_webview_reader", true);
                        finish();
                    })
                    .onNegative((dialog, which) -> {

                    })
                    .onNeutral((dialog, which) -> moDialogHUD.showAssetMarkdown("disclaimer.md"))
                    .show();
        }

        // Builds the AgentWeb view to fill mlWebLayout, attaches the two clients below and starts
        // loading the chapter URL.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mlWebLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(mBookChapterUrl);

        WebSettings settings = mAgentWeb.getWebCreator().getWebView().getSettings();
        // Opens at 25 percent scale; with the wide viewport and overview mode set below, the page
        // starts zoomed out and pinch zoom works without on-screen controls.
        mAgentWeb.getWebCreator().getWebView().setInitialScale(25);
        settings.setSupportZoom(true);  //设置是否支持缩放
        settings.setBuiltInZoomControls(true);  //设置是否使用内置的缩放控件
        settings.setDisplayZoomControls(false); //设置是否使用屏幕上的缩放按钮
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置布局方式
        settings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
    }

    private void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the up arrow, although onOptionsItemSelected still finishes on
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Runs for every resource the page loads and writes the page URL rather than the
            // resource URL, so tvUrl follows navigation within the web view.
            tvUrl.setText(view.getUrl());

        }

    };

    @Override
    protected void firstRequest() {

    }

    @Override
    protected void onResume() {
        // The web view resumes before super.onResume, and onPause below pauses it only after
        // super.onPause.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onDestroy() {
        // The dialog HUD is dismissed and the web view destroyed before the base class tears down.
        moDialogHUD.dismiss();
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to AgentWeb first, then to the dialog HUD, and only a back key that neither
        // consumed reports on the RxBus and finishes.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        if (moDialogHUD.onKeyDown(keyCode, event)) return true;

        // Same reporting rule as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (preferences.getBoolean("inform_to_optimize_read", false))
                RxBus.get().post("finish_webview_reader", mClickOriginal);
            else
                RxBus.get().post("finish_webview_reader", false);

            finish();

            // Consumes the key so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }


}
