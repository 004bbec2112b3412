/*
 * Stand-in for AgentWeb's web view client (see AgentWeb.java).
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
