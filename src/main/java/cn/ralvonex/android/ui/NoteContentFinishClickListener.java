/*
 * Finishes the note content activity on any click of the view it is set on, the same action as the
 * back listener.
 */
package cn.ralvonex.android.ui;

import android.view.View;

/**
 * 取消点击监听器.
 */
class NoteContentFinishClickListener implements View.OnClickListener {
    final NoteContentActivity activity;


    /**
     * 构造函数
     * 
     * @param headerView
     */
    NoteContentFinishClickListener(NoteContentActivity headerView) {
        this.activity = headerView;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
