package cn.ralvonex.android.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Only drops barAnimatorSet. The bars keep their visibility.
 */
class NoteDismissListenerB extends AnimatorListenerAdapter {

    final WebViewNoteActivity owner;

    NoteDismissListenerB(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.barAnimatorSet = null;
    }

}
