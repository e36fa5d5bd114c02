package com.tencent.weibo.sdk.android.model;

/**
 * Stand-in for the Tencent Weibo SDK (not served): the result of an open API call under its obfuscated name c; c() tells whether it succeeded.
 */
public class c {
    private final boolean success;
    public c(boolean success) {
        this.success = success;
    }

    public boolean c() {
        return success;
    }
}
