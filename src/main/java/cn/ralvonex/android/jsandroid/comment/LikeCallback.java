/*
 * Result callback for a like request sent by CommentPresenter. A result shows the like-success
 * string through the presenter's view and context; onComplete shows the like-failed string the
 * same way.
 */
package cn.ralvonex.android.jsandroid.comment;

import cn.ralvonex.android.R;
import cn.ralvonex.android.cleanmvp.Callback;
import cn.ralvonex.android.jsandroid.comment.page.CommentResult;

/**
 * 赞
 */

class LikeCallback implements Callback<CommentResult> {

    final CommentPresenter presenter;

    LikeCallback(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(CommentResult commentResult) {
        presenter.view.showMessage(presenter.context.getString(R.string.addLikeNote_success));
    }

    @Override
    public void onComplete() {
        presenter.view.showMessage(presenter.context.getString(R.string.addLikeNote_failed));
    }
}
