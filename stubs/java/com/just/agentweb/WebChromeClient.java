/*
 * Stand-in for AgentWeb's chrome client (see AgentWeb.java).
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
