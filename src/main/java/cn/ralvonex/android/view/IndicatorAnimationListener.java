package cn.ralvonex.android.view;

import android.view.animation.Animation;

/**
 * Tells the indicator's listener when its slide to a new page has ended.
 */
class IndicatorAnimationListener implements Animation.AnimationListener {

    final SlidingIndicatorView view;

    IndicatorAnimationListener(SlidingIndicatorView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.listener != null) {
            view.listener.onAnimationEnd();
        }
    }
}
