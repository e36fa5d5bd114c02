/*
 * Wraps the ApiResult of a successful comment action for delivery through the task callback.
 */
package cn.ralvonex.android.jsandroid.comment.page;

import cn.ralvonex.android.cleanmvp.Result;
import cn.ralvonex.bo.ApiResult;

public final class CommentResult implements Result {

    private ApiResult result;

    public CommentResult() {
    }

    public CommentResult(final ApiResult result) {
        this.result = result;
    }
}
