package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.h;

/**
 * Empty: the result string is ignored.
 */
class NoteLazyLoadCallback implements h {

    final NoteWebClient owner;

    NoteLazyLoadCallback(NoteWebClient owner) {
        this.owner = owner;
    }

    @Override
    public void a(String result) {

    }

}
