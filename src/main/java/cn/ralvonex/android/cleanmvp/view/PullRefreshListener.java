/*
 * Turns the list's pull gestures into fragment loads. Pulling down reloads the first page (type
 * 1). Pulling up fetches the page after the last note (type 2) and logs an analytics event.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.widget.ListView;

import cn.ralvonex.android.pulltorefresh.OnPullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.log.Logger;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class PullRefreshListener implements OnPullRefreshListener<ListView> {
    final TabListFragment owner;

    PullRefreshListener(TabListFragment tabListFragment) {
        this.owner = tabListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        // Re-arms the end-of-list trigger, which onScrollStateChanged clears after it starts a
        // load-more.
        this.owner.loadMoreEnabled = true;
        Logger.debug(TabListFragment.logTag, "samtest===>>> onPullDownToRefresh..==>>>> onPullDownToRefresh..");
        this.owner.loadData(this.owner.categoryTab, this.owner.sectionIds, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        this.owner.loadMoreEnabled = true;
        Logger.debug(TabListFragment.logTag, "samtest===>>> onPullUpToRefresh..==>>>> onPullUpToRefresh.. mTitleName = " + this.owner.titleName);
        // Type 2 sends no request when the list is empty or its last entity is not a ForumNote.
        this.owner.loadData(this.owner.categoryTab, this.owner.sectionIds, 2);
        HashMap hashMap = new HashMap();
        // The value is the tab id and the tab name, e.g. tab 3 named "News" gives "3_News".
        hashMap.put("FocusTopTabInfo", String.valueOf(this.owner.categoryTab) + "_" + this.owner.titleName);
        MobclickAgent.onEvent(this.owner.getActivity(), "PullUpToRefreshAtFoucsTabMvp", hashMap);
    }
}
