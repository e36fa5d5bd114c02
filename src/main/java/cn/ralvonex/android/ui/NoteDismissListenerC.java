package cn.ralvonex.android.ui;

import android.view.View;

import com.a.a.a;
import com.a.a.c;

/**
 * Clears footerAnimatorSet and hides only the top bar.
 */
class NoteDismissListenerC extends c {

    final WebViewNoteActivity owner;

    NoteDismissListenerC(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void c(a animator) {
        owner.footerAnimatorSet = null;
        owner.topBar.setVisibility(View.GONE);
    }

}
