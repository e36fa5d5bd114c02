package cn.ralvonex.android.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Unlike BottomBarShowListener, this also hides the seek bar container and the bottom bar.
 */
class BottomBarHideListener extends AnimatorListenerAdapter {

    final WebViewNoteActivity owner;

    BottomBarHideListener(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.barAnimatorSet = null;
        owner.seekBarContainer.setVisibility(View.GONE);
        owner.bottomBar.setVisibility(View.GONE);
    }

}
