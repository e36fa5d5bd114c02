/*
 * Shows a pull-to-refresh list of reading entries with a banner carousel in its header.
 * requestData starts one ProgressTask tagged 1001 for banner items (only for page 1 or when its
 * flag is set) and one tagged 1002 for list entries, passing this activity as the
 * ProgressLoadListener. loadData fetches each page and can report cached page-1 data through
 * reportProgress before or instead of the network call. onLoadProgress merges reported lists into
 * the shared entities and banners lists that the adapter and BannerView draw. Both lists are saved
 * to and restored from the instance-state bundle, and banner auto-scroll follows resume and pause.
 */
package cn.ralvonex.android.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.EntityAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.cms.EbookStandConnector;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.BannerView;
import cn.ralvonex.android.widget.BannerViewPagerItem;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.log.Logger;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.ListUtil;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子书——长读
 */
public class RalvonexReadingActivity extends ActivityBase implements
        View.OnClickListener, AbsListView.OnScrollListener, ItemClickListener
        , ProgressLoadListener {
    /**
     * Rows drawn by the adapter, edited in place: onLoadProgress replaces them for page 1 and
     * appends for later pages, and onSaveInstanceState stores them as a Serializable.
     */
    private final List<Entity> entities = new ArrayList<Entity>();
    /**
     * Items given to BannerView at construction; the code always refills this list in place and
     * then calls refresh rather than handing BannerView a new list.
     */
    final List<BannerViewPagerItem> banners = new ArrayList<BannerViewPagerItem>();
    private PullToRefreshListView listView;
    BaseAdapter adapter;
    /**
     * Page index of the last list batch applied by onLoadProgress; saved with the instance state
     * and restored with a default of 1.
     */
    int currentPage = 1;
    /**
     * Number of entries asked for per list page in loadData.
     */
    private final int pageSize = 20;
    private Button backToTopButton;
    private BannerView bannerWidget;
    private RelativeLayout headerLayout;
    /**
     * Set by initBannerSize, which must run before initBanner hands it to BannerView.
     */
    private ImageSize imageSize;
    private EmptyStateView emptyViewHelper;
    private Button actionButton;
    private ColumnService facade;
    private SplashSettings accountManager;
    private UpbarView textViewUpper;
    private TextView textViewHint;
    private Button rightButton;
    /**
     * Listener given to the ColumnService created in onCreate.
     */
    private final FacadeListener facadeListener = new RalvonexReadingDataListener(this);
    final ThrottledItemClickListener itemClickListener = new RalvonexReadingItemClickListener(this);

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews creates headerLayout, initBannerSize resizes it and sets
        // imageSize, and only then can initBanner build the banner; requestData needs
        // emptyViewHelper and listView from initViews.
        super.onCreate(savedInstanceState);
        accountManager = new ConfigPreferences(this);
        facade = new ColumnService(this, facadeListener);
        setContentView(R.layout.tracker_onride);
        initViews();
        initBannerSize();
        initBanner();

        // Loads page 1 of both banner and list, showing the loading text.
        requestData(false, 1, true);

        // On recreation the saved entries, banners and page index are copied back, and any
        // pull-to-refresh indicator is ended.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            listView.onRefreshComplete();
        } else {
            requestData(false, 1, true);
        }

        // The right upbar button is visible only when a stored user is found; the UserHolder event
        // handler repeats this check later.
        if (UserSession.loadUser(accountManager) != null) {
            if (rightButton != null) rightButton.setVisibility(View.VISIBLE);
        } else {
            if (rightButton != null) rightButton.setVisibility(View.GONE);
        }
        updateTheme();
    }

    @SuppressWarnings("unchecked")
    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        // Add Header view
        View headerView = View.inflate(this, R.layout.view_banner, null);
        headerLayout = (RelativeLayout) headerView
                .findViewById(R.id.header_layout);

        textViewUpper = (UpbarView) findViewById(R.id.upbar_main);
        textViewHint = (TextView) textViewUpper
                .findViewById(R.id.upbar_text_hint);
        textViewUpper.setVisibility(View.VISIBLE);
        textViewUpper.setRightButtonText(R.string.mybookrack);
        textViewUpper.setUpbarCallbackListener(this);
        rightButton = textViewUpper.getRightTextButton();

        rightButton.setTextColor(getResources().getColor(R.color.white));

        // The adapter is built on the entities list itself, so notifyDataSetChanged after in-place
        // edits is enough to redraw rows.
        adapter = new EntityAdapter(this, entities);
        backToTopButton = (Button) findViewById(R.id.btn_back_top);
        backToTopButton.setOnClickListener(this);
        // The inner list's scroll state drives the back-to-top button in onScrollStateChanged.
        listView.getRefreshableView().setOnScrollListener(this);

        View emptyView = findViewById(R.id.empty_layout);
        emptyViewHelper = new EmptyStateView(this, emptyView);
        // Starts the empty view in its non-loading state; requestData later switches it between
        // error and normal.
        emptyViewHelper.showLoadingMessage(false);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(itemClickListener);
        // Separate listeners handle pull gestures and the retry button.
        listView.setOnRefreshListener(new RalvonexReadingPullListener(this));

        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setOnClickListener(new RalvonexReadingRetryClickListener(this));

        // The banner header is added before setAdapter below, which older Android releases require
        // for list header views.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().setDivider(null);
        // Set adapter to pulltorefreshListView
        listView.setAdapter(adapter);
    }

    /**
     * @param savedInstanceState
     * @return 恢复出列表数据返回为true，否则返回为false
     */
    @SuppressWarnings("unchecked")
    private boolean restoreState(Bundle savedInstanceState) {

        // Keys match those written in onSaveInstanceState. Banners are replaced only when a
        // non-empty list was saved; entities are replaced whenever a list was saved, even an empty
        // one, and false is returned only when none was saved.
        List<Entity> data = (List<Entity>) savedInstanceState
                .getSerializable("instance_state_data_LongTabFragment_long");
        currentPage = savedInstanceState.getInt(
                "instance_state_LongTabFragment_long", 1);
        List<BannerViewPagerItem> banner = (List<BannerViewPagerItem>) savedInstanceState
                .getSerializable("instance_state_data_LongTabFragment_banner");

        if (banner != null && banner.size() > 0) {
            banners.clear();
            banners.addAll(banner);
            if (bannerWidget != null) {
                bannerWidget.refresh();
                bannerWidget.startAutoScroll();
            }
        }
        if (data != null) {
            entities.clear();
            entities.addAll(data);
        } else {
            return false;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        return true;
    }

    private void initBanner() {
        final RalvonexReadingBannerListener viewpagerListener = new RalvonexReadingBannerListener(this);
        bannerWidget = new BannerView(this, banners, imageSize,
                viewpagerListener);
        headerLayout.addView(bannerWidget.getRootLayout());
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The lists are cast to Serializable, so their elements must also be serializable for the
        // bundle to be written.
        outState.putInt("instance_state_LongTabFragment_long", currentPage);
        outState.putSerializable("instance_state_data_LongTabFragment_long",
                (Serializable) entities);
        outState.putSerializable("instance_state_data_LongTabFragment_banner",
                (Serializable) banners);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        // Banner auto-scroll runs only while the activity is in the foreground: started here and
        // stopped in onPause.
        if (bannerWidget != null) {
            bannerWidget.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (bannerWidget != null) {
            bannerWidget.stopAutoScroll();
        }
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    private void initBannerSize() {
        int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
        // Keeps a 2:1 width-to-height ratio; multiplying before dividing limits integer
        // truncation, e.g. 1081 px wide gives 1081*320/640 = 540 px high.
        int height = widthPixels * 320 / 640;

        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = widthPixels;
        headerLayout.setLayoutParams(layoutParams);
        // The same size is passed to BannerView so banner images are loaded at the header's
        // dimensions.
        imageSize = new ImageSize(widthPixels, height);
    }

    @Override
    public void applyTheme(boolean isReverseTheme) {
        // isReverseTheme selects the background color; notifying the adapter rebinds visible rows
        // so they pick up the current theme.
        findViewById(R.id.root_view).setBackgroundColor(
                ThemeResources.getLightBackgroundColor(this,
                        isReverseTheme));
        if (listView != null) {
            listView.getRefreshableView().setDivider(null);
            listView.updateTheme();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyViewHelper != null) {
            emptyViewHelper.applyTheme();
        }
        textViewUpper.applyTheme();
        textViewHint.setTextColor(getResources().getColor(
                R.color.upbar_text_color));

        findViewById(R.id.content_layout).setBackgroundResource(
                ThemeResources.getListTitleDividerRes(this));
    }

    void requestData(boolean isReverseTheme, int pageIndex, boolean showProgress) {
        // Without a network the error state and a toast are shown, and onRefreshComplete ends any
        // pull gesture so its indicator does not keep spinning.
        if (!UiHelper.isNetworkAvailable(this)) {
            emptyViewHelper.showError(true);
            UiHelper.showToastResId(this, R.string.networknone);
            listView.onRefreshComplete();
        } else {
            emptyViewHelper.showError(false);
            //获取banner数据
            if (isReverseTheme || pageIndex == 1) {
                // Code 1001 marks banner work and the holder state carries the page index;
                // loadData and the callbacks branch on both.
                ValueHolder holder = new ValueHolder(1001, null, isReverseTheme);
                holder.setState(pageIndex);
                // A null message is passed when showProgress is false.
                ProgressTask task = new ProgressTask(this, accountManager, this, holder, showProgress ? getString(R.string.loading) : null);
                task.execute();
            }
            //获取长读数据
            ValueHolder holder = new ValueHolder(1002, null, isReverseTheme);
            holder.setState(pageIndex);
            ProgressTask task = new ProgressTask(this, accountManager, this, holder, showProgress ? getString(R.string.loading) : null);
            task.execute();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object loadData(LoadDataTask dataTask, Object paramEntity) {
        ValueHolder holder = (ValueHolder) paramEntity;
        ApiResult apiResult = null;
        List<Entity> entityList = null;
        EntityCacheject entityCacheject = null;
        // Page index set by requestData through setState.
        final int pageIndex = holder.getState();
        if (holder.getCode() == 1001) {
            String cacheKey = "LongTabFragment_banner";
            // Cache is consulted only for page 1 when isEnabled() is false: cached banners are
            // reported at once, and if they are not expired by DateUtil.isExpired with 1, the task
            // ends with SUCCESS without calling the connector.
            if (pageIndex == 1 && !holder.isEnabled()) {
                entityCacheject = CacheManager2.getCache(this, cacheKey);
                if (entityCacheject != null && entityCacheject.getCacheData() != null) {
                    entityList = (ArrayList<Entity>) entityCacheject.getCacheData();
                    // 如果存在缓存则先显示缓存
                    dataTask.reportProgress(entityList);
                    // 缓存数据没过期不请求数据直接结束任务
                    if (!DateUtil.isExpired(entityCacheject.getCacheTime(), 1)) {
                        return ApiResult.SUCCESS;
                    }
                }
            }
            apiResult = EbookStandConnector.getEditorRecommend(this, 4, null);
        } else {
            String cacheKey = "LongTabFragment_long";
            if (pageIndex == 1 && !holder.isEnabled()) {
                entityCacheject = CacheManager2.getCache(this, cacheKey);
                if (entityCacheject != null && entityCacheject.getCacheData() != null) {

                    // 如果存在缓存则先显示缓存
                    if (entities.size() == 0) {
                        entityList = (ArrayList<Entity>) entityCacheject.getCacheData();
                        if (facade != null && entityList != null && !entityList.isEmpty()) {
                            facade.prepareEntities(entityList);
                        }
                        dataTask.reportProgress(entityList);
                    }
                    // 缓存数据没过期不请求数据直接结束任务
                    if (!DateUtil.isExpired(entityCacheject.getCacheTime(), 1)) {
                        // With an unexpired cache and nothing reported yet because rows were on
                        // screen, the cached page is reported now, resetting the list to it before
                        // returning SUCCESS without a network call.
                        if (entityList == null) {
                            entityList = (List<Entity>) entityCacheject.getCacheData();
                            if (facade != null && entityList != null && !entityList.isEmpty()) {
                                facade.prepareEntities(entityList);
                            }
                            dataTask.reportProgress(entityList);
                        }
                        return ApiResult.SUCCESS;
                    }
                }
            }
            // Reached for pages above 1, for forced loads, when no cache exists, or when the cache
            // has expired.
            apiResult = EbookStandConnector.getEditorRecommendWithUser(this, pageIndex, pageSize, null);

            if (apiResult != null && apiResult.isSuccess()) {
                List<Entity> resultList = (ArrayList<Entity>) apiResult.getData();
                // 与已显示的缓存相同则不再刷新
                if (pageIndex == 1 && entityList != null && ListUtil.isSameList(entityList, resultList)) {
                    return apiResult;
                }

                if (resultList != null && !resultList.isEmpty()) {
                    facade.prepareEntities(resultList);
                }
                dataTask.reportProgress(resultList);

                // Only page 1 is written to the cache, so the cache always holds a first page.
                if (holder.getState() == 1) {
                    CacheManager2.saveCache(this, cacheKey, resultList);
                }
            } else {
                // On failure or a null result, the cache read earlier is reported instead; it is
                // read only for page 1 without isEnabled(), so other failed pages report nothing.
                if (entityCacheject != null && entityCacheject.getCacheData() != null) {
                    entityList = (ArrayList<Entity>) entityCacheject.getCacheData();
                    if (entityList != null && !entityList.isEmpty()) {
                        facade.prepareEntities(entityList);
                    }
                    // 如果存在缓存则传回缓存
                    dataTask.reportProgress(entityList);
                }
            }
        }
        // May be null when the connector returned nothing; onLoadComplete treats null as failure.
        return apiResult;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadComplete(Object paramEntity, Object result) {
        // Every finished task, banner or list, ends the pull-to-refresh indicator.
        listView.onRefreshComplete();

        ValueHolder holder = (ValueHolder) paramEntity;
        ApiResult apiResult = (ApiResult) result;

        if (holder.getCode() == 1001) {//1001 为bannner数据，
            if (apiResult != null && apiResult.isSuccess()) {
                // banner
                String cacheKey = "LongTabFragment_banner";
                List<Entity> entityTmp = (ArrayList<Entity>) apiResult.getData();
                List<Entity> entityCache = null;
                if (entityTmp != null && entityTmp.size() > 0) {
                    banners.clear();
                    for (Entity entity : entityTmp) {
                        // Each banner entity is cast to LongForumNote, so banner results must hold
                        // that type.
                        banners.add(new BannerViewPagerItem((LongForumNote) entity));
                    }
                    bannerWidget.refresh();
                    bannerWidget.startAutoScroll();

                    EntityCacheject entityCacheject = CacheManager2.getCache(this, cacheKey);
                    if (entityCacheject != null) {
                        entityCache = (ArrayList<Entity>) entityCacheject.getCacheData();
                    }
                    // The banner cache is rewritten only when missing or different from the new
                    // list, avoiding a write of identical data.
                    if (entityCache == null || !ListUtil.isSameList(entityCache, entityTmp)) {
                        CacheManager2.saveCache(this, cacheKey, entityTmp);
                    }
                }
            }
        }

        // Failures show a message except on a page-1 load with isEnabled() false, where cached
        // data may already be on screen; e.g. a failed page 2 shows a message, a failed first load
        // does not.
        if (apiResult == null || !apiResult.isSuccess()) {
            if (holder.getState() != 1 || holder.isEnabled()) {
                ErrorMessageHandler.handleResponseOnUi(this, apiResult);
            }
            if (holder.getState() > 1) {
                listView.onRefreshComplete();
            }
        }
    }
    @Override
    public void onLoadCancelled(Object paramEntity) {
        // A cancelled task must still end the pull-to-refresh indicator.
        listView.onRefreshComplete();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadProgress(Object paramEntity, Object... values) {
        ValueHolder holder = (ValueHolder) paramEntity;
        // The list passed to reportProgress in loadData arrives as the first value.
        List<Entity> entityTmp = (List<Entity>) values[0];

        // Page 1 replaces all rows; later pages drop entries already present (by equals) before
        // appending, e.g. rows [A,B] with batch [B,C] become [A,B,C].
        if (holder.getCode() == 1002) {
            currentPage = holder.getState();
            if (holder.getState() == 1) {
                entities.clear();
                entities.addAll(entityTmp);
            } else {
                entityTmp.removeAll(entities);
                entities.addAll(entityTmp);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (holder.getState() == 1) {
            }

        } else if (holder.getCode() == 1001) {
            // An empty or null banner batch leaves the current banners unchanged.
            if (entityTmp != null && entityTmp.size() > 0) {
                banners.clear();
                for (Entity entity : entityTmp) {
                    banners.add(new BannerViewPagerItem((LongForumNote) entity));
                }
                bannerWidget.refresh();
                bannerWidget.startAutoScroll();
            }
        }
    }
    @Override
    protected String getPageName() {
        return getClass().getName();
    }

    /**
     * Redraws list rows and banner images when a PictureModeHolder event arrives.
     */
    public void onEventMainThread(PictureModeHolder eventHolder) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (bannerWidget != null) {
            bannerWidget.refresh();
            bannerWidget.startAutoScroll();
        }
    }
    @Override
    public void onUpbarClick(View view, int buttonType, String columnId) {
        // Button type 1 opens the bookrack web page only for a logged-in session with a stored
        // user; it also logs the address and records an analytics event.
        if (buttonType == 1 && UserSession.isLoggedIn(accountManager)
                && UserSession.loadUser(accountManager) != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("http://book.reading.example/m/points/hy.jsp");
            sb.append("?f=a");
            String newURL = sb.toString();
            Logger.debug("LongTabFragment",
                    "zzzz onUpbarButtonClick mNewURL =" + newURL);
            MobclickAgent.onEvent(this, "LongTabMyBookrackClick");
            ActivityLauncher.startWebView(this, newURL, WebViewActivity.WebViewEnum.WEB.getId());
        }
    }

    /**
     * Re-checks the stored user on each UserHolder event, mirroring the visibility rule in
     * onCreate.
     */
    public void onEventMainThread(UserHolder user) {

        if (UserSession.loadUser(accountManager) == null) {
            if (rightButton != null) rightButton.setVisibility(View.GONE);
        } else {
            if (rightButton != null) rightButton.setVisibility(View.VISIBLE);
        }

    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (backToTopButton != null) {
            // Checked only when the scroll state changes, not on every scroll step; the button
            // appears once the last visible position reaches 20.
            if (view.getLastVisiblePosition() >= 20) {
                backToTopButton.setVisibility(View.VISIBLE);
            } else {
                backToTopButton.setVisibility(View.GONE);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_top:
                // Jumps to the first list position with no offset, then hides the button since the
                // top is now shown.
                listView.getRefreshableView()
                        .setSelectionFromTop(0, 0);
                backToTopButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
