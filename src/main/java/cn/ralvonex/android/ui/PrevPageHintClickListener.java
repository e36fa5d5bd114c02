package cn.ralvonex.android.ui;

import android.view.View;

/**
 * The "previous page" hint under the last floor of a page.
 */
class PrevPageHintClickListener implements View.OnClickListener {
    final NoteContentActivity activity;

    PrevPageHintClickListener(NoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoPreviousPage(v);
    }
}
