/*
 * Bridge handler for data sent from the comment page's JavaScript. It logs the data and passes it
 * as a URL to the activity's comment presenter together with the account helper. It does not
 * answer through the callback.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.log.Logger;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

class CommentLazyLoadHandler extends DefaultHandler {

    final WebViewCommentPageActivity owner;

    CommentLazyLoadHandler(WebViewCommentPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        Logger.log(WebViewCommentPageActivity.TAG, "zzzz ===>>> lazyLoadImg === >>>> data = " + data);
        owner.commentPresenter.handleUrl(data, owner.accountHelper);
    }
}
