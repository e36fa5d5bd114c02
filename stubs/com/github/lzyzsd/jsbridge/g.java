package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): the BridgeWebView's client under its obfuscated name g.
 */
public class g extends BridgeWebViewClient {

    public g(BridgeWebView webView) {
        super(webView);
    }
}
