/*
 * Shows care channel articles in a pull-to-refresh list, with an empty-state panel and a refresh
 * button taken from the inflated layout. The constructor only inflates the layout. setItems or
 * updateItems must run first, because initListView is what assigns listView, adapter, emptyView
 * and refreshButton, and the listener setters, refreshTheme, finishRefresh and the empty-view
 * methods all use them. Tapping a CMSArticleBo row opens CareChannelInfoActivity for that
 * article's category.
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
import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.ui.CareChannelInfoActivity;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.bo.CMSArticleBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.UiHelper;

import java.util.List;

/**
 * 关心频道列表视图
 *
 */
public class CareChannelListView extends LinearLayout implements AdapterView.OnItemClickListener {

    private static final String TAG = CareChannelListView.class.getSimpleName();

    private final Context context;

    private PullToRefreshListView listView;

    private EmptyStateView emptyView;

    private CareMoreAdapter adapter;

    /**
     * Handed to the adapter by reference, so edits made to this same list show up after
     * notifyDataSetChanged without building a new adapter.
     */
    private List<Entity> items;

    private Button refreshButton;

    /**
     * 构造函数。
     *
     * @param context 上下文环境。
     */
    public CareChannelListView(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.care_channel_frame, this);
    }

    public void setItems(final List<Entity> items) {
        this.items = items;
        updateViews();
    }

    /**
     * initListView always assigns listView first, so refreshAdapter then takes its notify branch;
     * each call therefore builds a fresh adapter and notifies it.
     */
    private void updateViews() {
        initListView();
        refreshAdapter();
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.activtyList);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnNetworkErrorListener(new CareChannelNetworkErrorListener(this));

        // The layout's android.R.id.empty child becomes the list's empty view and is wrapped by
        // EmptyStateView, whose content starts hidden until a show method runs.
        final View emptyStub = findViewById(android.R.id.empty);
        emptyView = new EmptyStateView(context, emptyStub);
        listView.setEmptyView(emptyStub);
        adapter = new CareMoreAdapter(context, items);
        listView.setAdapter(adapter);
        emptyView.setContentVisible(false);
        refreshButton = (Button) findViewById(R.id.refresh_button);
        refreshTheme();
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        listView.setOnRefreshListener(listener);
    }

    public void setRefreshButtonOnClickListener(OnClickListener onClick) {
        refreshButton.setOnClickListener(onClick);
    }

    private void refreshAdapter() {
        if (listView == null) {
            initListView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs listView, so calling it before setItems or updateItems throws a NullPointerException.
     * It removes the divider, re-themes the list, rows and empty panel, and paints this view with
     * the light background color.
     */
    public void refreshTheme() {
        final ListView lv = listView.getRefreshableView();
        lv.setDivider(null);
        listView.updateTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.applyTheme();
        }
        setBackgroundColor(ThemeResources.getLightBackgroundColor(context));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(TAG, "zzzz onItemClick position = " + position);
        // Row positions are one ahead of adapter indexes: position 0 is skipped and position n
        // reads item n - 1. With 5 items, positions 1 to 5 pass, and position 3 opens item 2.
        if (adapter != null && adapter.getCount() >= position && position > 0) {

            Object obj = adapter.getItem(position - 1);
            Logger.debug(TAG, "zzzz obj =" + obj);
            if (obj instanceof CMSArticleBo) {
                CMSArticleBo careBo = (CMSArticleBo) obj;
                final Intent intent = new Intent(context, CareChannelInfoActivity.class);
                intent.putExtra("care_channel_id", careBo.getCategoryId());
                context.startActivity(intent);
            }
        }

    }

    /**
     * 完成列表刷新。
     */
    public void finishRefresh() {
        // The adapter is notified, or built, before onRefreshComplete closes the pull state.
        refreshAdapter();
        listView.onRefreshComplete();
    }

    public void updateItems(List<Entity> items) {
        // Compared by reference: a different list object goes through updateViews and gets a new
        // adapter, while the same object changed in place is only notified.
        if (this.items != items) {
            this.items = items;
            updateViews();
        } else {
            refreshAdapter();
        }
    }

    // 空状态还有网络是否错误处理
    public void showEmptyView() {
        // Each call wraps the stub in a new EmptyStateView and registers it again; the icon and
        // the care_channel_empty title appear only when the adapter has no rows.
        final View emptyStub = findViewById(android.R.id.empty);
        emptyView = new EmptyStateView(context, emptyStub);
        listView.setEmptyView(emptyStub);
        if (adapter.getCount() <= 0) {
            //adapter.getCount() <=0 空状态
            emptyView.showEmptyIcon();
            emptyView.setTitleText(R.string.care_channel_empty);
        }
    }

    /**
     * 空内容提示，并检测是否是网络的问题
     *
     * @param isError 是否为网络错误
     */
    public void showNoNetworkEmptyView(final boolean isError) {

        Logger.debug(TAG, "zzzz showNoNetworkEmptyView");
        Logger.debug(TAG, "zzzz showNoNetworkEmptyView mListView=" + listView);
        // Rebinds the empty stub the same way as showEmptyView; isError true adds a refresh_failed
        // toast on every call before showError(true), while false only calls showError(false).
        final View emptyStub = findViewById(android.R.id.empty);
        emptyView = new EmptyStateView(context, emptyStub);
        listView.setEmptyView(emptyStub);
        if (isError) {
            UiHelper.showToastResId(context, R.string.refresh_failed);
            emptyView.showError(true);
        } else {
            emptyView.showError(false);
        }
    }

}
