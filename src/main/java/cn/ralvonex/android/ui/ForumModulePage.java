/*
 * One tab page of a forum module pager. It inflates a pull-to-refresh list, keeps the entity list
 * its adapter shows, and records the next-page token. The owning activity loads data through
 * loadTab and pushes results back with appendItems and setNextPage, while the scroll callbacks ask
 * the activity to load. Items and the token are saved and restored in a Bundle under keys suffixed
 * with the tab tag, so several pages can share one Bundle.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.adapter.ForumNoteAdapter;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.PullRefreshListController;
import cn.ralvonex.android.widget.ScrollPosition;
import cn.ralvonex.bo.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * list page in PageViewer
 */

class ForumModulePage implements ScrollPosition {
    private final String tag;
    private final View view;
    private final PullRefreshListController listPanel;
    private final Activity context;
    private final ForumNoteAdapter adapter;
    private final List<Entity> items;
    final ForumModuleActivity activity;
    /**
     * Token for the next page; null means there is no further page.
     */
    private String nextPage;

    private ForumModulePage(final ForumModuleActivity activity, final Activity context, final String tag) {
        this.activity = activity;
        items = new ArrayList<Entity>();
        this.tag = tag;
        this.context = context;
        this.view = View.inflate(context, R.layout.pull_refresh_list, null);
        this.listPanel = new PullRefreshListController(context, view);
        listPanel.getListView().setCacheColorHint(0);
        listPanel.getListView().setDivider(null);
        // This page receives the list controller's isAtTop and isAtBottom callbacks.
        listPanel.setLoadMoreCallback(this);
        // The Default tab uses the adapter's short constructor; every other tag passes the extra
        // flags true and false.
        if ("Default".equals(tag)) {
            adapter = new ForumNoteAdapter(context, items);
        } else {
            adapter = new ForumNoteAdapter(context, items, true, false);
        }
    }

    public ForumModulePage(final ForumModuleActivity activity, final Activity context, String tag,
                           final AdapterView.OnItemClickListener listener) {
        this(activity, context, tag);
        // The adapter and click listener are attached only in this public constructor, after the
        // private one has built the list.
        listPanel.getListView().setAdapter(getAdapter());
        listPanel.getListView().setOnItemClickListener(listener);
    }

    public void restoreState(final Bundle out) {
        // Keys must match those saveState writes for the same tag; a missing data entry leaves the
        // items unchanged.
        this.nextPage = out.getString("instance_state_pagenext_" + tag);
        @SuppressWarnings("unchecked")
        List<Entity> itemsDatas = (List<Entity>) out.getSerializable("instance_state_data_" + tag);
        if (itemsDatas != null) {
            this.items.addAll(itemsDatas);
            adapter.notifyDataSetChanged();
        }
    }

    public void saveState(final Bundle in) {
        // The cast holds because items is the final ArrayList created in the constructor.
        in.putSerializable("instance_state_data_" + tag, (ArrayList<Entity>) items);
        if (nextPage != null) {
            in.putString("instance_state_pagenext_" + tag, nextPage);
        }
    }

    public List<Entity> getItems() {
        return this.items;
    }

    public View getView() {
        return view;
    }

    /**
     * 添加items
     *
     * @param newItems  新的items
     * @param pageNext  下一页
     * @param resetData 重置数据
     */
    public void appendItems(List<Entity> newItems, String pageNext, boolean resetData) {
        // Old items are cleared only when a reset is requested and there is no next-page token;
        // otherwise the new items are added after the existing ones.
        if (pageNext == null && resetData) {
            items.clear();
        }
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    public void notifyChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setNextPage(final String pageNext) {
        this.nextPage = pageNext;
        if (pageNext == null) {
            // A null token sets footer mode 0; any token sets footer mode 1.
            listPanel.setFooterMode(0);
        } else {
            listPanel.setFooterMode(1);
        }
    }

    public void setPageState(int status) {
        listPanel.setFooterMode(status);
    }

    @Override
    public boolean isAtBottom() {
        // Reloads this tab through the activity with no page token, passing true as the third
        // argument where isAtTop passes false, and always reports true.
        activity.loadTab(tag, null, true, false);
        return true;
    }

    @Override
    public boolean isAtTop() {
        // Requests the next page only when a token exists, and returns false otherwise.
        if (nextPage != null) {
            activity.loadTab(tag, nextPage, false, false);
            return true;
        } else {
            return false;
        }
    }

    public void release() {
        // Ends the list controller's refreshing state.
        listPanel.finishRefreshing();
    }

    public ForumNoteAdapter getAdapter() {
        return adapter;
    }

    public void applyTheme(final boolean isNightMode) {
        // Repaints the page background for the chosen mode and then redraws the rows.
        this.view.setBackgroundColor(ThemeResources.getPageBackgroundColor(
                context, isNightMode));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
