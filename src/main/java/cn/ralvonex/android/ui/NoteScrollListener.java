package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.f;

/**
 * Only the single-argument override stores anything. The two-argument one is empty.
 */
class NoteScrollListener implements f {

    final WebViewNoteActivity owner;

    NoteScrollListener(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(int left, int top) {

    }

    @Override
    public void a(int top) {
        owner.floorIndexY = top;
    }
}
