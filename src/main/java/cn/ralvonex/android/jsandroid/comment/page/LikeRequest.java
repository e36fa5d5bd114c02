package cn.ralvonex.android.jsandroid.comment.page;

import cn.ralvonex.android.cleanmvp.Request;

/**
 * 评论点赞请求对象：板块、帖子、被赞的回复和赞或取消的标志。
 */
public final class LikeRequest implements Request {

    /**
     * These fields are package-private so the loader reads them directly: itemId is the board,
     * floorId the article, commentId the reply and action the like flag.
     */
    String itemId;

    String floorId;

    int commentId;

    int action;

    public LikeRequest(final String channelId, final String itemId, final int floorId, final int action) {
        this.itemId = channelId;
        this.floorId = itemId;
        this.commentId = floorId;
        this.action = action;
    }
}
