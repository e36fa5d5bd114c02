package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK (not served): the Weibo app's answer to a request: 0 done, -2 cancelled, -4 denied, else failed.
 */
public class BaseResponse {
    public int errCode;
    public String transaction;
}
