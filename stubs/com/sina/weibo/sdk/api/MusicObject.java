package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (not served): a music item to share.
 */
public class MusicObject extends BaseMediaObject {
}
