package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK (not served): the sign-in listener under its obfuscated name b: a(int, String) failed, a(String, c) signed
 * in, a() the Tencent Weibo app is not installed, b() it is too old; on the last two the app signs
 * in on the web instead.
 */
public interface b {

    void a(int errCode, String errMsg);

    void a(String userKey, c result);

    void a();

    void b();
}
