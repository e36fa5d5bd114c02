package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (not served): a voice item to share.
 */
public class VoiceObject extends BaseMediaObject {
}
