package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.h;

/**
 * Empty: the result string is ignored.
 */
class CommentPageCallbackB implements h {

    final WebViewCommentPageActivity owner;

    CommentPageCallbackB(WebViewCommentPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(String result) {

    }

}
