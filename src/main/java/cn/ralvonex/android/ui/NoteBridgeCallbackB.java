package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.h;

/**
 * Empty: the result string is ignored.
 */
class NoteBridgeCallbackB implements h {

    final WebViewNoteActivity owner;

    NoteBridgeCallbackB(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(String result) {

    }

}
