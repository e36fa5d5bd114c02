package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): told when the BridgeWebView scrolls, under its obfuscated name f: a(dx, dy) the step, a(y)
 * the new top.
 */
public interface f {

    void a(int dx, int dy);

    void a(int y);
}
