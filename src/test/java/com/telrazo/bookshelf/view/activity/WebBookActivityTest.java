/*
 * Robolectric tests of WebBookActivity as the reader opens it, with book name, author and chapter
 * URL extras. They cover page loading, the address field, the menu's copy, open and search
 * actions, and the history buttons. They also cover the Boolean posted on the
 * "finish_webview_reader" RxBus tag when leaving, and the first-run prompt whose checkbox is saved
 * as "inform_to_optimize_read". The test object registers itself on RxBus to collect those
 * Booleans in order.
 */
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
    /**
     * No server listens here; Robolectric's WebView only records the URL it is asked to load.
     */
    private static final String URL = "http://127.0.0.1/b/chapter/0/1";
    private final List<Boolean> posted = new ArrayList<>();

    /**
     * RxBus calls this for each event on that tag, in the order posted.
     */
    @Subscribe(tags = {@Tag("finish_webview_reader")})
    public void onFinishWebviewReader(Boolean optimize) {
        posted.add(optimize);
    }

    /** Starts the screen as the reader does; informed is the saved preference, null for none. */
    private WebBookActivity start(Boolean informed) {
        // apply updates the in-memory preferences at once, so the activity started next reads the
        // value. null leaves it unset, so the prompt appears.
        if (informed != null) MApplication.getConfigPreferences().edit().putBoolean("inform_to_optimize_read", informed).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBookActivity.class).putExtra("clickOriginal", true)
                .putExtra("bookName", "斗破苍穹").putExtra("bookAuthor", "天蚕土豆").putExtra("chapterUrl", URL);
        return Robolectric.buildActivity(WebBookActivity.class, intent).setup().get();
    }

    /** The web view, given a page before the current one. */
    private static WebView withHistory(WebBookActivity activity) {
        // The web view is the first child of mlWebLayout.
        WebView webView = (WebView) activity.mlWebLayout.getChildAt(0);
        // Two entries put the current page at URL plus "/next", with URL one step back.
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "/next");
        return webView;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loadsThePageAndShowsTheAddressOfEachLoadedResource() {
        WebBookActivity activity = start(true);
        WebView webView = (WebView) activity.mlWebLayout.getChildAt(0);
        // The chapter URL is loaded and built-in zoom controls are on.
        assertTrue(URL.equals(webView.getUrl()) && webView.getSettings().getBuiltInZoomControls());
        // A resource load for another address; afterwards the address field is expected to hold
        // the page URL.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "http://127.0.0.1/style.css");
        assertEquals(URL, activity.tvUrl.getText().toString());
        // The preference is true, so no prompt dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuCopiesOpensAndSearchesTheAddress() throws Exception {
        WebBookActivity activity = start(true);
        activity.tvUrl.setText(URL);
        shadowOf(activity).clickMenuItem(R.id.mu_action_copy_note_url);
        // Copy puts the address on the clipboard and shows the "复制成功" toast.
        assertEquals(URL + " 复制成功", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText() + " " + toast());
        shadowOf(activity).clickMenuItem(R.id.mu_action_external_browser_opens);
        // Opening externally sends ACTION_VIEW with the address as data.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + URL, browser.getAction() + " " + browser.getData());
        shadowOf(activity).clickMenuItem(R.id.mu_action_search_related_pages);
        // The related-pages search opens a Baidu search for book name and author, encoded as
        // UTF-8.
        assertEquals("http://www.baidu.com/s?&ie=utf-8&oe=UTF-8&wd=" + URLEncoder.encode("斗破苍穹 天蚕土豆", "UTF-8"),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // From here Robolectric treats an intent that no activity resolves as unresolvable, so
        // opening in a browser fails and the can_not_open toast is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.mu_action_external_browser_opens);
        assertEquals(activity.getString(R.string.can_not_open), toast());
    }

    @Test
    public void pageButtonsWalkTheHistoryAndReload() {
        WebBookActivity activity = start(true);
        // With no history, both page buttons only toast.
        activity.ivLeft.performClick();
        assertEquals("没有上一页", toast());
        activity.ivRight.performClick();
        assertEquals("没有下一页", toast());
        WebView webView = withHistory(activity);
        // Back goes from URL plus "/next" to URL, forward returns, and refresh reloads once.
        activity.ivLeft.performClick();
        assertEquals(URL, webView.getUrl());
        activity.ivRight.performClick();
        activity.ivRefresh.performClick();
        assertEquals(URL + "/next 1", webView.getUrl() + " " + shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void leavingPostsTheFlagThatThePreferenceGives() {
        // Registered so posted collects what each leave posts.
        RxBus.get().register(this);
        // Close posts the saved preference: true here, false on the next line.
        start(true).ivClose.performClick();
        start(false).ivClose.performClick();
        // The transcode button is expected to post true even with the preference false.
        start(false).btnTranscod.performClick();
        WebBookActivity activity = start(true);
        withHistory(activity);
        // The first back is used by the history, so the activity stays. The second has no page to
        // go back to and leaves, posting the preference.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null) && !activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Runs anything the activity queued on the main thread before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false, true, true), posted);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptAsksUntilTheCheckboxIsSavedAndShowsTheDisclaimer() {
        RxBus.get().register(this);
        // With no saved preference, the prompt dialog appears on start.
        WebBookActivity activity = start(null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        // The neutral button adds the disclaimer panel as the second child of the content view.
        TextView disclaimer = (TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertTrue(disclaimer.getText().toString().startsWith("# 免责声明"));
        // Back closes the panel and is consumed, so the activity stays and the content view has
        // one child again.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null) && !activity.isFinishing());
        assertEquals(1, content.getChildCount());
        activity = start(null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Checking the box before pressing the positive button saves the preference as true,
        // finishes the activity and posts true once.
        dialog.setPromptCheckBoxChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MApplication.getConfigPreferences().getBoolean("inform_to_optimize_read", false) && activity.isFinishing());
        assertEquals(List.of(true), posted);
    }
}
