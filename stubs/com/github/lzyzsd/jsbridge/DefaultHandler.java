package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): handles the messages the page sends without naming a handler. This one leaves them
 * unanswered; the app's handlers extend it.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
