package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): handles a message from the page and may
 * answer it through the function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
