package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the lzyzsd JsBridge library (not served): the default handler under its obfuscated name i, whose subclasses handle a message in
 * a(data, callback).
 */
public class i extends DefaultHandler {

    public void a(String data, CallBackFunction callback) {
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        a(data, function);
    }
}
