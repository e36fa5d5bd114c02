/*
 * Starts the second stage of the note page's action animation when the first stage ends. It loads
 * the second animation, swaps the icon background, runs the animation on the action container,
 * hides the share text and adds one to the reply count shown. Any running loading animation is
 * then stopped and its placeholder hidden.
 */
package cn.ralvonex.android.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.log.Logger;

class NoteAnimationListener implements Animation.AnimationListener {

    final WebViewNoteActivity owner;

    NoteAnimationListener(WebViewNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger.log(WebViewNoteActivity.TAG, "zzzz onAnimationStart");

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.secondaryAnimation = AnimationUtils.loadAnimation(owner,
                R.anim.wv_action_nineoldandroid_ainim3);
        owner.iconImage.setBackgroundResource(R.drawable.wv_action_count_for_add);
        owner.actionContainer.startAnimation(owner.secondaryAnimation);
        owner.shareText.setVisibility(View.GONE);
        // The count text must hold a decimal integer, so "12" becomes "13"; any other text makes
        // parseInt throw, and the steps below do not run.
        int count = Integer.parseInt(owner.replyCountText.getText().toString());
        owner.replyCountText.setText(String.valueOf((count + 1)));
        Logger.log(WebViewNoteActivity.TAG, "zzzz onAnimationEnd");

        if (owner.loadingAnimation != null) {
            owner.loadingAnimation.stop();
            owner.loadingAnimation = null;
            owner.placeholderImage.setVisibility(View.GONE);
        }
    }

}
