/*
 * A JavaScript bridge callback holding its WebViewCommentPageActivity owner; calling it back has
 * no effect.
 */
package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Empty: the result string is ignored.
 */
class UpdatePicCallback implements CallBackFunction {

    final WebViewCommentPageActivity owner;

    UpdatePicCallback(WebViewCommentPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(String result) {

    }
}
