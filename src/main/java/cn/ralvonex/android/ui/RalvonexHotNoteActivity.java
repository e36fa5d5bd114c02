/*
 * Shows a pull-to-refresh list of hot forum notes, loaded page by page with a one-entry cache for
 * page 1. loadNotes checks the network and starts a ProgressTask carrying a ValueHolder whose
 * state is the page number. loadData then reads the cache or calls ForumConnector and pushes lists
 * through reportProgress. onLoadProgress merges each list into the entities list shared with the
 * adapter, and onLoadComplete ends the refresh and reports errors. The entities list and pageIndex
 * survive recreation through the saved bundle.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteAdapter;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.ListUtil;
import cn.ralvonex.util.UiHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 天涯热文
 */
public class RalvonexHotNoteActivity extends ActivityBase implements AdapterView.OnItemClickListener, ItemClickListener, ProgressLoadListener {
    private SplashSettings settings;
    /**
     * Backing list of the adapter. It is changed only in onLoadProgress and restoreState, and each
     * change is followed by a notify.
     */
    private final List<Entity> entities = new ArrayList<Entity>();
    private ColumnService columnService;
    /**
     * Page number of the most recent list delivered to onLoadProgress.
     */
    int pageIndex = 1;
    boolean hasMore;
    BaseAdapter adapter;
    PullToRefreshListView listView;
    private UpbarView upbar;
    private EmptyStateView emptyView;
    private Button retryButton;
    private final FacadeListener facadeListener = new RalvonexHotDataListener(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        columnService = new ColumnService(this, facadeListener);
        // This runs before the adapter exists, so restoreState's notify is skipped. The adapter is
        // then built over the already restored list. It is true only when a saved list was found,
        // and then no initial load is started.
        boolean restored = bundle != null && restoreState(bundle);
        {
            settings = new ConfigPreferences(this);
            setContentView(R.layout.l_tianyahot);

            listView = (PullToRefreshListView) findViewById(R.id.hot_note_list);
            adapter = new ForumNoteAdapter(this, entities, false, true);
            listView.getRefreshableView().setDivider(null);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);

            upbar = (UpbarView) findViewById(R.id.hot_upbar);
            upbar.setUpbarCallbackListener(this);

            listView.setOnRefreshListener(new RalvonexHotPullListener(this));
            View emptyLayout = findViewById(R.id.empty_result);
            listView.setEmptyView(emptyLayout);
            emptyView = new EmptyStateView(this, emptyLayout);
            emptyView.setTitleText(R.string.hint_no_content);
            emptyView.setContentVisible(false);

            retryButton = (Button) findViewById(R.id.retry_btn);
            retryButton.setOnClickListener(new RalvonexHotRetryClickListener(this));

            if (!restored) {
                // The first load asks for page 1 and shows the loading text.
                loadNotes(true, 1, true);
            }
            updateTheme();
        }
    }

    @Override
    protected String getPageName() {
        return RalvonexHotNoteActivity.class.getName();
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        View upBarBlockHeight = findViewById(R.id.upbar_block_height);
        upBarBlockHeight.setBackgroundColor(ThemeResources.getLightBackgroundColor(this, isNightMode));

        View upBarBlockShadow = findViewById(R.id.shadow_block);
        upBarBlockShadow.setBackgroundResource(ThemeResources.getListDividerRes(isNightMode));

        View root = findViewById(R.id.item_root);
        root.setBackgroundColor(ThemeResources.getRalvonexBlueColor(this));

        upbar.applyTheme();

        if (listView != null) {
            listView.getRefreshableView().setDivider(null);
            listView.updateTheme();
        }
        if (emptyView != null) {
            emptyView.applyTheme();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj != null && obj instanceof ForumNote) {
            // Marks the note read only once. Only the clicked row's title is restyled through
            // ForumNoteStyler, not the whole list.
            ForumNote ForumNote = (ForumNote) obj;
            ActivityLauncher.startForumNote(this, ForumNote);
            if (!ForumNote.isReaded()) {
                ForumNote.setReaded(true);
                if (adapter != null && adapter instanceof ForumNoteStyler) {
                    ((ForumNoteStyler) adapter).applyTitleColor(view, ForumNote);
                }
            }
        }
    }

    boolean loadNotes(boolean isCache, int pageIndex, boolean showWait) {
        boolean result = false;
        // With no network, the load-more footer is stopped, the error view is shown, and false is
        // returned without starting a task.
        if (!UiHelper.isNetworkAvailable((Context) this)) {
            listView.onLoadMoreComplete();
            emptyView.showError(true);
            UiHelper.showToastResId(this, R.string.hint_network_error);
        } else {
            emptyView.showError(false);
            ValueHolder holder = new ValueHolder(null, isCache);
            holder.setState(pageIndex);
            // Passing null instead of the loading text starts the task without a wait message.
            new ProgressTask(this, settings, this, holder, showWait ? getString(R.string.hint_loading) : null).execute();
            result = true;
        }
        return result;
    }

    @Override
    public Object loadData(LoadDataTask loadDataTask, Object param) {
        ValueHolder holder = (ValueHolder) param;
        List<Entity> entities = null;
        EntityCacheject cacheObject = null;
        // The cache is read only when holder.isEnabled() is false and page 1 is requested.
        if (!holder.isEnabled() && holder.getState() == 1) {
            cacheObject = CacheManager2.readCache(this, "RalvonexHotNoteActivity_hot");
            if (cacheObject != null && cacheObject.getData() != null) {
                // 当前没有数据时先显示缓存的数据
                if (this.entities.size() == 0) {
                    entities = (List<Entity>) cacheObject.getData();
                    columnService.setEntities(entities);
                    loadDataTask.reportProgress(entities);
                }

                // 直接返回缓存结果
                if (!DateUtil.isWithinDays(cacheObject.getCacheTime(), 1)) {
                    if (entities == null) {
                        entities = (List<Entity>) cacheObject.getData();
                        columnService.setEntities(entities);
                        loadDataTask.reportProgress(entities);
                    }
                    return ApiResult.CACHED;
                }
            }
        }

        // The page number from holder.getState() is passed straight through.
        ApiResult res = ForumConnector.getHotNotes(this, "city", holder.getState(), 20, 1, 1);

        if (res != null && res.isSuccess()) {
            ArrayList<Entity> list = (ArrayList<Entity>) res.getData();
            // A page 1 result equal to the cached list already reported in this call is not
            // reported again. Only page 1 is written to the cache.
            if (holder.getState() != 1 || entities == null || !ListUtil.isEqual(entities, list)) {
                columnService.setEntities(list);
                loadDataTask.reportProgress(list);
                if (holder.getState() == 1) {
                    CacheManager2.writeCache(this, "RalvonexHotNoteActivity_hot", list);
                }
            }
        } else if (cacheObject != null && cacheObject.getData() != null) {
            entities = (List<Entity>) cacheObject.getData();
            columnService.setEntities(entities);
            loadDataTask.reportProgress(entities);
        }
        return res;
    }

    @Override
    public void onLoadCancelled(Object param) {
        listView.onLoadMoreComplete();
    }

    @Override
    public void onLoadComplete(Object param, Object result) {
        // The pull-to-refresh state is always ended, on success and on failure. The load-more
        // footer is also stopped for failed pages after the first.
        listView.onRefreshComplete();
        ValueHolder holder = (ValueHolder) param;
        ApiResult res = (ApiResult) result;
        if (res == null || !res.isSuccess()) {
            ErrorMessageHandler.handleResponseOnUi(this, res);
            if (holder.getState() > 1) {
                listView.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onLoadProgress(Object param, Object... result) {
        ValueHolder holder = (ValueHolder) param;
        // result[0] is the list handed to reportProgress in loadData.
        List<Entity> items = (List<Entity>) result[0];
        pageIndex = holder.getState();

        if (items != null) {
            // An empty page sets hasMore to false, shows a toast, and leaves the current list
            // unchanged.
            hasMore = items.size() > 0;
            if (hasMore) {
                if (holder.getState() == 1) {
                    entities.clear();
                    entities.addAll(items);
                } else {
                    // Entries already shown are removed from the incoming page by equals before
                    // appending. A 20-item page with 3 duplicates adds 17. This changes the
                    // incoming list itself.
                    items.removeAll(entities);
                    entities.addAll(items);
                }
            } else {
                UiHelper.showFormattedToast(this, R.string.message_can_not_get_more_threads, new Object[]{0});
            }
        }

        adapter.notifyDataSetChanged();
        listView.onLoadMoreComplete();
    }

    private boolean restoreState(Bundle savedInstanceState) {
        List<Entity> entities = (List<Entity>) savedInstanceState.getSerializable("instance_state_data");
        // pageIndex falls back to 1 when no value was saved.
        pageIndex = savedInstanceState.getInt("instance_state", 1);
        if (entities != null) {
            this.entities.clear();
            this.entities.addAll(entities);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("instance_state", pageIndex);
        // The field is an ArrayList, so the Serializable cast holds.
        outState.putSerializable("instance_state_data", (Serializable) entities);
    }

    @Override
    public void onUpbarClick(View view, int id, String htmlData) {
        if (id == 0) {
            finish();
        }
    }
}
