package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK (not served): a sign-in result under its obfuscated name c: a the access token, b its lifetime in seconds,
 * d the open id.
 */
public class c {
    public String a;
    public long b;
    public String d;
}
