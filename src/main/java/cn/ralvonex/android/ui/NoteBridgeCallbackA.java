package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Empty: the result string is ignored.
 */
class NoteBridgeCallbackA implements CallBackFunction {

    final WebViewNoteActivity owner;

    NoteBridgeCallbackA(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(String result) {

    }

}
