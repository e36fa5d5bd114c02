/*
 * Click handler for the care manager follow list: it reloads page 1 of the activity's current list
 * type, then tells the CareFollowListView helper to finish its refresh state.
 */
package cn.ralvonex.android.ui;

import android.view.View;

import cn.ralvonex.android.view.CareFollowListView;

class CareManagerClickListener implements View.OnClickListener {
    final CareManagerActivity activity;
    final CareFollowListView helper;

    CareManagerClickListener(CareManagerActivity activity, CareFollowListView helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        activity.loadListByType2(activity.currentListType, 1, true, true);
        helper.finishRefresh();
    }
}
