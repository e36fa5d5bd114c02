/*
 * When an animation it listens to ends, it clears the owner's barAnimatorSet and changes no bar's
 * visibility.
 */
package cn.ralvonex.android.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Only drops barAnimatorSet. The bars keep their visibility.
 */
class BottomBarShowListener extends AnimatorListenerAdapter {

    final WebViewNoteActivity owner;

    BottomBarShowListener(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.barAnimatorSet = null;
    }

}
