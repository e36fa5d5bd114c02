package com.tencent.weibo.sdk.android.component.sso;

/**
 * Stand-in for the Tencent Weibo SDK (not served): the sign-in listener: onAuthFail failed, onAuthPassed signed in,
 * onWeiBoNotInstalled the Tencent Weibo app is not installed, onWeiboVersionMisMatch it is too old; on the last two the app signs
 * in on the web instead.
 */
public interface OnAuthListener {

    void onAuthFail(int errCode, String errMsg);

    void onAuthPassed(String userKey, WeiboToken result);

    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();
}
