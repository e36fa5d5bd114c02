/*
 * A JavaScript bridge callback that holds its WebViewCommentPageActivity as owner and takes no
 * action when called back.
 */
package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Empty: the result string is ignored.
 */
class HideLoadingMoreCallback implements CallBackFunction {

    final WebViewCommentPageActivity owner;

    HideLoadingMoreCallback(WebViewCommentPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(String result) {

    }

}
