/*
 * Handles a choice in a mark's long-press dialog by asking the owning MarkFragment to delete that
 * mark, whatever option index was picked.
 */
package cn.ralvonex.android.account;

import android.content.DialogInterface;

import cn.ralvonex.bo.MarkBo;

class MarkOptionListener implements DialogInterface.OnClickListener {
	final MarkFragment fragment;
	final MarkBo mark;

	MarkOptionListener(MarkFragment fragment, MarkBo mark) {
		this.fragment = fragment;
		this.mark = mark;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.deleteMark(mark);
	}
}
