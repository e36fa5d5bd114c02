/*
 * Retry button handler for the hot notes; it repeats the pull-down reload, loadNotes(true, 1,
 * true).
 */
package cn.ralvonex.android.ui;

import android.view.View;

class RalvonexHotRetryClickListener implements View.OnClickListener {

    final RalvonexHotNoteActivity owner;

    RalvonexHotRetryClickListener(RalvonexHotNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadNotes(true, 1, true);
    }

}
