/*
 * A JavaScript bridge callback holding its WebViewNoteActivity owner; calling it back does
 * nothing.
 */
package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Empty: the result string is ignored.
 */
class PicUpdateCallback implements CallBackFunction {

    final WebViewNoteActivity owner;

    PicUpdateCallback(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(String result) {

    }

}
