/*
 * A JavaScript bridge callback that keeps its WebViewNoteActivity as owner and does nothing when
 * the page calls back.
 */
package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Empty: the result string is ignored.
 */
class CommentUpdateCallback implements CallBackFunction {

    final WebViewNoteActivity owner;

    CommentUpdateCallback(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(String result) {

    }

}
