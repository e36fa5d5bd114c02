/*
 * Base for a paged, pull-to-refresh list of entities that caches each page. onViewCreated builds
 * the views, reads the category argument and calls loadPage. loadPage either starts a
 * ProgressTask, whose ListDataCallback fetches through the subclass's loadData, or reads the
 * cached page with CacheLoadTask. Both paths end in onDataLoaded and hideLoading. The helper
 * listeners in this package write pageNumber and the loading views directly, so pageNumber must be
 * set before loadPage is called.
 */
package cn.ralvonex.android.channel.list;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.asyncload.ProgressReporter;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载并缓存实体列表的基类
 */
public abstract class EntityListFragment extends LayoutFragment implements
        AdapterView.OnItemClickListener {
    private PullToRefreshListView listView;
    protected SplashSettings settings;
    private EmptyStateView emptyViewHelper;
    protected BaseAdapter adapter;
    /**
     * Created along with the fragment, with this fragment as its owner, so every ProgressTask
     * started here shares the same callback.
     */
    protected ProgressLoadListener dataCallback = new ListDataCallback(this);
    /**
     * Counts from 1. Page 1 replaces the list and higher pages append to it. The page number is
     * part of the cache key, so each page is cached separately.
     */
    protected int pageNumber = 1;
    protected String category = null;
    /**
     * Subclasses hand this same list instance to their adapter, so it is changed in place with
     * clear and addAll rather than replaced.
     */
    protected List<Entity> entities = new ArrayList<Entity>();
    private Button retryButton;
    ImageView loadingIcon;
    AnimationDrawable loadingAnimation;
    TextView loadingText;
    /**
     * Only the cache-read task is tracked, so a new cache read cancels the previous one. Network
     * ProgressTasks are not kept here.
     */
    private AsyncTask<String, Void, List<Entity>> loadTask;

    /**
     * Runs on the ProgressTask's background thread. The page number and refresh flag are passed
     * in, but the fetch itself reads the fields through loadData. A missing or unsuccessful result
     * yields null, which ListDataCallback turns into a cache fallback.
     */
    final List<Entity> loadEntities(ProgressReporter reporter, int Param, PageEntity pageEntity,
            boolean isRefresh) {
        ApiResult result = loadData();
        List<Entity> listInfo = null;
        if (result != null && result.isSuccess()) {
            listInfo = (List<Entity>) result.getData();
            reporter.reportProgress(listInfo);
        }
        return listInfo;
    }

    protected abstract ApiResult loadData();

    protected abstract String getCacheKey();

    /**
     * Example: with tag "abc", category "news" and page 2, the key is "hot-channelabc_news_2". A
     * null category appears as "null".
     */
    final String buildCacheKey() {
        return new StringBuilder(getCacheKey()).append("_").append(category).append("_")
                .append(pageNumber).toString();
    }

    /**
     * Returns true while offline, whatever the cache holds, so loadPage takes the cache path
     * instead of the network. While online, it returns true only if this page's key is already
     * cached.
     */
    protected boolean hasCache() {
        String cacheKey = buildCacheKey();
        Context context = getActivity();
        if (UiHelper.isNetworkAvailable(context)) {
            if (!CacheManager2.isCached(context, cacheKey)) {
                return false;
            }
        }
        return true;
    }

    protected void loadPage(boolean isRefresh) {
        // A refresh always goes to the network when online. A first load uses the cache whenever
        // hasCache says so.
        if (isRefresh || !hasCache()) {
            if (UiHelper.isNetworkAvailable(getActivity())) {
                emptyViewHelper.showError(false);
                // setState carries the current page number, which ListDataCallback reads back with
                // getState for the fetch.
                ValueHolder valueHolder = new ValueHolder(1, null, true);
                valueHolder.setState(pageNumber);
                new ProgressTask(getActivity().getBaseContext(), settings, dataCallback,
                        valueHolder).execute();
            } else {
                showNetworkError();
            }
        } else {
            loadCachedData(buildCacheKey());
        }
    }

    void loadCachedData(String cacheKey) {
        cancelLoadTask();
        loadTask = new CacheLoadTask(this, getActivity()).execute(new String[] { cacheKey });
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Example: on page 1, an empty result clears the rows and shows the empty-state message. On
     * page 3, an empty result keeps the earlier rows and also shows a no-data toast.
     */
    protected void onDataLoaded(List<Entity> entities) {
        if (pageNumber == 1) {
            this.entities.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (entities != null && !entities.isEmpty()) {
            this.entities.addAll(entities);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyViewHelper.showLoadingMessage(true);
            if (pageNumber != 1) {
                UiHelper.showToastResId(getActivity(), R.string.no_data);
            }
        }
    }

    protected void hideLoading() {
        // Both the pull-down and the pull-up indicators are ended, since either gesture may have
        // started this load.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            // Set to null so that a retry fetches the animation again from the icon background and
            // restarts it; see LoadMoreClickListener.
            loadingAnimation = null;
        }
        loadingIcon.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    protected void showNetworkError() {
        hideLoading();
        emptyViewHelper.showError(true);
        UiHelper.showToastResId(getActivity(), R.string.no_network);
    }

    @Override
    public void onViewCreated(View view) {
        // Everything here must run before the loadPage call at the end, because the load callbacks
        // use the adapter, list view, empty-state view and loading views.
        settings = new ConfigPreferences(getActivity());
        // The adapter outlives view re-creation, so it is created once and rebound to each new
        // list view.
        if (adapter == null) {
            adapter = createAdapter();
        }
        listView = (PullToRefreshListView) view.findViewById(R.id.group_list_view);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        // Mode BOTH enables pull-down to refresh and pull-up for the next page, both handled by
        // PullRefreshListener.
        listView.setMode(PullToRefreshListView.Mode.BOTH);
        listView.setOnItemClickListener(this);

        View root = view.findViewById(R.id.content_layout);
        emptyViewHelper = new EmptyStateView(getActivity(), root);
        emptyViewHelper.setTitleText(R.string.noMark);
        emptyViewHelper.setContentVisible(false);
        listView.setEmptyView(root);

        loadingIcon = (ImageView) view.findViewById(R.id.loadingIcon);
        // The loading icon's background must be an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        loadingAnimation.start();
        loadingText = (TextView) view.findViewById(R.id.loadingText);
        loadingText.setTextColor(getResources().getColor(
                ThemeResources.getTextColorRes(getActivity())));

        retryButton = (Button) view.findViewById(R.id.loadingRetryButton);
        // The retry button restarts the loading animation and forces a network load of the current
        // page.
        retryButton.setOnClickListener(new LoadMoreClickListener(this));
        Bundle extras = getArguments();
        if (extras != null) {
            category = extras.getString("BUNDLE_KEY_CATEGORY");
        }
        loadPage(false);
    }

    protected abstract BaseAdapter createAdapter();
}
