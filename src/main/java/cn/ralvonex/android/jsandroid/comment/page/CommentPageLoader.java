/*
 * Sends a like or unlike action for one comment through FireConnector, using the item, floor and
 * comment ids and the action from a LikeRequest. A null or unsuccessful response only calls
 * onComplete. A successful one is wrapped in a CommentResult and passed to onResult.
 */
package cn.ralvonex.android.jsandroid.comment.page;

import android.content.Context;

import cn.ralvonex.android.cleanmvp.Request;
import cn.ralvonex.android.cleanmvp.Task;
import cn.ralvonex.android.cms.FireConnector;
import cn.ralvonex.bo.ApiResult;

public class CommentPageLoader extends Task {

    private Context context;

    public CommentPageLoader(final Context context) {
        this.context = context;
    }

    @Override
    protected void process(final Request params) {
        loadComments((LikeRequest) params);
    }

    protected void loadComments(final LikeRequest params) {
        ApiResult apiResult = FireConnector.likeOrUnlikeComment(context, params.itemId, params.floorId, params.commentId, params.action);
        if (apiResult == null || !apiResult.isSuccess()) {
            getCallback().onComplete();
            return;
        }

        final CommentResult commentResult = new CommentResult(apiResult);
        getCallback().onResult(commentResult);

    }
}
