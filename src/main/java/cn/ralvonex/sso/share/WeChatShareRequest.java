/*
 * Holds the fields WeChatShare reads to build a message, chosen by shareType, together with the
 * scene flag and the transaction id sent with the request.
 */
package cn.ralvonex.sso.share;

import cn.ralvonex.sso.SharePlatformActions;

public class WeChatShareRequest extends ShareParams {
    public String imagePath;
    public String description;
    /**
     * Drawable resource used as the thumbnail of a webpage message when imagePath is empty
     */
    public int mediaType;
    public String webpageUrl;
    public String transaction;
    public String title3;
    public int shareType;
    public boolean timeline;// 是否分享到朋友圈

    /**
     * Setting the flag through this method also regenerates transaction, so assigning timeline
     * directly leaves the id out of step with it.
     */
    public void setTimeline(boolean timeline) {
        this.timeline = timeline;
        transaction = buildTransactionId(timeline);
    }

    public String buildTransactionId(boolean timeline) {
        SharePlatformActions.PlatformEnumType type = null;
        if (timeline) {
            type = SharePlatformActions.PlatformEnumType.WXMOMENTS_TYPE;
        } else {
            type = SharePlatformActions.PlatformEnumType.WXCHAT_TYPE;
        }
        // The id is the enum constant's string form followed by the current milliseconds; for
        // example, if the constant prints as WXCHAT_TYPE and the clock reads 1234, the id is
        // WXCHAT_TYPE1234.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type.toString() + System.currentTimeMillis();
    }
}
