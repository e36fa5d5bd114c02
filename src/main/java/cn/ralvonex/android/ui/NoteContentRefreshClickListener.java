/*
 * Calls the activity's static reloadPage with null as its second argument whenever the attached
 * view is clicked.
 */
package cn.ralvonex.android.ui;

import android.view.View;

class NoteContentRefreshClickListener implements View.OnClickListener {

    final NoteContentActivity activity;

    /**
     * 构造函数
     * 
     * @param headerView
     */
    NoteContentRefreshClickListener(NoteContentActivity headerView) {
        this.activity = headerView;
    }


    @Override
    public void onClick(View v) {
        NoteContentActivity.reloadPage(activity, null);
    }

}
