/*
 * Receives the outcome of a comment-page load and drives the presenter's view. An error hides
 * loading and shows the message; a result hides loading and shows the returned HTML. Cancel and
 * complete do nothing.
 */
package cn.ralvonex.android.jsandroid.comment;

import cn.ralvonex.android.cleanmvp.ErrorCallback;
import cn.ralvonex.android.jsandroid.comment.page.CommentHtml;

class CommentPageCallback implements ErrorCallback<CommentHtml> {

    final CommentPresenter presenter;

    CommentPageCallback(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(int errorCode, String message) {
        presenter.view.hideLoading();
        presenter.view.showMessage(message);

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(CommentHtml commentHtml) {
        presenter.view.hideLoading();
        presenter.view.showHtml(commentHtml.getHtml());
    }

    @Override
    public void onComplete() {

    }
}
