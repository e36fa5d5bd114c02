package cn.ralvonex.android.ui;

import android.widget.ListView;

import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.android.view.CareChannelListView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Pull handler for the care manager channel list. Both directions load a page of the activity's
 * current list type and end the view's refresh state. They then send a Umeng event whose Switch
 * value is that list type. Pulling down always reloads page 1.
 */
class CareManagerPullRefreshListener implements PullRefreshListener<ListView> {
    final CareManagerActivity activity;
    final CareChannelListView view;

    CareManagerPullRefreshListener(CareManagerActivity activity, CareChannelListView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadListByType2(activity.currentListType, 1, true, false);
        view.finishRefresh();

        HashMap<String, String> args = new HashMap<>();
        args.put("Switch", activity.currentListType);
        MobclickAgent.onEvent(activity.context, "PullDownToRefreshAtCareManager", args);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page comes from the activity's shared counter, so currentPage 3 requests page
        // 4. There is no has-more check here, so a pull up always issues a request.
        final int pageIndex = activity.currentPage + 1;
        activity.loadListByType2(activity.currentListType, pageIndex, true, false);
        view.finishRefresh();

        HashMap<String, String> args = new HashMap<>();
        args.put("Switch", activity.currentListType);
        MobclickAgent.onEvent(activity.context, "PullUpToRefreshAtCareManager", args);
    }
}
