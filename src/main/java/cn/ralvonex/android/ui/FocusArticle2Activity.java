/*
 * Shows a paged list of focus articles, forum posts and blogs fetched from the server, with
 * pull-down refresh and pull-up load-more. onCreate builds the views, then either restores a saved
 * list or starts a load, shown with a progress message or run silently depending on the cache age.
 * A LoadDataAsyncTaskEx calls back into onGetAsyncLoadData, which runs loadFocusData for page 1;
 * that method publishes its result under FOCUS_ARTICLE_KEY, so onAsyncLoadUpdateDataProcess
 * replaces the list on the UI thread. Load-more runs PageLoadAsyncTask, which calls the same
 * loadFocusData with the next page index and appends the result. mCMSArticleList backs the
 * adapter, pageObject holds the last loaded page, and mHotNotePageData holds the query built from
 * visit history, which is kept across instance-state saves.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.FocusArticleAdapter;
import cn.ralvonex.android.adapter.HistoryNoteRecordable;
import cn.ralvonex.android.bo.TaskData;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.pulltorefresh.SwipeRefreshAndLoadLayout;
import cn.ralvonex.android.util.UserEventStatistics;
import cn.ralvonex.android.view.AdGalleryItem;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.CMSArticleBo;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.CmsPictureBo;
import cn.ralvonex.bo.CurrentSource;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.HistoryModule;
import cn.ralvonex.bo.LocationBo;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.data.HistoryUtils;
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
 * 显示焦点论坛帖子和文章
 */

public class FocusArticle2Activity extends ActivityExBase implements AsyncLoadDataListenerEx,
        AdapterView.OnItemClickListener, SwipeRefreshAndLoadLayout.OnRefreshListener {
    /**
     * Item ids for the list context menu; onContextItemSelected switches on them.
     */
    private static final int CONTEXTMENU_ITEM_OPEN = 0;
    private static final int CONTEXTMENU_ITEM_DOWNLOAD = 1;
    /**
     * Tag passed with every published result, and the cache key read in onCreate;
     * onAsyncLoadUpdateDataProcess ignores progress values that carry any other tag.
     */
    private static final String FOCUS_ARTICLE_KEY = "FocusArticle2Activity_hot";
    /**
     * Number of items asked for per page in each server request.
     */
    private static final int FOCUS_ARTICLE_QUERY_SIZE = 20;

    private FocusArticleAdapter mFocusArticleAdapter;
    private ListView mListView;
    private ConfigurationEx mSystemConfig;
    /**
     * One list instance shared with the adapter; it is final and only changed in place
     * (clear/addAll), so the adapter never needs to be rebound.
     */
    private final List<Entity> mCMSArticleList = new ArrayList<Entity>();

    private TopViewHelper topHelper;
    private SwipeRefreshAndLoadLayout mSwipeLayout;
    private static final String TAG = "FocusArticle2Activity";
    private HotNotePageData mHotNotePageData;
    /**
     * pageIndex is the last page loaded successfully; onLoadMore requests pageIndex + 1, and a
     * failed first-page load sets status 2 and resets the index to 1.
     */
    private final PageEntity pageObject = new PageEntity();//用于记录分页

    private CheckEntityListReadFlagHelper checkEntityListReadFlagHelper;

    /**
     * Called once the helper has finished checking read flags on a fetched list; it redraws the
     * rows so that read marks appear.
     */
    private final CheckEntityListReadFlagHelper.OnEntityListReadFlagCheckedEventListener listReadedListener = new CheckEntityListReadFlagHelper.OnEntityListReadFlagCheckedEventListener() {

        @Override
        public void onEntityListReadFlagChecked() {
            if (mFocusArticleAdapter != null) {//任务结束更新列表
                mFocusArticleAdapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.focus_article_main);
        initContentView(savedInstanceState);

        // Must exist before any loadData call, because loadFocusData hands every fetched list to
        // this helper.
        checkEntityListReadFlagHelper = new CheckEntityListReadFlagHelper(this, listReadedListener);

        if (savedInstanceState != null) {
            // A saved list restores the screen and skips the network load; if no list was saved,
            // control falls through to the cache check and a fresh load.
            if (restoreInstanceState(savedInstanceState)) {
                return;
            }
        } else {
            // Only on a fresh start, a note passed in the "constant_pushdata" extra is opened at
            // once, while the list still loads behind it.
            ForumNote note = (ForumNote) this.getIntent().getSerializableExtra("constant_pushdata");
            if (note != null) {
                ActivityBuilder.openNoteActivity(this, mSystemConfig, note);
            }
        }

        EntityCacheject cacheObject = CacheDataManager.getDataFromCache(this, FOCUS_ARTICLE_KEY);
        // No cache entry, no cached data, or data older than one hour means a load with the
        // progress message; otherwise the load runs silently.
        if (cacheObject == null || cacheObject.getCacheData() == null || DateUtils.checkExpireByHour(cacheObject.getLastUpdateDate(), 1)) {
            loadData(false, true);
        } else {//缓存有效，后台静默加载,不需要显示进度
            loadData(false, false);
        }
    }


    /**
     * mSystemConfig is created here first because both the header helper and every later load
     * depend on it.
     */
    protected void initContentView(Bundle bundle) {
        mSystemConfig = new AndroidConfiguration(this);

        View topView = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, mSystemConfig, topView);
        topHelper.setChannelTitle(R.string.firstfocus);

        // 下拉刷新
        mSwipeLayout = (SwipeRefreshAndLoadLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        // BOTH turns on pull-down refresh (onRefresh) and pull-up loading (onLoadMore) on the same
        // layout.
        mSwipeLayout.setMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        mListView = (ListView) findViewById(R.id.listview);
        // Long presses on the list then reach onCreateContextMenu.
        registerForContextMenu(mListView);
        mListView.setOnItemClickListener(this);

        mFocusArticleAdapter = new FocusArticleAdapter(this, mCMSArticleList);
        mListView.setAdapter(mFocusArticleAdapter);

        // Reuses the night-mode handler to apply the initial list styling and divider.
        onNightModeChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // Items that are not CMSArticleBo, such as a null at that position, are ignored.
        if (object != null && object instanceof CMSArticleBo) {
            CMSArticleBo cmsArticleBo = (CMSArticleBo) object;
            openEntity(cmsArticleBo, view);
        }
    }

    /**
     * Routes by app id: "bbs" opens a forum note, "blog" opens a blog note, and any other id opens
     * the article link in the web view. Only when a row view is given (a tap) is the item marked
     * read and the row updated; the context menu passes null. An empty link returns before the
     * read marking.
     */
    private void openEntity(CMSArticleBo cMSArticleBo, View view) {
        if ("bbs".equals(cMSArticleBo.getAppId())) {
            ForumNote note = new ForumNote();
            // The note id arrives as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            note.setNoteId(Integer.parseInt((cMSArticleBo.getNoteId())));
            note.setCategoryId(cMSArticleBo.getCategoryId());
            note.setTitle(cMSArticleBo.getTitle());
            note.setAuthor(cMSArticleBo.getAuthor());
            note.setAuthorId(cMSArticleBo.getAuthorId());
            openForumNote(note);
        } else if ("blog".equals(cMSArticleBo.getAppId())) {
            if (cMSArticleBo != null) {
                Blog blog = new Blog();
                blog.setAuthor(cMSArticleBo.getAuthor());
                blog.setAuthorId(cMSArticleBo.getAuthorId());
                // Same string-to-int parse as for forum notes, applied to the blog id.
                blog.setBlogId(Integer.parseInt(cMSArticleBo.getBlogId()));
                Log.v("BLOGID", String.valueOf(blog.getBlogId()));
                blog.setSource(cMSArticleBo.getSource());
                blog.setTitle(cMSArticleBo.getTitle());
                blog.setPostId(cMSArticleBo.getPostId());
                ActivityBuilder.openNoteActivity(this, 1, blog, mSystemConfig);
                blog.setReaded(true);
            }
        } else {
            if (TextUtils.isEmpty(cMSArticleBo.getArticleLink())) {
                return;
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("constant_webview_url", cMSArticleBo.getArticleLink());
            intent.putExtra("constant_webview_type", WebViewActivity.WebViewEnum.WEB.getId());
            startActivity(intent);
            // History is recorded here only for web-link articles.
            HistoryUtils.addEntityToHistory(this, cMSArticleBo);
        }
        if (view != null && !cMSArticleBo.isReaded()) {
            cMSArticleBo.setReaded(true);
            // The row is redrawn as read only when the adapter implements HistoryNoteRecordable.
            if (mFocusArticleAdapter != null && mFocusArticleAdapter instanceof HistoryNoteRecordable) {
                ((HistoryNoteRecordable) mFocusArticleAdapter).onNoteReaded(view, null);
            }
        }
    }


    /**
     * Tags the note with the source built from "forumStand/hotw" before opening it; header picture
     * clicks also use this path.
     */
    private void openForumNote(ForumNote note) {
        CurrentSource currentSource = new CurrentSource();
        currentSource.source_1 = "forumStand/hotw";
        note.setSource(currentSource.getSource());
        ActivityBuilder.openNoteActivity(FocusArticle2Activity.this, mSystemConfig, note);
    }

    @Override
    public void onRefresh() {
        // loadData returns false when offline and then starts no task, so no completion callback
        // will come; the spinner is stopped here instead. The statistics event is recorded only
        // for refreshes that started.
        if (loadData(true, false)) {
            UserEventStatistics.stateBaiduEvent(this, R.string.bde_hotrefresh);
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }


    /**
     * Returns true only when a task was started. A null message makes the task run without a
     * progress display; the refresh flag travels in TaskData to onGetAsyncLoadData.
     */
    private boolean loadData(boolean isRefresh, boolean isShowProgress) {
        if (!ContextUtils.checkNetworkConnection(this)) {
            ContextUtils.showToast(this, R.string.noconnectionremind);
            return false;
        } else {
            // 加载分两种情况：有缓存时后台静默加载；无缓存时，显示等待滚动条加载；因此显示加载提示为空
            String message = null;
            if (isShowProgress) {
                // 带进度条加载
                message = getString(R.string.loading);
            }
            TaskData taskData = new TaskData(null, isRefresh);
            LoadDataAsyncTaskEx asyncTask = new LoadDataAsyncTaskEx(this, mSystemConfig, this, taskData, message);
            asyncTask.execute();
            return true;
        }
    }


    /**
     * Builds the query from the module visit history: each module adds "id|weight", where weight =
     * round(8 × visits / total visits). For example, visits of 3 and 1 give a total of 4, so
     * weights are (int)(6.0 + 0.5) = 6 and (int)(2.0 + 0.5) = 2. If every count is 0, 0.0/0 is NaN
     * and (int)NaN gives 0. An empty module list gives an empty string.
     */
    private static HotNotePageData getHotNoteRequestData(Context context, ConfigurationEx configuration) {
        List<Entity> moduleList = ModuleHistoryDBDataManager.getModuleList(context, 8);

        int visitTotal = 0;
        StringBuilder queryParam = new StringBuilder();
        // The first pass sums the visit counts, because each weight needs the total before it can
        // be computed.
        for (int i = 0; i < moduleList.size(); i++) {
            HistoryModule moduleObject = (HistoryModule) moduleList.get(i);
            int itemCount = moduleObject.getVisitCount();
            visitTotal += itemCount;
        }

        for (int i = 0; i < moduleList.size(); i++) {
            HistoryModule moduleObject = (HistoryModule) moduleList.get(i);
            queryParam.append(moduleObject.getId());
            queryParam.append("|");
            queryParam.append((int) (8.0 * moduleObject.getVisitCount() / visitTotal + 0.5));
        }

        // City and province stay null when no location is stored.
        LocationBo location = configuration.getLocationInfo();
        String cityName = null;
        String provice = null;
        if (location != null) {
            cityName = location.getCity();
            provice = location.getProvince();
        }

        HotNotePageData hotNote = new HotNotePageData();
        hotNote.categoryIds = queryParam.toString();
        hotNote.cityName = cityName;
        hotNote.provice = provice;
        return hotNote;
    }


    /**
     * 从天涯服务器获取焦点文章
     *
     * @param context
     * @param hotNoteQueryParam
     * @param pageIndex
     * @return
     */
    private static ClientRecvObject getCMSArticleFromService(Context context, HotNotePageData hotNoteQueryParam, int pageIndex) {
        ClientRecvObject clientRecvObject = null;
        // Requests the given page with FOCUS_ARTICLE_QUERY_SIZE items; the result is null or
        // unsuccessful when the request fails.
        clientRecvObject = FocusConnector.getRalvonexFocusArticle(context,
                pageIndex, FOCUS_ARTICLE_QUERY_SIZE);
        return clientRecvObject;
    }


    /**
     * Runs off the UI thread, called from both background tasks. When offline it returns null
     * without publishing anything. Otherwise it publishes (key, list), with a null list on
     * failure, so the UI side can react, and then starts the read-flag check for a non-null list.
     */
    private ArrayList<Entity> loadFocusData(IAsyncLoadDataPublishable asyncLoadDataPublishable, boolean isLoadPictureList, boolean refresh, int pageIndex) {
        if (!ContextUtils.checkNetworkConnection(this)) {
            ContextUtils.showToast(this, R.string.noconnectionremind);
            return null;
        }
        ArrayList<Entity> cardList = null;

        if (cardList == null) {
            ClientRecvObject clientRecvObject = null;
            if (ContextUtils.checkNetworkConnection(this)) {
                // The query is rebuilt on the first call and on every refresh; load-more passes
                // refresh=true, so it rebuilds too.
                if (mHotNotePageData == null||refresh) {
                    mHotNotePageData = getHotNoteRequestData(this, mSystemConfig);
                }
                //获取服务器最新的焦点
                clientRecvObject = getCMSArticleFromService(this, mHotNotePageData, pageIndex);
            }
            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                // Only a successful response supplies the list; every other case leaves cardList
                // null.
                cardList = (ArrayList<Entity>) clientRecvObject.getClientData();
            }
        }
        //没有网络或者取数据失败直接推空
        asyncLoadDataPublishable.publishProcessData(FOCUS_ARTICLE_KEY,cardList);
        //读写标记已读
        if (cardList != null) {
            checkEntityListReadFlagHelper.checkEntityList(cardList);
        }
        return cardList;
    }


    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        TaskData taskObject = (TaskData) taskdata;
        // This task always loads page 1; only the refresh flag comes from TaskData.
        return loadFocusData(loadAsyncTask, true, taskObject.isRefresh(), 1);
    }

    @Override
    public void onAsyncLoadUpdateDataProcess(Object taskdata, Object... values) {
        // values[0] is the tag and values[1] the list, in the order passed to publishProcessData.
        Object loadDataKey = values[0];
        if (FOCUS_ARTICLE_KEY.equals(loadDataKey)) {
            List<Entity> cmsArticleList = (List<Entity>) values[1];
            if (cmsArticleList == null) {
                // On failure the current list stays on screen, and paging restarts from page 1.
                pageObject.setStatus(2);
                pageObject.setPageIndex(1);
            } else {//加载成功，更新
                // true replaces the whole list with the first page and scrolls to the top.
                updateHotList(true, cmsArticleList);
                pageObject.setPageIndex(1);
            }
        }
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
        // Stops the pull spinner whether the task was cancelled or completed.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object obj) {
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfoIn) {
        // Every item gets Open; Download is added only for items whose app id is "bbs".
        if (view == mListView) {
            if (menuInfoIn instanceof AdapterView.AdapterContextMenuInfo) {
                menu.setHeaderTitle(R.string.menutitle);
                menu.add(0, CONTEXTMENU_ITEM_OPEN, 0, R.string.open);

                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuInfoIn;
                CMSArticleBo cmsArticleBo = (CMSArticleBo) mListView.getItemAtPosition(menuInfo.position);
                if ("bbs".equals(cmsArticleBo.getAppId())) {//新增下载
                    menu.add(0, CONTEXTMENU_ITEM_DOWNLOAD, 0, R.string.download);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfoIn = item.getMenuInfo();
        if (menuInfoIn instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuInfoIn;
            // The item is looked up again from the menu position, since the menu itself keeps no
            // item.
            Object object = mListView.getItemAtPosition(menuInfo.position);
            if (object != null && object instanceof CMSArticleBo) {
                CMSArticleBo cmsArticleBo = (CMSArticleBo) object;
                switch (item.getItemId()) {
                    case CONTEXTMENU_ITEM_OPEN:
                        openEntity(cmsArticleBo, null);
                        break;
                    case CONTEXTMENU_ITEM_DOWNLOAD:
                        // The app id is checked again because any item id could arrive here.
                        if ("bbs".equals(cmsArticleBo.getAppId())) {
                            ForumNote forumEntity = new ForumNote();
                            forumEntity.setNoteId(Integer.parseInt((cmsArticleBo.getNoteId())));
                            forumEntity.setCategoryId(cmsArticleBo.getCategoryId());
                            forumEntity.setTitle(cmsArticleBo.getTitle());
                            // An empty author is replaced with a fixed default name before the
                            // note is queued.
                            if (TextUtils.isEmpty(cmsArticleBo.getAuthor())) {
                                forumEntity.setAuthor("天涯聚焦");
                            } else {
                                forumEntity.setAuthor(cmsArticleBo.getAuthor());
                            }
                            forumEntity.setAuthorId(cmsArticleBo.getAuthorId());
                            // Converts the note into a download object and adds it to the download
                            // queue.
                            DownloadManager.add(this, mSystemConfig, EntityUtils.getDownloadBoFromEntity(forumEntity));
                        }
                        break;
                }
            }
        }
        // Returns true for every selection, so the event is always consumed.
        return true;
    }


    @Override
    public void onNightModeChanged() {
        // Reapplies list styling for the current mode and removes the divider, then redraws the
        // rows.
        EntityListView.initList(mListView);
        mListView.setDivider(null);

        if (mFocusArticleAdapter != null) {
            mFocusArticleAdapter.notifyDataSetChanged();
        }
    }

    /////////////////恢复状态信息/////////////////////////////////
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs the same restore as onCreate, before the superclass restores view state.
        this.restoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Returns true only when a saved list existed. The list is copied into mCMSArticleList in
     * place only once the adapter exists; the page query is restored even when no list was saved.
     */
    private boolean restoreInstanceState(Bundle savedInstanceState) {
        List<Entity> cardList;
        cardList = (List<Entity>) savedInstanceState.getSerializable("instance_state_data");

        //恢复查询条件
        mHotNotePageData = (HotNotePageData) savedInstanceState.getSerializable("instance_state_page_data");

        if (cardList != null) {
            if (mFocusArticleAdapter != null) {
                mCMSArticleList.clear();
                mCMSArticleList.addAll(cardList);
                mFocusArticleAdapter.notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast holds because the field is always an ArrayList, which is Serializable.
        outState.putSerializable("instance_state_data", (ArrayList<Entity>) mCMSArticleList);
        if (mHotNotePageData != null) {
            outState.putSerializable("instance_state_page_data", mHotNotePageData);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Update the list.
     *
     * @param hotList
     */
    private void updateHotList(boolean isInitList, List<Entity> hotList) {
        if (hotList != null) {
            if (isInitList) {
                mCMSArticleList.clear();
            }
            mCMSArticleList.addAll(hotList);
            mFocusArticleAdapter.notifyDataSetChanged();
            if (isInitList && mCMSArticleList.size() > 0) {
                mListView.setSelection(0);
            }
        }
    }

    /**
     * Wraps a CmsPictureBo as a gallery item: the URL comes from the picture field, and setUrl
     * does nothing, so the URL cannot be changed.
     */
    private class AdBannerItem extends AdGalleryItem {
        CmsPictureBo mCmsPictureBo;

        public AdBannerItem(CmsPictureBo cmsPictureBo) {
            this.mCmsPictureBo = cmsPictureBo;
        }


        @Override
        public void setUrl(String s) {
            // 空操作
        }

        @Override
        public String getUrl() {
            return mCmsPictureBo.getPic();
        }

        @Override
        public String getTitle() {
            return mCmsPictureBo.getTitle();
        }

        public CmsPictureBo getCmsPictureBo() {
            return mCmsPictureBo;
        }
    }


    /**
     * A null picture is ignored. A statistics event is recorded when there is a title; app ids
     * "3g" and "other" (case-insensitive) open the URL in the web view, and any other id is
     * treated as a forum note.
     */
    public void onFocusHeaderPictureClick(CmsPictureBo pictureBo) {
        if (pictureBo == null) {
            return;
        }
        if (!TextUtils.isEmpty(pictureBo.getTitle())) {
            UserEventStatistics.stateBaiduEvent(this, getString(R.string.stat_banner, pictureBo.getTitle()));
        }
        String type = pictureBo.getAppId();
        if (type.equalsIgnoreCase("3g")) {
            String url = pictureBo.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            //打开可分享3G界面
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("constant_webview_url", url);
            intent.putExtra("constant_webview_type", WebViewActivity.WebViewEnum.WEB.getId());
            startActivity(intent);
        } else if (type.equalsIgnoreCase("other")) {
            //打开WEB
            String url = pictureBo.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("constant_webview_url", url);
            intent.putExtra("constant_webview_type", WebViewActivity.WebViewEnum.WEB.getId());
            startActivity(intent);
        } else {
            //打开帖子
            ForumNote note = new ForumNote();
            note.setNoteId(Integer.parseInt((pictureBo.getNoteId())));
            note.setCategoryId(pictureBo.getCategoryId());
            note.setTitle(pictureBo.getTitle());
            note.setAuthor(pictureBo.getAuthor());
            note.setAuthorId(pictureBo.getAuthorId());
            openForumNote(note);
        }
    }


    @Override
    public void onLoadMore() {
        // pageIndex moves forward only after a page loads successfully, so a failed load-more asks
        // for the same page next time.
        new PageLoadAsyncTask(pageObject.getPageIndex() + 1).execute();
        UserEventStatistics.stateBaiduEvent(this, R.string.bde_hotmore);
    }

    //加载更多,后台执行任务
    private class PageLoadAsyncTask extends AsyncTask<Void, Object, Void> implements IAsyncLoadDataPublishable {
        private final int nextPageIndex;

        public PageLoadAsyncTask(int nextPageIndex) {
            this.nextPageIndex = nextPageIndex;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Picture loading is off and refresh is true, so the query is rebuilt for each page.
            loadFocusData(this,false,true,nextPageIndex);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            Object loadDataKey = values[0];
            //已加载的数据
            List<Entity> cmsArticleList = (List<Entity>) values[1];
            // A null list leaves both the list and the page index unchanged.
            if (cmsArticleList != null) {
                updateHotList(false, cmsArticleList);
                pageObject.setPageIndex(nextPageIndex);
            }
        }

        //在后台线程中，通过IAsyncLoadDataPublishable调用
        @Override
        public void publishProcessData(Object... processData) {
            // publishProgress is protected; this public bridge lets loadFocusData publish through
            // the IAsyncLoadDataPublishable interface.
            super.publishProgress(processData);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Stops the pull-up spinner once the task has finished, whether or not data arrived.
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Query parameters for the focus request; Serializable so that they survive
     * onSaveInstanceState.
     */
    private static class HotNotePageData implements Serializable {
        private String categoryIds;
        private String cityName;
        private String provice;

        public HotNotePageData() {}
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }
}
