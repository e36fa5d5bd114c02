package com.tencent.weibo.sdk.android.b;

/**
 * Stand-in for the Tencent Weibo SDK (not served): the callback of an open API call under its obfuscated name a; it gets a model.c result.
 */
public interface a {

    void a(Object response);
}
