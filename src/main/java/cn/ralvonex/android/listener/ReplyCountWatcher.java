/*
 * Text watcher that enables the send state when text or pictures exist. For a non-null reply type
 * it also shows how many of 140 characters remain.
 */
package cn.ralvonex.android.listener;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvonex.android.R;
import cn.ralvonex.util.UiHelper;

class ReplyCountWatcher implements TextWatcher {

	final NoteReplyHelper owner;

	ReplyCountWatcher(NoteReplyHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (owner.stateListener != null) {
			if ((s.length() > 0) || owner.imageList.size() > 0) {
				owner.stateListener.onStateChanged(true);
			} else {
				owner.stateListener.onStateChanged(false);
			}
		}

		if (owner.replyType != null) {
			// For 100 characters leftNum is 40. Text longer than 140, or a single change of more
			// than 140 characters, shows a toast instead of updating the counter.
			int leftNum = 140 - s.length();

			if (count <= 140 && s.length() <= 140) {
				owner.replyInputBar.getContentNumTextView().setText(owner.activity.getString(R.string.notecontentactivity_count_txt_hint, leftNum));
			} else {
				UiHelper.showToastResId(owner.activity, R.string.note_cannotadd_title_note_image);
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
