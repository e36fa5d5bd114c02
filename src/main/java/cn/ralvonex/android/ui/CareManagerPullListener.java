/*
 * Pull-down handler for the care manager follow list, which has no pull-up action. It reloads page
 * 1 of the activity's current list type with the last flag false, unlike the click handlers, and
 * then ends the helper's refresh state.
 */
package cn.ralvonex.android.ui;

import android.widget.ListView;

import cn.ralvonex.android.pulltorefresh.PullDownRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.android.view.CareFollowListView;

class CareManagerPullListener implements PullDownRefreshListener<ListView> {
    final CareManagerActivity activity;
    final CareFollowListView helper;

    CareManagerPullListener(CareManagerActivity activity, CareFollowListView helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
        activity.loadListByType2(activity.currentListType, 1, true, false);
        helper.finishRefresh();
    }
}
