/*
 * Shows an asset file's text, raw and unrendered, in a white scroll panel added on top of the
 * activity's content view, and removes it on dismiss or back. Showing first dismisses any earlier
 * panel, so one instance has at most one panel. The context must be an Activity for the cast in
 * showAssetMarkdown.
 */
package com.telrazo.bookshelf.widget.modialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A text panel shown over the activity's content.
 */
public class MoDialogHUD {
    private final Context context;
    private ScrollView panel;

    public MoDialogHUD(Context context) {
        this.context = context;
    }

    public void showAssetMarkdown(String assetFileName) {
        dismiss();
        TextView textView = new TextView(context);
        try (InputStream in = context.getAssets().open(assetFileName)) {
            // readAllBytes needs the InputStream of Java 9 or later. A missing asset or a read
            // failure shows the exception's message in the panel instead.
            textView.setText(new String(in.readAllBytes(), "UTF-8"));
        } catch (IOException e) {
            textView.setText(e.getMessage());
        }
        // Padding is in pixels, not dp.
        textView.setPadding(32, 32, 32, 32);
        panel = new ScrollView(context);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(textView);
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(panel);
    }

    public void dismiss() {
        if (panel != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
            // Clearing the field makes a second dismiss do nothing and makes onKeyDown return
            // false again.
            panel = null;
        }
    }

    /** Back closes the panel; true while it was showing. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (panel == null) return false;
        // Every key is consumed while the panel shows, but only back closes it. The next back then
        // returns false and reaches the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) dismiss();
        return true;
    }
}
