/*
 * Finishes the note content activity on any click of the view this listener is set on.
 */
package cn.ralvonex.android.ui;

import android.view.View;

/**
 * 后退监听器
 * 
 */
class NoteContentBackClickListener implements View.OnClickListener {
    final NoteContentActivity activity;


    /**
     * 构造函数
     * 
     * @param headerView
     */
    NoteContentBackClickListener(NoteContentActivity headerView) {
        this.activity = headerView;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
