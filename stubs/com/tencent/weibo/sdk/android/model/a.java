package com.tencent.weibo.sdk.android.model;

/**
 * Stand-in for the Tencent Weibo SDK (not served): an access token under its obfuscated name a.
 */
public class a {
    final String accessToken;

    public a(String accessToken) {
        this.accessToken = accessToken;
    }
}
