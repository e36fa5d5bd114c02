/*
 * Saves each new scroll top of the note web view into owner.floorIndexY; the onScroll deltas are
 * passed over.
 */
package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.OnScrollChangedCallback;

class NoteScrollListener implements OnScrollChangedCallback {

    final WebViewNoteActivity owner;

    NoteScrollListener(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(int dx, int dy) {

    }

    @Override
    public void onScrollTo(int top) {
        owner.floorIndexY = top;
    }
}
