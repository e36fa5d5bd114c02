/*
 * Drives paging for the hot-notes list, and each pull logs a Umeng event. Pulling down calls
 * loadNotes(true, 1, true). Pulling up loads the page after owner.pageIndex, with false as the
 * first argument, while owner.hasMore holds. Otherwise it shows the no-more toast and ends the
 * refresh itself, since no load is started.
 */
package cn.ralvonex.android.ui;

import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

/**
 * 热帖监听
 *
 */
class RalvonexHotPullListener implements PullRefreshListener<ListView> {

    final RalvonexHotNoteActivity owner;

    RalvonexHotPullListener(RalvonexHotNoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MobclickAgent.onEvent(owner, "PullDownToRefreshAtRalvonexHot");
        owner.loadNotes(true, 1, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        MobclickAgent.onEvent(owner, "PullUpToRefreshAtRalvonexHot");
        if (owner.hasMore) {
            int pageIndex = owner.pageIndex + 1;
            owner.loadNotes(false, pageIndex, true);
        } else {
            UiHelper.showFormattedToast(owner, R.string.no_more_tip, 0);
            owner.listView.onRefreshComplete();
        }
    }
}
