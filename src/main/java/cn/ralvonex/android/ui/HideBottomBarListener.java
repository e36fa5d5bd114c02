package cn.ralvonex.android.ui;

import android.view.View;

/**
 * End of the bottom bar's slide-out: the bar is gone and a new slide may start.
 */
class HideBottomBarListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final NoteContentActivity activity;

    HideBottomBarListener(NoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        activity.bottomBarAnimatingOut = false;
        activity.bottomBar.setVisibility(View.GONE);
        activity.currentAnimator = null;
    }
}
