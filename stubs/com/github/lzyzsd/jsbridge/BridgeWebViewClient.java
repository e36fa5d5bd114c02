package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): the client of a BridgeWebView; it hands the page's bridge messages to the view and lets
 * every other URL load.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webView.handleMessage(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
