package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK (not served): the sign-in listener: a(int, String) failed, a(String, WeiboToken) signed
 * in, a() the Tencent Weibo app is not installed, b() it is too old; on the last two the app signs
 * in on the web instead.
 */
public interface OnAuthListener {

    void a(int errCode, String errMsg);

    void a(String userKey, WeiboToken result);

    void a();

    void b();
}
