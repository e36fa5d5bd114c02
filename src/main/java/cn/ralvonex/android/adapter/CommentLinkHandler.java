/*
 * Implements CommentClickHandler while holding the NoteCommentAdapter that creates it, and adds no
 * behaviour of its own.
 */
package cn.ralvonex.android.adapter;

import cn.ralvonex.url.CommentClickHandler;

class CommentLinkHandler implements CommentClickHandler {


    final cn.ralvonex.android.adapter.NoteCommentAdapter adapter;

    CommentLinkHandler(cn.ralvonex.android.adapter.NoteCommentAdapter adapter) {
        this.adapter = adapter;
    }
}
