/*
 * Calls the activity's static openPageDialog with null as its second argument on each click.
 */
package cn.ralvonex.android.ui;

import android.view.View;

class NoteContentPageClickListener implements View.OnClickListener {
    final NoteContentActivity activity;


    NoteContentPageClickListener(NoteContentActivity context) {
        activity = context;
    }


    @Override
    public void onClick(View v) {
        NoteContentActivity.openPageDialog(activity, null);
    }
}
