package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK (not served): a sign-in result: a the access token, b its lifetime in seconds,
 * d the open id.
 */
public class WeiboToken {
    public String a;
    public long b;
    public String d;
}
