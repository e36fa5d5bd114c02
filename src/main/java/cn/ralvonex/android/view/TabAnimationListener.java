package cn.ralvonex.android.view;

import android.view.animation.Animation;

/**
 * Ends a tab strip slide: the animation is dropped and the strip is scrolled to the offset it
 * moved to, so it stays there.
 */
class TabAnimationListener implements Animation.AnimationListener {

    final CareManagerTabGroupView view;
    final int scrollOffset;

    TabAnimationListener(CareManagerTabGroupView view, int scrollOffset) {
        this.view = view;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.contentLayout.clearAnimation();
        view.contentLayout.scrollTo(scrollOffset, 0);
    }
}
