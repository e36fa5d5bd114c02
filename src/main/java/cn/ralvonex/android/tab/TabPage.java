/*
 * Owns one tab's rows, adapter and pull-refresh panel, and asks LongTabActivity to load data
 * through loadTab. The activity passes results back with addItems, setNextPage, setFooterState and
 * stopLoading. items is the list the adapter draws, so each change is followed by
 * notifyDataSetChanged. State is stored in a shared Bundle under keys that end in the tab key.
 */
package cn.ralvonex.android.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumEntityAdapter;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.PullRefreshListController;
import cn.ralvonex.android.widget.ScrollPosition;
import cn.ralvonex.bo.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One list page of LongTabActivity's pager, kept under its tab key (All, Boy, Girl).
 */
class TabPage implements ScrollPosition {
    private final LongTabActivity activity;
    private final String key;
    private final View view;
    private final PullRefreshListController listPanel;
    private final List<Entity> items = new ArrayList<Entity>();
    private final BaseAdapter adapter;
    /**
     * Changes only through setNextPage or restoreState. Loading more sends whatever value it holds
     * at that moment.
     */
    private int nextPage = 1;

    TabPage(LongTabActivity activity, Activity context, String key, AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        this.key = key;
        view = View.inflate(context, R.layout.pull_refresh_list, null);
        listPanel = new PullRefreshListController(context, view);
        listPanel.getListView().setDivider(null);
        // The panel calls back through this page's ScrollPosition methods.
        listPanel.setLoadMoreCallback(this);
        adapter = new ForumEntityAdapter(context, items);
        listPanel.getListView().setAdapter(adapter);
        listPanel.getListView().setOnItemClickListener(listener);
    }

    /**
     * Keys carry the tab key, so the three pages share one Bundle; they match saveState.
     */
    void restoreState(Bundle in) {
        // Falls back to page 1 when the Bundle has no entry for this tab.
        nextPage = in.getInt("instance_state_pagenext_" + key, 1);
        @SuppressWarnings("unchecked")
        List<Entity> saved = (List<Entity>) in.getSerializable("instance_state_data_" + key);
        // Restored rows are added to the current items rather than replacing them.
        if (saved != null) {
            items.addAll(saved);
            adapter.notifyDataSetChanged();
        }
    }

    void saveState(Bundle out) {
        // The cast holds because items is always created as an ArrayList, which Bundle can store
        // as Serializable.
        out.putSerializable("instance_state_data_" + key, (ArrayList<Entity>) items);
        out.putInt("instance_state_pagenext_" + key, nextPage);
    }

    List<Entity> getItems() {
        return items;
    }

    View getView() {
        return view;
    }

    BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Page 1 (first load or refresh) replaces the list; later pages are appended without the rows
     * already shown.
     */
    void addItems(List<Entity> newItems, int page, boolean refresh) {
        // Only page decides whether the list is replaced. The refresh flag is not read here.
        if (page == 1) {
            items.clear();
        } else {
            // removeAll relies on Entity equality and changes the caller's list. With [a, b] shown
            // and [b, c] arriving, only c is appended.
            newItems.removeAll(items);
        }
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    void setNextPage(int page) {
        nextPage = page;
    }

    void setFooterState(int state) {
        listPanel.setFooterMode(state);
    }

    void stopLoading() {
        listPanel.finishRefreshing();
    }

    void refreshTheme() {
        view.setBackgroundColor(ThemeResources.getPageBackgroundColor(view.getContext()));
        adapter.notifyDataSetChanged();
    }

    // 下拉刷新: page 1 again, past the cache
    @Override
    public boolean isAtBottom() {
        // Always returns true after asking for page 1 again.
        activity.loadTab(key, 1, true, false);
        return true;
    }

    // 加载更多
    @Override
    public boolean isAtTop() {
        // Requests nextPage as stored. The caller must advance it with setNextPage for the next
        // request to move on.
        activity.loadTab(key, nextPage, false, false);
        return true;
    }
}
