package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): receives the page's answer to a call.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
