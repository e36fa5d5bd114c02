package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): told when the BridgeWebView scrolls:
 * onScroll(dx, dy) the step, onScrollTo(y) the new top.
 */
public interface OnScrollChangedCallback {

    void onScroll(int dx, int dy);

    void onScrollTo(int y);
}
