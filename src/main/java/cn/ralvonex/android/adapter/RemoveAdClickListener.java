/*
 * Removes the advertisement row at the position captured when it was bound, through the adapter's
 * removeItem.
 */
package cn.ralvonex.android.adapter;

import android.view.View;

class RemoveAdClickListener implements View.OnClickListener {


    final NoteContentAdapter adapter;
    final int position;

    RemoveAdClickListener(NoteContentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.removeItem(position);
    }
}
