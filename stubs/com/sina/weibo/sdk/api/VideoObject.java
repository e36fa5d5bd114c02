package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (not served): a video item to share.
 */
public class VideoObject extends BaseMediaObject {
}
