/*
 * Clears the activity's footer animator set when its animation ends, so the activity reads null
 * once the footer animation finishes.
 */
package cn.ralvonex.android.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * animation listener
 *
 */
class NoteClearListener extends AnimatorListenerAdapter {

    final WebViewNoteActivity owner;

    NoteClearListener(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.footerAnimatorSet = null;
    }

}
