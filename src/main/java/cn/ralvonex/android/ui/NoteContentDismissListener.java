/*
 * Resets the activity's comment state when an animation ends: the pending flag becomes false and
 * the reply request is cleared to null.
 */
package cn.ralvonex.android.ui;

class NoteContentDismissListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final NoteContentActivity activity;

	NoteContentDismissListener(NoteContentActivity context) {
		activity = context;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator source) {
		this.activity.commentPending = false;
		this.activity.replyRequest = null;
	}
}
