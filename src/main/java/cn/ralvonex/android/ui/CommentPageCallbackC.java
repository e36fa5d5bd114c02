package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.h;

/**
 * Empty: the result string is ignored.
 */
class CommentPageCallbackC implements h {

    final WebViewCommentPageActivity owner;

    CommentPageCallbackC(WebViewCommentPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(String result) {

    }
}
