package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (not served): a message of one item.
 */
public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
