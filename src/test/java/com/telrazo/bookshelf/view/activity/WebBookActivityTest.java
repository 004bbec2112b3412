package com.telrazo.bookshelf.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.telrazo.bookshelf.MApplication;
import com.telrazo.bookshelf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebBookActivityTest {
    private static final String URL = "http://127.0.0.1/b/chapter/0/1";
    private final List<Boolean> posted = new ArrayList<>();

    @Subscribe(tags = {@Tag("finish_webview_reader")})
    public void onFinishWebviewReader(Boolean optimize) {
        posted.add(optimize);
    }

    @Before
    public void register() {
        RxBus.get().register(this);
    }

    /** Starts the screen as the reader does; informed is the saved preference, null for none. */
    private WebBookActivity start(Boolean informed) {
        if (informed != null) MApplication.getConfigPreferences().edit().putBoolean("inform_to_optimize_read", informed).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBookActivity.class).putExtra("clickOriginal", true)
                .putExtra("bookName", "斗破苍穹").putExtra("bookAuthor", "天蚕土豆").putExtra("chapterUrl", URL);
        return Robolectric.buildActivity(WebBookActivity.class, intent).setup().get();
    }

    /** The web view, with a page before the current one if asked. */
    private static WebView webView(WebBookActivity activity, boolean history) {
        WebView webView = (WebView) activity.mlWebLayout.getChildAt(0);
        if (history) {
            shadowOf(webView).pushEntryToHistory(URL);
            shadowOf(webView).pushEntryToHistory(URL + "/next");
        }
        return webView;
    }

    private List<Boolean> posted() {
        shadowOf(Looper.getMainLooper()).idle();
        return posted;
    }

    @Test
    public void loadsThePageAndShowsTheAddressOfEachLoadedResource() {
        WebBookActivity activity = start(true);
        WebView webView = webView(activity, false);
        assertEquals(URL, webView.getUrl());
        assertTrue(webView.getSettings().getBuiltInZoomControls() && webView.getSettings().getUseWideViewPort());
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "http://127.0.0.1/style.css");
        assertEquals(URL, activity.tvUrl.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuCopiesOpensAndSearchesTheAddress() throws Exception {
        WebBookActivity activity = start(true);
        activity.tvUrl.setText(URL);
        shadowOf(activity).clickMenuItem(R.id.mu_action_copy_note_url);
        assertEquals(URL, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.mu_action_external_browser_opens);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + URL, browser.getAction() + " " + browser.getData());
        shadowOf(activity).clickMenuItem(R.id.mu_action_search_related_pages);
        assertEquals("http://www.baidu.com/s?&ie=utf-8&oe=UTF-8&wd=" + URLEncoder.encode("斗破苍穹 天蚕土豆", "UTF-8"),
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.mu_action_external_browser_opens);
        assertEquals(activity.getString(R.string.can_not_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageButtonsWalkTheHistoryAndReload() {
        WebBookActivity activity = start(true);
        activity.ivLeft.performClick();
        assertEquals("没有上一页", ShadowToast.getTextOfLatestToast());
        activity.ivRight.performClick();
        assertEquals("没有下一页", ShadowToast.getTextOfLatestToast());
        WebView webView = webView(activity, true);
        activity.ivLeft.performClick();
        assertEquals(URL, webView.getUrl());
        activity.ivRight.performClick();
        assertEquals(URL + "/next", webView.getUrl());
        activity.ivRefresh.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void leavingPostsTheFlagThatThePreferenceGives() {
        start(true).ivClose.performClick();
        start(false).ivClose.performClick();
        start(false).btnTranscod.performClick();
        WebBookActivity activity = start(true);
        webView(activity, true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(List.of(true, false, true, true), posted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptAsksUntilTheCheckboxIsSavedAndShowsTheDisclaimer() {
        WebBookActivity activity = start(null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        TextView disclaimer = (TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertTrue(disclaimer.getText().toString().startsWith("# 免责声明"));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(1, content.getChildCount());
        assertFalse(activity.isFinishing());
        activity = start(null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setPromptCheckBoxChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(MApplication.getConfigPreferences().getBoolean("inform_to_optimize_read", false));
        assertEquals(List.of(true), posted());
        assertTrue(activity.isFinishing());
    }
}
