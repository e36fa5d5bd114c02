package com.tencent.weibo.sdk.android.model;

/**
 * Stand-in for the Tencent Weibo SDK (not served): an access token.
 */
public class AccountModel {
    final String accessToken;

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }
}
