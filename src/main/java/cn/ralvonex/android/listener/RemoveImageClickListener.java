/*
 * Remove-button handler that drops the image at the index captured when its thumbnail was built.
 */
package cn.ralvonex.android.listener;

import android.view.View;

class RemoveImageClickListener implements View.OnClickListener {
	final NoteReplyHelper owner;
	final int position;

	RemoveImageClickListener(NoteReplyHelper owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.removeImage(position);
	}
}
