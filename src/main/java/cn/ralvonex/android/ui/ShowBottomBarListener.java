package cn.ralvonex.android.ui;

/**
 * End of the bottom bar's slide-in: a new slide may start.
 */
class ShowBottomBarListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final NoteContentActivity activity;

    ShowBottomBarListener(NoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        activity.bottomBarAnimatingIn = false;
        activity.currentAnimator = null;
    }
}
