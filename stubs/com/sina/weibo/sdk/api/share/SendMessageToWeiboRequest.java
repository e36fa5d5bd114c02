package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/**
 * Stand-in for the Sina Weibo SDK (not served): a share request of one item.
 */
public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
