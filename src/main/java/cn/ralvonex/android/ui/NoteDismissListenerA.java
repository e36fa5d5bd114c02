package cn.ralvonex.android.ui;

import android.view.View;

import com.a.a.a;
import com.a.a.c;

/**
 * Unlike B, this also hides the seek bar container and the bottom bar.
 */
class NoteDismissListenerA extends c {

    final WebViewNoteActivity owner;

    NoteDismissListenerA(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void c(a animator) {
        owner.barAnimatorSet = null;
        owner.seekBarContainer.setVisibility(View.GONE);
        owner.bottomBar.setVisibility(View.GONE);
    }

}
