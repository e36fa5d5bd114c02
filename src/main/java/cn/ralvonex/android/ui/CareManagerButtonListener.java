/*
 * Click handler for the care manager channel list: it reloads page 1 of the activity's current
 * list type, then tells the CareChannelListView to finish its refresh state.
 */
package cn.ralvonex.android.ui;

import android.view.View;

import cn.ralvonex.android.view.CareChannelListView;

class CareManagerButtonListener implements View.OnClickListener {
    final CareManagerActivity activity;
    final CareChannelListView view;

    CareManagerButtonListener(CareManagerActivity activity, CareChannelListView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.loadListByType2(activity.currentListType, 1, true, true);
        view.finishRefresh();
    }
}
