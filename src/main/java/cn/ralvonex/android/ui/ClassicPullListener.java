/*
 * Drives paging for the classic list held by RalvonexEventViewHolder. Both pull directions log a
 * Umeng event tagged with the current tab index. Pulling down reloads page 1. Pulling up requests
 * the page after owner.pageIndex while owner.hasMore is true. Otherwise it shows the no-more toast
 * and ends the refresh animation itself, since no request is made.
 */
package cn.ralvonex.android.ui;

import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 经典监听
 *
 */
class ClassicPullListener implements PullRefreshListener<ListView> {

    final RalvonexEventViewHolder owner;

    ClassicPullListener(RalvonexEventViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ClassicTopTabId", String.valueOf(owner.getTabIndex()));
        MobclickAgent.onEvent(owner.activity, "PullDownToRefreshAtClassic", map);
        owner.requestPage(1, true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ClassicTopTabId", String.valueOf(owner.getTabIndex()));
        MobclickAgent.onEvent(owner.activity, "PullUpToRefreshAtClassic", map);
        if (owner.hasMore) {
            // With pageIndex 3 this asks for page 4; pageIndex itself is not changed here.
            int pageIndex = owner.pageIndex + 1;
            owner.requestPage(pageIndex, true, false);
        } else {
            UiHelper.showFormattedToast(owner.activity, R.string.no_more_tip, 0);
            owner.listView.onRefreshComplete();
        }
    }
}
