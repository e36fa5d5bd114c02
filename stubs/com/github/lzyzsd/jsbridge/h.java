package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): receives the page's answer to a call, under its obfuscated name h.
 */
public interface h {

    void a(String data);
}
