package cn.ralvonex.android.ui;

import com.a.a.a;
import com.a.a.c;

/**
 * Only drops barAnimatorSet. The bars keep their visibility.
 */
class NoteDismissListenerB extends c {

    final WebViewNoteActivity owner;

    NoteDismissListenerB(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void c(a animator) {
        owner.barAnimatorSet = null;
    }

}
