/*
 * Stand-in for AgentWeb's settings (see AgentWeb.java): turns on JavaScript.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebSettingsImpl {
    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }

    void toSetting(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
