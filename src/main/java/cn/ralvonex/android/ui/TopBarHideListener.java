/*
 * Runs when an animation of a WebViewNoteActivity ends. The activity's footerAnimatorSet then
 * reads null, and the top bar is removed from view.
 */
package cn.ralvonex.android.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Clears footerAnimatorSet and hides only the top bar.
 */
class TopBarHideListener extends AnimatorListenerAdapter {

    final WebViewNoteActivity owner;

    TopBarHideListener(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.footerAnimatorSet = null;
        // GONE also takes the bar out of the layout, not just out of sight.
        owner.topBar.setVisibility(View.GONE);
    }

}
