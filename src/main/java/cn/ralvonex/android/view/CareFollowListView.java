/*
 * Shows a themed pull-to-refresh list of entities and opens a channel detail screen when a
 * CareFollowBo row is tapped. setItems or finishRefresh must run first, because they build the
 * list, adapter, empty-state helper and refresh button through initListView, and the other public
 * methods use those fields. Refreshes reuse the adapter, replaceItems swaps it, and the two
 * empty-view methods choose between the error and empty states.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.CareMoreAdapter;
import cn.ralvonex.android.bo.CareFollowBo;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.pulltorefresh.PullDownRefreshListener;
import cn.ralvonex.android.ui.CareChannelInfoActivity;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.UiHelper;

import java.util.List;

public class CareFollowListView extends LinearLayout implements android.widget.AdapterView.OnItemClickListener {
    private static final String TAG = CareFollowListView.class.getSimpleName();
    private final Context context;
    private PullToRefreshListView listView;
    private EmptyStateView emptyViewHelper;
    private Button refreshButton;
    private CareMoreAdapter adapter;

    private List<Entity> items;


    public CareFollowListView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.careless_follow_layout, this);

    }

    /**
     * Rebuilds the whole setup on each call, not only the data: a new adapter, empty-state helper
     * and set of listeners, then the adapter is notified.
     */
    public void setItems(List<Entity> items) {
        this.items = items;
        refreshViews();
    }

    private void refreshViews() {
        initListView();
        refreshAdapter();
    }

    /**
     * Pulling works only from the top, this view handles item clicks, and the android empty view
     * shows when there are no rows. The method ends with refreshView so the fresh views get theme
     * colours.
     */
    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(this);
        listView.setOnNetworkErrorListener(new ListNetworkErrorListener(this));
        View emptyView = this.findViewById(android.R.id.empty);
        emptyViewHelper = new EmptyStateView(context, emptyView);
        listView.setEmptyView(emptyView);
        adapter = new CareMoreAdapter(context, items);
        listView.setAdapter(adapter);
        // The empty content starts hidden; the two show methods decide later what it displays.
        emptyViewHelper.setContentVisible(false);
        refreshButton = (Button) findViewById(R.id.refresh_button);
        refreshView();
    }

    private void refreshAdapter() {
        // A null listView means setup never ran, so the list is built here; otherwise only the
        // existing adapter is notified.
        if (listView == null) {
            initListView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * listView must already exist, while the adapter and empty helper may still be null.
     */
    public void refreshView() {
        listView.getRefreshableView().setDivider(null);
        listView.updateTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyViewHelper != null) {
            emptyViewHelper.applyTheme();
        }
        setBackgroundColor(ThemeResources.getLightBackgroundColor(this.context));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转详情要减1
        Logger.debug(TAG, "zzzz onItemClick position = " + position);
        // Position p maps to adapter item p - 1, so position 0 is ignored; with 5 items, position
        // 5 opens item 4 and position 6 is dropped.
        if (adapter == null || adapter.getCount() < position || position <= 0) {
            return;
        }
        final Object obj = adapter.getItem(position - 1);
        Logger.debug(TAG, "zzzz obj =" + obj);

        // Only CareFollowBo rows navigate, passing the channel id as the care_channel_id extra.
        if (obj instanceof CareFollowBo) {
            final CareFollowBo careFollowBo = (CareFollowBo) obj;

            Intent intent = new Intent(context, CareChannelInfoActivity.class);
            Logger.debug(TAG, "zzzz careFollowBo.getChannelId() =" + careFollowBo.getChannelId());

            intent.putExtra("care_channel_id", careFollowBo.getChannelId());
            context.startActivity(intent);

        }
    }

    /**
     * Needs the list built first, as does the refresh button setter below.
     */
    public void setPullDownToRefreshListener(PullDownRefreshListener<ListView> listener) {
        listView.setOnRefreshListener(listener);
    }

    public void setRefreshButtonOnClickListener(OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

    /**
     * Notifies the adapter before ending the list's refresh. If setItems has not run, the list is
     * built first.
     */
    public void finishRefresh() {
        refreshAdapter();
        listView.onRefreshComplete();
    }

    public void replaceItems(List<Entity> items) {
        this.items = items;
        // A new adapter over the new list replaces the old one, and refreshAdapter then notifies
        // it.
        adapter = new CareMoreAdapter(context, this.items);
        listView.setAdapter(adapter);
        refreshAdapter();
    }

    public void showEmptyView() {

        Logger.debug(TAG, "zzzz showEmptyView");
        Logger.debug(TAG, "zzzz showEmptyView mListView=" + listView);
        Logger.debug(TAG, "zzzz showEmptyView mAdapter.getCount()=" + adapter.getCount());

        final View emptyView = this.findViewById(android.R.id.empty);
        emptyViewHelper = new EmptyStateView(context, emptyView);

        listView.setEmptyView(emptyView);
        // Without network, a toast and the error state appear whatever the item count. With
        // network, the error is cleared and the empty icon and title appear only when the adapter
        // has no rows.
        if (!UiHelper.isNetworkAvailable(context)) {
            UiHelper.showToastResId(context, R.string.tip_network_error);
            emptyViewHelper.showError(true);

        } else {
            emptyViewHelper.showError(false);
            if (adapter.getCount() <= 0) {
                emptyViewHelper.showEmptyIcon();
                emptyViewHelper.setTitleText(R.string.result_empty);
            }

        }
    }

    /**
     * Uses the same setup as showEmptyView, but the caller decides on the error and the item count
     * is not checked.
     */
    public void showNoNetworkEmptyView(boolean isError) {

        Logger.debug(TAG, "zzzz showNoNetworkEmptyView");
        Logger.debug(TAG, "zzzz showNoNetworkEmptyView mListView=" + listView);

        final View emptyView = this.findViewById(android.R.id.empty);
        emptyViewHelper = new EmptyStateView(context, emptyView);

        listView.setEmptyView(emptyView);
        if (isError) {
            UiHelper.showToastResId(context, R.string.tip_network_error);
            emptyViewHelper.showError(true);

        } else {
            emptyViewHelper.showError(false);

        }
    }
}
