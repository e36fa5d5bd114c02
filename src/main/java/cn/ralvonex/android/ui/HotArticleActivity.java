/*
 * Shows a list of hot forum notes with pull-to-refresh and load-more. onCreate builds the views,
 * then either restores a saved list or opens a pushed note and loads the first page. Page 1 comes
 * from LoadDataAsyncTaskEx through onGetAsyncLoadData and loadFocusData, which publishes
 * (FOCUS_HOT_KEY, list) to onAsyncLoadUpdateDataProcess, and that replaces the list. Later pages
 * come from PageLoadAsyncTask, which calls the same loadFocusData and appends in onProgressUpdate.
 * mHotList backs the adapter, pageObject holds the last loaded page index, and mHotNotePageData
 * holds the request parameters; the list and the parameters are saved with the instance state.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteListViewAdapter;
import cn.ralvonex.android.adapter.HistoryNoteRecordable;
import cn.ralvonex.android.bo.TaskData;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.pulltorefresh.SwipeRefreshAndLoadLayout;
import cn.ralvonex.android.util.UserEventStatistics;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.CurrentSource;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.HistoryModule;
import cn.ralvonex.bo.LocationBo;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.data.ModuleHistoryDBDataManager;
import cn.ralvonex.facade.CheckEntityListReadFlagHelper;
import cn.ralvonex.network.FocusConnector;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.IAsyncLoadDataPublishable;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.DateUtils;
import cn.ralvonex.util.EntityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛热门文章界面
 * 
 * 
 */
public class HotArticleActivity extends ActivityExBase implements AsyncLoadDataListenerEx, AdapterView.OnItemClickListener,
        SwipeRefreshAndLoadLayout.OnRefreshListener {

    private static final String TAG = "HotArticleActivity";
    /**
     * Used both as the cache key in onCreate and as the tag that marks the list published by
     * loadFocusData.
     */
    private static final String FOCUS_HOT_KEY = "HotArticleActivity_hot";
    private static final int PAGE_SIZE = 20;
    private ListView mListView;
    private SwipeRefreshAndLoadLayout mSwipeLayout;
    private TopViewHelper topHelper;
    /**
     * The adapter reads this same list instance, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private final List<Entity> mHotList = new ArrayList<Entity>();
    private ForumNoteListViewAdapter hotNoteAdapter;
    private ConfigurationEx configuration;
    private CheckEntityListReadFlagHelper checkEntityListReadFlagHelper;
    /**
     * Holds the index of the last page shown; onLoadMore asks for that index plus one.
     */
    private final PageEntity pageObject = new PageEntity();

    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hot_main);
        configuration = new AndroidConfiguration(this);
        initContentView(savedInstanceState);
        // The listener repaints the adapter after read flags for a loaded list have been checked.
        checkEntityListReadFlagHelper = new CheckEntityListReadFlagHelper(this, listReadedListener);

        // A saved state that restores a non-null list returns early with no load. The push extra
        // is only read on a fresh start, so rotating the screen does not reopen the pushed note.
        if (savedInstanceState != null) {
            if (this.restoreInstanceState(savedInstanceState)) {
                return;
            }
        } else {
            // 查看是否有推送进来的社区论坛消息
            final ForumNote forumNote = (ForumNote) getIntent().getSerializableExtra("constant_pushdata");
            if (forumNote != null) {
                ActivityBuilder.openNoteActivity(HotArticleActivity.this, configuration, forumNote);
            }
        }
        // The cache only decides whether a progress message is shown. A cache entry that is
        // present and not expired after one hour loads quietly; otherwise the loading message
        // shows. Both paths fetch again without the refresh flag.
        final EntityCacheject entityCacheject = CacheDataManager.getDataFromCache(this, FOCUS_HOT_KEY);
        if (entityCacheject != null && entityCacheject.getCacheData() != null
                && !DateUtils.checkExpireByHour(entityCacheject.getLastUpdateDate(), 1)) {
            loadData(false, false);
        } else {
            loadData(false, true);
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // The search key opens search and is consumed; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) { // 搜索
            ActivityBuilder.showSearchActivity(HotArticleActivity.this, false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化View
     * 
     * @param savedInstanceState 保存的实例
     */
    protected void initContentView(final Bundle savedInstanceState) {

        final View topView = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, configuration, topView);
        topHelper.setChannelTitle(R.string.forumChanelHot);

        mSwipeLayout = (SwipeRefreshAndLoadLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        // BOTH enables the pull gesture (onRefresh) and the bottom gesture (onLoadMore).
        mSwipeLayout.setMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListView = (ListView) findViewById(R.id.listview);
        // Long-pressing a row builds the menu in onCreateContextMenu.
        registerForContextMenu(mListView);

        mListView.setOnItemClickListener(this);
        hotNoteAdapter = new ForumNoteListViewAdapter(this, mHotList, false, onDownloadClickListener);
        mListView.setAdapter(hotNoteAdapter);
        // Applies the current style once when the view is set up.
        this.onNightModeChanged();
    }

    /**
     * Download buttons carry their ForumNote as the view tag; a click with any other tag does
     * nothing.
     */
    private View.OnClickListener onDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            if (v.getTag() != null && v.getTag() instanceof ForumNote) {
                final ForumNote entity = (ForumNote) v.getTag();
                DownloadManager.add(HotArticleActivity.this, configuration, EntityUtils.getDownloadBoFromEntity(entity));
            }
        }
    };

    /**
     * Opens the note, then marks it read. The adapter is told only on the first read, and only if
     * it implements HistoryNoteRecordable.
     */
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

        final Object obj = adapterView.getItemAtPosition(position);
        if (obj != null && obj instanceof ForumNote) {
            final ForumNote forumNote = (ForumNote) obj;
            openEntity(forumNote);
            if (!forumNote.isReaded()) {
                forumNote.setReaded(true);
                if (hotNoteAdapter != null && hotNoteAdapter instanceof HistoryNoteRecordable) {
                    ((HistoryNoteRecordable) hotNoteAdapter).onNoteReaded(view, forumNote);
                }
            }
        }
    }

    private final CheckEntityListReadFlagHelper.OnEntityListReadFlagCheckedEventListener listReadedListener = new CheckEntityListReadFlagHelper
            .OnEntityListReadFlagCheckedEventListener() {

        @Override
        public void onEntityListReadFlagChecked() {
            if (hotNoteAdapter != null) {
                hotNoteAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onRefresh() {
        // loadData returns false when offline and starts no task, so the spinner is stopped here.
        // The statistics event is sent only when a load actually started.
        if (loadData(true, false)) {
            UserEventStatistics.stateBaiduEvent(HotArticleActivity.this, R.string.bde_hotrefresh);
        } else {
            HotArticleActivity.this.mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * 加载热门数据
     * 
     * @param refresh 是否刷新
     * @return 是否联网
     */
    private boolean loadData(final boolean refresh, final boolean isShowProgress) {

        // Returns false after a toast when there is no network. The refresh flag travels in
        // TaskData to onGetAsyncLoadData. The loading string is passed only when isShowProgress is
        // set, and null otherwise.
        if (!ContextUtils.checkNetworkConnection(HotArticleActivity.this)) {
            ContextUtils.showToast(HotArticleActivity.this, R.string.noconnectionremind);
            return false;
        }
        final TaskData loadTaskData = new TaskData(null, refresh);
        new LoadDataAsyncTaskEx(this, this.configuration, this, loadTaskData, isShowProgress ? this.getString(R.string.loading) : null)
                .execute();
        return true;
    }

    /**
     * Builds the request parameters from module visit history and location. Each module adds its
     * id, "|" and a weight of round(8 × visits / total). For example, visits 3 and 1 give a total
     * of 4, so 8×3/4+0.5=6.5 gives 6 and 8×1/4+0.5=2.5 gives 2. An empty list gives an empty
     * string, and the division never runs. If every count is 0, the double division yields NaN,
     * which the cast turns into 0.
     */
    private static HotNotePageData getHotNoteRequestData(final Context context, final ConfigurationEx configuration) {
        final List<Entity> historyModuleList = ModuleHistoryDBDataManager.getModuleList(context, 8);
        int totalCount = 0;
        final StringBuilder categoryIds = new StringBuilder();
        for (int i = 0; i < historyModuleList.size(); i++) {
            final HistoryModule historyModule = (HistoryModule) historyModuleList.get(i);
            totalCount += historyModule.getVisitCount();
        }
        for (int i = 0; i < historyModuleList.size(); i++) {
            final HistoryModule historyModule = (HistoryModule) historyModuleList.get(i);
            categoryIds.append(historyModule.getId());
            categoryIds.append("|");
            categoryIds.append((int) (8.0 * historyModule.getVisitCount() / totalCount + 0.5));
        }
        // Location is optional; without it, city and province stay null.
        final LocationBo localtion = configuration.getLocationInfo();
        String city = null;
        String province = null;
        if (localtion != null) {
            city = localtion.getCity();
            province = localtion.getProvince();
        }
        final HotNotePageData pageData = new HotNotePageData();
        pageData.categoryIds = categoryIds.toString();
        pageData.cityName = city;
        pageData.provice = province;
        return pageData;
    }

    private static ClientRecvObject getHotNoteFromService(final Context context, final HotNotePageData hotNotePage, final int pageIndex) {
        return FocusConnector.getHotNote(context, hotNotePage.categoryIds, hotNotePage.cityName,
                hotNotePage.provice, pageIndex);
    }

    /**
     * Serializable so that onSaveInstanceState can put it into the Bundle.
     */
    private static class HotNotePageData implements Serializable {
        private String categoryIds;
        private String cityName;
        private String provice;
    }

    /**
     * Kept between loads and saved with the instance state. It is rebuilt when null or when
     * refresh is true, which pull-to-refresh and every PageLoadAsyncTask pass.
     */
    private HotNotePageData mHotNotePageData;

    /*
     * 加载查看更多数据
     */
    private ArrayList<Entity> loadFocusData(final IAsyncLoadDataPublishable asyncLoadDataPublishable, final boolean isLoadPictureList,
            final boolean refresh, final int pageIndex) {
        // Offline, it shows a toast, publishes nothing and returns null. Online, it fetches the
        // requested page and keeps the list only when the response reports success.
        ArrayList<Entity> list = null;
        if (!ContextUtils.checkNetworkConnection(HotArticleActivity.this)) {
            ContextUtils.showToast(HotArticleActivity.this, R.string.noconnectionremind);
        } else {
            if (list == null) {
                ClientRecvObject data = null;
                if (ContextUtils.checkNetworkConnection(HotArticleActivity.this)) {
                    if (mHotNotePageData == null || refresh) {
                        mHotNotePageData = getHotNoteRequestData(HotArticleActivity.this, this.configuration);
                    }
                    data = getHotNoteFromService(HotArticleActivity.this, mHotNotePageData, pageIndex);
                }
                if (data != null && data.isSuccess()) {
                    list = (ArrayList<Entity>) data.getClientData();
                }
            }
            // Publishes even a null list, so the first-page handler can record the failure.
            // PageLoadAsyncTask ignores null.
            asyncLoadDataPublishable.publishProcessData(FOCUS_HOT_KEY, list);
            if (list != null) {
                // Only a non-null list is handed on for read-flag checking, and listReadedListener
                // repaints when that finishes.
                checkEntityListReadFlagHelper.checkEntityList(list);
            }
        }
        return list;
    }

    /**
     * 屏幕方向变更时重新绘制
     * 
     * @param savedInstanceState savedInstanceState
     */
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Restores the list before calling super, matching the order used in onCreate.
        this.restoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 恢复实例
     * 
     * @param savedInstanceState savedInstanceState
     * @return 是否恢复
     */
    @SuppressWarnings("unchecked")
    private boolean restoreInstanceState(final Bundle savedInstanceState) {
        // Page data is restored whether or not a list was saved. Returns true whenever a list was
        // saved, even if the adapter is null and nothing was filled. From onCreate, the adapter
        // already exists because initContentView ran first.
        final List<Entity> entities = (List<Entity>) savedInstanceState.getSerializable("instance_state_data");
        mHotNotePageData = (HotNotePageData) savedInstanceState.getSerializable("instance_state_pagedata");
        if (entities != null) {
            if (hotNoteAdapter != null) {
                mHotList.clear();
                mHotList.addAll(entities);
                hotNoteAdapter.notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    protected void onSaveInstanceState(final Bundle outState) {

        // The cast holds because mHotList is created as an ArrayList. Page data is stored only
        // once it has been built.
        outState.putSerializable("instance_state_data", (ArrayList<Entity>) mHotList);

        if (mHotNotePageData != null) {
            outState.putSerializable("instance_state_pagedata", mHotNotePageData);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object onGetAsyncLoadData(final LoadDataAsyncTask loadAsyncTask, final Object taskdata) {
        final TaskData taskData = (TaskData) taskdata;
        // This path always loads page 1; a pull-to-refresh passes refresh=true, which rebuilds the
        // request parameters.
        return loadFocusData(loadAsyncTask, true, taskData.isRefresh(), 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAsyncLoadUpdateDataProcess(final Object taskdata, final Object... values) {
        // values[0] is the tag and values[1] the list. A null list sets status 2 and resets the
        // index to 1. A list replaces the contents and sets the index to 1, so load-more continues
        // from page 2.
        final Object object = values[0];
        if (FOCUS_HOT_KEY.equals(object)) {
            final List<Entity> entities = (List<Entity>) values[1];
            if (entities == null) {
                pageObject.setStatus(2);
                pageObject.setPageIndex(1);
            } else {
                updateHotList(true, entities);
                pageObject.setPageIndex(1);
            }
        }
    }

    @Override
    public void onGetAsyncLoadDataCanceled(final Object taskdata) {
        // Stops the pull spinner when the task is canceled as well as when it completes.
        mSwipeLayout.setRefreshing(false);
    }

    public void onGetAsyncLoadDataCompleted(final Object taskData, final Object object) {

        mSwipeLayout.setRefreshing(false);
        return;
    }

    private static final int CONTEXTMENU_ITEM_OPEN = 0;
    private static final int CONTEXTMENU_ITEM_DOWNLOAD = 1;

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfoIn) {

        // Adds the menu only for rows of this list view.
        if (view == mListView && menuInfoIn instanceof AdapterView.AdapterContextMenuInfo) {
            menu.setHeaderTitle(R.string.menutitle);
            menu.add(0, CONTEXTMENU_ITEM_OPEN, 0, R.string.open);
            menu.add(0, CONTEXTMENU_ITEM_DOWNLOAD, 0, R.string.download);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        final ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            final AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The row is looked up from the menu info position; a non-ForumNote row is ignored.
            // The method returns true even then, so the selection is consumed.
            final Object obj = mListView.getItemAtPosition(adapterMenuInfo.position);
            if (obj != null && obj instanceof ForumNote) {
                final ForumNote forumNote = (ForumNote) obj;
                switch (item.getItemId()) {
                    case CONTEXTMENU_ITEM_OPEN:
                        openEntity(forumNote);
                        break;
                    case CONTEXTMENU_ITEM_DOWNLOAD:
                        DownloadManager.add(this, configuration, EntityUtils.getDownloadBoFromEntity(forumNote));
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * 打开Entity
     * 
     * @param forumNote
     */
    private void openEntity(final ForumNote forumNote) {
        // 设置来源
        CurrentSource cs = new CurrentSource();
        // The source is set on the note before opening it, so the note screen receives where it
        // came from.
        cs.source_1 = "forumStand/hotw";
        forumNote.setSource(cs.getSource());
        ActivityBuilder.openNoteActivity(HotArticleActivity.this, configuration, forumNote);
    }

    /**
     * @param isInitList 是否清空数据
     * @param entities 新增列表
     */
    private void updateHotList(final boolean isInitList, final List<Entity> entities) {
        // A null list changes nothing. With isInitList, the old rows are cleared and the view
        // scrolls to the top if the list is non-empty. Otherwise the rows are appended and the
        // position is kept.
        if (entities != null) {
            if (isInitList) {
                mHotList.clear();
            }
            mHotList.addAll(entities);
            hotNoteAdapter.notifyDataSetChanged();
            if (isInitList && mHotList.size() > 0) {
                mListView.setSelection(0);
            }
        }
    }

    /**
     * 夜间模式切换响应之：进行 UI 组件样式的刷新
     */
    @Override
    public void onNightModeChanged() {
        // Refreshes the header and list style; the divider is removed after initList so it stays
        // hidden.
        topHelper.refreshUI();
        EntityListView.initList(mListView);
        mListView.setDivider(null); // 不显示分隔线
        if (hotNoteAdapter != null) {
            hotNoteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads one later page. doInBackground calls loadFocusData, whose publishProcessData goes
     * through publishProgress, so onProgressUpdate changes the list on the UI thread.
     */
    private class PageLoadAsyncTask extends AsyncTask<Void, Object, Void> implements IAsyncLoadDataPublishable {
        private final int nextPageIndex;

        public PageLoadAsyncTask(final int pageIndex) {
            super();
            nextPageIndex = pageIndex;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // refresh=true rebuilds the request parameters on each page load.
            loadFocusData(this, false, true, nextPageIndex);
            return null;
        }

        @Override
        protected void onProgressUpdate(final Object... values) {
            final Object o = values[0];
            @SuppressWarnings("unchecked")
            final List<Entity> entities = (List<Entity>) values[1];
            // A null page leaves the list and the index unchanged, so the next load-more retries
            // the same page. From index 1, load-more asks for 2, and a success sets the index to
            // 2, so the next request is for 3.
            if (entities != null) {
                updateHotList(false, entities);
                pageObject.setPageIndex(nextPageIndex);
            }
        }

        @Override
        public void publishProcessData(final Object... values) {
            super.publishProgress(values);
        }

        @Override
        protected void onPostExecute(final Void result) {
            // Stops the load-more spinner whether or not a page arrived.
            HotArticleActivity.this.mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // There is no network check here; loadFocusData shows the offline toast and publishes
        // nothing.
        new PageLoadAsyncTask(pageObject.getPageIndex() + 1).execute();
        UserEventStatistics.stateBaiduEvent(HotArticleActivity.this, R.string.bde_hotmore);
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }
}
