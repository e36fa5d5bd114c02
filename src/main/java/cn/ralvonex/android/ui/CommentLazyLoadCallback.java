package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.h;

/**
 * Empty: the result string is ignored.
 */
class CommentLazyLoadCallback implements h {

    final CommentPageWebClient owner;

    CommentLazyLoadCallback(CommentPageWebClient owner) {
        this.owner = owner;
    }

    @Override
    public void a(String result) {

    }
}
