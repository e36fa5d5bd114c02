package cn.ralvonex.android.ui;

class NoteContentDismissListener extends com.a.a.c {
	final NoteContentActivity activity;

	NoteContentDismissListener(NoteContentActivity context) {
		activity = context;
	}

	@Override
	public void c(com.a.a.a source) {
		// Clears only the comment flag and the request; the reply views are left unchanged.
		this.activity.commentPending = false;
		this.activity.replyRequest = null;
	}
}
