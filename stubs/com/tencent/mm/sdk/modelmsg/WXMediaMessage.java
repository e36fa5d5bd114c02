package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK (not served): a shared message: one media object, a title, a description and a thumbnail.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
