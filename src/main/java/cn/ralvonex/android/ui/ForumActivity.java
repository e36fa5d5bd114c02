/*
 * Shows a list of forum modules, with modules the user has visited pinned above the fetched ones.
 * Three lists are kept. messageList holds the visited modules from ModuleVisitStore, ordered by
 * ForumModuleCountComparator. forumList holds the last fetched list, unmerged. filteredForumList
 * is the adapter's backing list, built by refreshList from the other two and capped at 37 entries.
 * Loading runs through a ProgressTask whose loadData reports modules from cache or network, and
 * onLoadProgress stores them and rebuilds the shown list. A ModuleVisitEvent with code 2 marks the
 * visited list stale, and the next onResume reloads and re-merges it.
 */
package cn.ralvonex.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumModuleTitleAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.data.ModuleVisitStore;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.model.ModuleVisitEvent;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.PullRefreshListController;
import cn.ralvonex.android.widget.ScrollPosition;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.http.CmsConnector;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 论坛模块列表
 */
public class ForumActivity extends ActivityBase implements AdapterView.OnItemClickListener, ItemClickListener, ScrollPosition,
        ProgressLoadListener {
    private static final String LOG_TAG = ForumActivity.class.getSimpleName();
    //
    private SplashSettings taskHolder;
    private ForumModuleTitleAdapter adapter;
    private PullRefreshListController listController;
    private View emptyView;
    private UpbarView upbar;
    //
    private boolean isLastDataChanged = false;

    /**
     * Backing list of the adapter; only refreshList and restoreState change it, each followed by
     * notifyDataSetChanged.
     */
    private final List<Entity> filteredForumList = new ArrayList<Entity>();
    /**
     * The fetched modules as last reported, before the visited ones are merged in.
     */
    private final List<Entity> forumList = new ArrayList<Entity>();
    /**
     * Visited modules, in the order sortByCount returns.
     */
    private final List<Entity> messageList = new ArrayList<Entity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity);
        initViews();
        // Only the map keys are kept; the visit counts serve just for ordering.
        List<Map.Entry<ForumModule, Integer>> forums = sortByCount(ModuleVisitStore.queryModuleVisits(this));
        int count = forums.size();
        for (int i = 0; i < count; i++) {
            Map.Entry<ForumModule, Integer> enty = forums.get(i);
            messageList.add(enty.getKey());
        }
        // After a restart the saved lists replace these values and no load is started; otherwise a
        // first load runs, which may be served from the cache.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            loadForums(false);
        }
        updateTheme();
    }

    private void initViews() {
        upbar = (UpbarView) findViewById(R.id.upbar_view);
        upbar.setVisibility(View.VISIBLE);
        upbar.setUpbarCallbackListener(this);

        emptyView = findViewById(R.id.empty_view);
        listController = new PullRefreshListController(this, findViewById(R.id.list_frame));
        listController.getListView().setCacheColorHint(0);
        listController.getListView().setDivider(null);
        // Load-more is switched off here, while this activity stays registered as the controller's
        // ScrollPosition callback.
        listController.setLoadMoreEnabled(false);
        listController.setLoadMoreCallback(this);
        // The adapter holds filteredForumList itself, so changing that list and calling
        // notifyDataSetChanged is enough to redraw.
        adapter = new ForumModuleTitleAdapter(this, filteredForumList);
        listController.getListView().setAdapter(adapter);
        listController.getListView().setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLastDataChanged) {
            List<Map.Entry<ForumModule, Integer>> forums = sortByCount(ModuleVisitStore.queryModuleVisits(this));
            int count = forums.size();
            messageList.clear();
            for (int i = 0; i < count; i++) {
                Map.Entry<ForumModule, Integer> enty = forums.get(i);
                messageList.add(enty.getKey());
            }
            // refreshList removes entries from the list it is given, so it gets a copy and
            // forumList keeps the fetched order for later merges.
            List<Entity> copyForumList = new ArrayList<Entity>(forumList);
            refreshList(copyForumList);
            isLastDataChanged = false;
        }
    }

    @Override
    public void applyTheme(boolean isDarkTheme) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        emptyView.setBackgroundColor(ThemeResources.getBackgroundColor(this, isDarkTheme));
        findViewById(R.id.row_line_image).setBackgroundResource(ThemeResources.getLineResource(isDarkTheme));
        upbar.applyTheme();
    }

    /**
     * 刷新论坛列表
     */
    private void refreshList(List<Entity> forumList) {
        // For each visited module, the first equal entry is removed from the fetched list. All
        // visited modules are then put in front in their own order, so each appears once, even one
        // that was not fetched. Example: visited [B, D], fetched [A, B, C]. Removing B gives [A,
        // C], and the result is [B, D, A, C].
        if (!messageList.isEmpty()) {
            for (int i = 0; i < messageList.size(); i++) {
                for (int j = 0; j < forumList.size(); j++) {
                    if (messageList.get(i).equals(forumList.get(j))) {
                        forumList.remove(j);
                        break;
                    }
                }
            }
            forumList.addAll(0, messageList);
        }
        filteredForumList.clear();
        // At most 37 rows are shown. For example, 40 fetched plus 3 visited and not fetched gives
        // 43 entries, of which the first 37 are kept.
        if (forumList.size() > 37) {
            filteredForumList.addAll(forumList.subList(0, 37));
        } else {
            filteredForumList.addAll(forumList);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadForums(boolean loadMore) {
        // The holder is passed to the task as userData and read back in loadData, where its
        // isEnabled() flag decides whether the cache is tried.
        ValueHolder valueHolder = new ValueHolder(0, null, loadMore);
        new ProgressTask(this, taskHolder, this, valueHolder).execute();
    }

    private boolean restoreState(Bundle savedInstanceState) {
        // Keys match onSaveInstanceState. A missing entry leaves that list as it was, and the
        // method always returns true.
        List<ForumModule> restoreForumList = (List<ForumModule>) savedInstanceState.getSerializable("instance_state_data");
        if (restoreForumList != null) {
            filteredForumList.clear();
            filteredForumList.addAll(restoreForumList);
            adapter.notifyDataSetChanged();
        }
        List<Entity> restoreForumList1 = (List<Entity>) savedInstanceState.getSerializable("instance_state_data1");
        if (restoreForumList1 != null) {
            forumList.clear();
            forumList.addAll(restoreForumList1);
        }
        List<Entity> restoreMessageList = (List<Entity>) savedInstanceState.getSerializable("instance_state_data2");
        if (restoreMessageList != null) {
            messageList.clear();
            messageList.addAll(restoreMessageList);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All three fields are ArrayList instances, so the casts hold and the lists are stored as
        // Serializable.
        outState.putSerializable("instance_state_data", (ArrayList<Entity>) filteredForumList);
        outState.putSerializable("instance_state_data1", (ArrayList<Entity>) forumList);
        outState.putSerializable("instance_state_data2", (ArrayList<Entity>) messageList);
    }

    @Override
    public boolean isAtBottom() {
        // Reaching the bottom starts a load with loadMore set, and the method reports true.
        loadForums(true);
        return true;
    }

    @Override
    public boolean isAtTop() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ForumModule forum = (ForumModule) parent.getItemAtPosition(position);
        ActivityLauncher.startForumModule(this, forum);
    }

    @Override
    public Object loadData(LoadDataTask loadDataTask, Object userData) {
        ValueHolder valueHolder = (ValueHolder) userData;
        ApiResult result = null;
        EntityCacheject forumCache = null;
        // A cache under "forumcache_key" that DateUtil.isExpired(time, 6) does not reject is
        // reported and returned as SUCCESS, with no network call.
        if (!valueHolder.isEnabled()) {
            forumCache = CacheManager2.loadCache(this, "forumcache_key");
            if (null != forumCache && null != forumCache.getCacheData() && !DateUtil.isExpired(forumCache.getCacheTime(), 6)) {
                ArrayList<ForumModule> sections = (ArrayList<ForumModule>) forumCache.getCacheData();
                loadDataTask.reportProgress(sections);
                return ApiResult.SUCCESS;
            }
        }
        // Without a network, result stays null, so the code below falls back to whatever cache was
        // loaded.
        if ((UiHelper.isNetworkAvailable(this))) {
            result = CmsConnector.getFocusRank(this, 0, 40);
        }
        // A successful fetch is reported and written back to the cache. On failure, a cache loaded
        // above, even an expired one, is reported instead and the load counts as SUCCESS. When the
        // cache was skipped, the null or failing result is returned as is.
        if (result != null && result.isSuccess()) {
            ArrayList<ForumModule> sections = (ArrayList<ForumModule>) result.getData();
            loadDataTask.reportProgress(sections);
            CacheManager2.saveCache(this, "forumcache_key", sections);
        } else if (null != forumCache && null != forumCache.getCacheData()) {
            ArrayList<ForumModule> sections = (ArrayList<ForumModule>) forumCache.getCacheData();
            loadDataTask.reportProgress(sections);
            result = ApiResult.SUCCESS;
        }
        return result;
    }

    @Override
    public void onLoadCancelled(Object userData) {
        // filteredForumList is final and never null, so this always stops the pull-to-refresh
        // indicator; onLoadComplete calls it for the same purpose.
        if (null != filteredForumList) {
            listController.finishRefreshing();
        }
    }

    @Override
    public void onLoadComplete(Object userData, Object data) {
        // Refreshing is ended first; then only a null or unsuccessful result is passed to
        // ErrorMessageHandler.
        onLoadCancelled(userData);
        ApiResult ralvonexPhoneResultBase = (ApiResult) data;
        if (ralvonexPhoneResultBase == null || !ralvonexPhoneResultBase.isSuccess()) {
            ErrorMessageHandler.handleResponseOnUi(this, ralvonexPhoneResultBase);
        }

    }

    @Override
    public void onLoadProgress(Object userData, Object... progress) {
        // Each report replaces forumList rather than appending to it.
        forumList.clear();
        // forumList copies the unmerged list; refreshList changes a copy, so progress[0] stays as is.
        forumList.addAll((List<Entity>) progress[0]);
        refreshList(new ArrayList<Entity>(forumList));
    }

    public void onEventMainThread(ModuleVisitEvent event) {
        // Other event codes are ignored. The rebuild waits for onResume instead of running here.
        if (event.getCode() == 2) {
            isLastDataChanged = true;
        }
    }

    @Override
    public void onUpbarClick(View view, int location, String item) {
        if (location == 0) {
            finish();
        }
    }

    private List<Map.Entry<ForumModule, Integer>> sortByCount(HashMap<ForumModule, Integer> maps) {
        // The entries are copied into a new list and sorted there, leaving the map itself
        // untouched.
        List<Map.Entry<ForumModule, Integer>> list = new LinkedList<Map.Entry<ForumModule, Integer>>();
        list.addAll(maps.entrySet());
        Collections.sort(list, new ForumModuleCountComparator(this));
        return list;

    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }

}
