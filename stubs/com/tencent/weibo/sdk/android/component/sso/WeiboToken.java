package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK (not served): a sign-in result: accessToken the access token, expiresIn its lifetime in seconds,
 * openID the open id.
 */
public class WeiboToken {
    public String accessToken;
    public long expiresIn;
    public String openID;
}
