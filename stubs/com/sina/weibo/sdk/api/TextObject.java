package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (not served): a text to share.
 */
public class TextObject extends BaseMediaObject {
    public String text;
}
