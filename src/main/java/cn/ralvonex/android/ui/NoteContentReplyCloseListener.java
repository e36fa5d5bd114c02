/*
 * Unlike the comment dismiss listener, it clears replyPending rather than commentPending and also
 * sets the reply box and layer to GONE.
 */
package cn.ralvonex.android.ui;

import android.view.View;

class NoteContentReplyCloseListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final NoteContentActivity activity;


    NoteContentReplyCloseListener(NoteContentActivity context) {
        activity = context;
    }


    /**
     * Resets the reply state and hides the reply views.
     */
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator source) {
        this.activity.replyPending = false;
        this.activity.replyRequest = null;
        // GONE takes both views out of the layout as well as out of sight.
        this.activity.replyBox.setVisibility(View.GONE);
        this.activity.replyLayer.setVisibility(View.GONE);
    }
}
