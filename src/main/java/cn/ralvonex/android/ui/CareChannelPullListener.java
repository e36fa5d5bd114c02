/*
 * Pull-to-refresh handler for the care channel info list. Each pull first logs a Umeng analytics
 * event. A pull down reloads page 1, and a pull up loads the page after the activity's current
 * one.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import android.widget.ListView;

import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

class CareChannelPullListener implements PullRefreshListener<ListView> {
    final CareChannelInfoActivity activity;

    CareChannelPullListener(CareChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
        MobclickAgent.onEvent(activity, "PullDownToRefreshAtCareChannelInfo");

        activity.loadNoteList(true, 1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
        MobclickAgent.onEvent(activity, "PullUpToRefreshAtCareChannelInfo");

        // mHasMore and mPage are the activity's paging state, for example mPage 2 asks for page 3.
        // With no more pages, no load is started, so the list's refresh indicator has to be ended
        // here.
        if (activity.mHasMore) {
            activity.loadNoteList(false, activity.mPage + 1, false);
        } else {
            UiHelper.showFormattedToast(activity, R.string.warning_load_nomore, 0);
            activity.mListView.onRefreshComplete();
        }
    }
}
