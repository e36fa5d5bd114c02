package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK (not served): a text to share.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
