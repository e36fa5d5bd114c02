package com.tencent.weibo.sdk.android.network;

/**
 * Stand-in for the Tencent Weibo SDK (not served): the callback of an open API call; it gets a ModelResult.
 */
public interface HttpCallback {

    void onResult(Object response);
}
