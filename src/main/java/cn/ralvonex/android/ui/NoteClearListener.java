package cn.ralvonex.android.ui;

import com.a.a.a;
import com.a.a.c;

/**
 * animation listener
 *
 */
class NoteClearListener extends c {

    /**
     * Only clears footerAnimatorSet.
     */
    final WebViewNoteActivity owner;

    NoteClearListener(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void c(a animator) {
        owner.footerAnimatorSet = null;
    }

}
