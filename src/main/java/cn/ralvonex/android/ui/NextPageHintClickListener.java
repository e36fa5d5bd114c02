package cn.ralvonex.android.ui;

import android.view.View;

/**
 * The "next page" hint under the last floor of a page.
 */
class NextPageHintClickListener implements View.OnClickListener {
    final NoteContentActivity activity;

    NextPageHintClickListener(NoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoNextPage(v);
    }
}
