/*
 * Text watcher for page-source replies: on each change it reports enabled when the text is
 * non-empty or a picture is attached, and disabled otherwise.
 */
package cn.ralvonex.android.listener;

import android.text.Editable;
import android.text.TextWatcher;

class ReplyStateWatcher implements TextWatcher {

	final NoteReplyHelper owner;

	ReplyStateWatcher(NoteReplyHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skipped when no listener was given.
		if (owner.stateListener != null) {
			if ((s.length() > 0) || owner.imageList.size() > 0) {
				owner.stateListener.onStateChanged(true);
			} else {
				owner.stateListener.onStateChanged(false);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
