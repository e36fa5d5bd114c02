/*
 * Shows a pull-to-refresh list of long forum notes, with a banner carousel as its header, and
 * loads both through ProgressTask jobs. loadData(boolean,int,boolean) starts one job tagged 1001
 * for banners, but only for page 1 or a forced load, and one job tagged 1002 for the list. Each
 * job runs loadData(LoadDataTask,Object), which can report cached data first and then network data
 * through reportProgress. onLoadProgress writes the reported lists into the entities and banners
 * lists that the adapter and BannerView show. onLoadComplete ends the refresh indicator, caches
 * new banners and shows errors. Helper classes in this package read and change adapter, banners
 * and pageIndex directly.
 */
package cn.ralvonex.android.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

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
import cn.ralvonex.android.ui.WebViewActivity.WebViewEnum;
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
 * LongTabFragment
 *
 */
@SuppressWarnings("unchecked")
public class LongTabFragment extends TabFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        ItemClickListener, ProgressLoadListener {
    /**
     * Backing list for the EntityAdapter; onLoadProgress and restoreState change it in place and
     * then call notifyDataSetChanged.
     */
    private final List<Entity>   entities = new ArrayList<Entity>();
    private EmptyStateView       loadingHelper;
    private PullToRefreshListView listView;
    private ColumnService        columnService;
    private ImageSize            imageSize;
    private SplashSettings       settings;
    /**
     * Package-visible so ColumnServiceCallback and NoteItemClickListener can redraw or restyle
     * rows; it stays null until onCreateView first runs.
     */
    BaseAdapter                  adapter;
    private Button               toTopButton;
    private Button               refreshButton;
    private BannerView           bannerView;
    private RelativeLayout       bannerContainer;
    /**
     * viewpager数据源
     */
    final List<BannerViewPagerItem> banners = new ArrayList<BannerViewPagerItem>();
    /**
     * 获取列表数据页码
     */
    int                          pageIndex;
    /**
     * 每页数据条数
     */
    private final int            pageSize = 20;
    /**
     * Inflated once and then kept, so later onCreateView calls return the same tree without
     * rebuilding it or reloading data.
     */
    private View                 rootView;
    private UpbarView            upbarView;
    /**
     * 右按钮
     */
    private Button               rightButton;
    /**
     * 状态栏主题背景色
     */
    private RelativeLayout       titleContainer;

    /**
     * Built at construction time, because onCreate hands it to the ColumnService it creates.
     */
    private final FacadeListener callback = new ColumnServiceCallback(this);

    final ThrottledItemClickListener itemClickListener = new NoteItemClickListener(this);

    /**
     * Paging starts at page 1; afterwards pageIndex holds the last page whose data reached
     * onLoadProgress.
     */
    public LongTabFragment() {
        pageIndex = 1;
    }

    /**
     * Kept from onAttach and used in applyTheme for theme resource and status bar lookups.
     */
    private Context attachedActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settings is used by every UserSession check and every ProgressTask, so it must exist
        // before onCreateView runs.
        settings = new ConfigPreferences(getActivity());
        columnService = new ColumnService(getActivity(), callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view tree only on the first call; later calls skip straight to the login and
        // theme updates below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_long_child_layout, container, false);
            titleContainer = (RelativeLayout) rootView.findViewById(R.id.view_title);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);

            // Header row that holds the banner carousel; it is added to the list further down,
            // before setAdapter.
            View headerView = View.inflate(getActivity(), R.layout.item_editer_recommand_header, null);
            bannerContainer = (RelativeLayout) headerView.findViewById(R.id.image_recommand_play_view);

            // 初始化标题
            upbarView = (UpbarView) rootView.findViewById(R.id.upbar_view);
            upbarView.setVisibility(View.VISIBLE);
            upbarView.setRightButtonText(R.string.text_upbar_bookrack_title);
            upbarView.setUpbarCallbackListener(this);
            rightButton = upbarView.getRightTextButton();

            adapter = new EntityAdapter(getActivity(), entities);

            toTopButton = (Button) rootView.findViewById(R.id.button_gotop);
            toTopButton.setOnClickListener(this);
            listView.getRefreshableView().setOnScrollListener(this);

            View blankLayout = rootView.findViewById(R.id.empty_layout);
            loadingHelper = new EmptyStateView(getActivity(), blankLayout);
            loadingHelper.setContentVisible(false);
            // The blank layout is shown whenever the list adapter is empty.
            listView.setEmptyView(blankLayout);

            listView.setOnItemClickListener(itemClickListener);
            listView.setOnRefreshListener(new LongTabRefreshListener(this));
            refreshButton = (Button) rootView.findViewById(R.id.refresh_button);
            refreshButton.setOnClickListener(new RefreshClickListener(this));
            // Below Android 4.4, header views must be added before setAdapter, so this order
            // matters.
            listView.getRefreshableView().addHeaderView(headerView);
            listView.getRefreshableView().setDivider(null);
            listView.setAdapter(adapter);
            // resizeBanner must run first, because it sets imageSize, which setupBanner passes to
            // BannerView.
            resizeBanner();
            setupBanner();
            // Initial load: not forced, page 1, with a loading message; page 1 means both the
            // banner job and the list job start.
            loadData(false, 1, true);
        }

        // Checked on every view creation. onEventMainThread(UserHolder) applies the same rule when
        // the user changes later.
        if (UserSession.loadUser(settings) != null) {
            if (rightButton != null) {
                rightButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (rightButton != null) {
                rightButton.setVisibility(View.GONE);
            }
        }
        refreshTheme();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment has saved state; after restoring it, the refresh indicator is
        // ended.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            listView.onRefreshComplete();
        }
    }

    /**
     * Reads the three keys written by onSaveInstanceState. Banners are replaced only by a
     * non-empty list, while entities are replaced by any non-null list. pageIndex falls back to 1
     * when its key is absent. Returns true only when entities were restored.
     */
    private boolean restoreState(Bundle savedInstanceState) {
        List<Entity> savedEntities = (List<Entity>) savedInstanceState.getSerializable("instance_state_data_LongTabFragment_long");
        pageIndex = savedInstanceState.getInt("instance_state_LongTabFragment_long", 1);

        List<BannerViewPagerItem> bannerlist = (List<BannerViewPagerItem>) savedInstanceState
                .getSerializable("instance_state_data_LongTabFragment_banner");
        if (bannerlist != null && bannerlist.size() > 0) {
            banners.clear();
            banners.addAll(bannerlist);
            // bannerView is normally set by now, because onCreateView runs before
            // onActivityCreated.
            if (bannerView != null) {
                bannerView.refresh();
                bannerView.startAutoScroll();
            }
        }

        if (savedEntities != null) {
            entities.clear();
            entities.addAll(savedEntities);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    private void setupBanner() {

        BannerClickHandler listener = new BannerClickHandler(this);

        // The banners list is passed in here, and every later change to that list is followed by
        // bannerView.refresh().
        bannerView = new BannerView(getActivity(), banners, imageSize, listener);
        bannerContainer.addView(bannerView.getRootLayout());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both lists are ArrayLists, which implement Serializable, so the casts below succeed.
        outState.putInt("instance_state_LongTabFragment_long", pageIndex);
        outState.putSerializable("instance_state_data_LongTabFragment_long", (Serializable) entities);
        outState.putSerializable("instance_state_data_LongTabFragment_banner", (Serializable) banners);
    }

    @Override
    public void onResume() {
        // Auto-scroll runs only while the fragment is resumed: it starts here and stops in
        // onPause.
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * 重新适配banner大小
     */
    private void resizeBanner() {
        // banner高度是宽度的320/640 根据分辨率宽度来设置banner高宽
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Keeps the banner at a 2:1 ratio. For example, a 1080-pixel-wide screen gives 1080 * 320
        // / 640 = 540 pixels of height. Multiplying before the integer division avoids rounding
        // early.
        int height = screenWidth * 320 / 640;
        ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
        lp.height = height;
        lp.width = screenWidth;
        bannerContainer.setLayoutParams(lp);
        // Banner images are requested at the same size as the container.
        imageSize = new ImageSize(screenWidth, height);
    }

    /**
     * Recolors the page for the read-mode flag. rootView, upbarView, rightButton and
     * titleContainer are used without null checks, so onCreateView must have run first.
     */
    @Override
    public void applyTheme(boolean isReadModel) {

        rootView.findViewById(R.id.root).setBackgroundColor(ThemeResources.getLightBackgroundColor(getActivity(), isReadModel));
        upbarView.setWindowTitleColor(ThemeResources.getBlueTitleColorRes(attachedActivity));

        rightButton.setTextColor(this.getResources().getColor(ThemeResources.getBlueTitleColorRes(attachedActivity)));

        // titleContainer becomes a full-width strip exactly as tall as the status bar, with the
        // upbar background; on API levels below 19 it is hidden instead.
        titleContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(attachedActivity)));
        titleContainer.setBackgroundResource(ThemeResources.getUpbarViewBackgroundRes(attachedActivity));

        // 4.4以下
        if (android.os.Build.VERSION.SDK_INT < 19) {
            titleContainer.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.getRefreshableView().setDivider(null);
            listView.updateTheme();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (loadingHelper != null) {
            loadingHelper.applyTheme();
        }
        rootView.findViewById(R.id.footer_layout).setBackgroundResource(ThemeResources.getListTitleDividerRes(getActivity()));
    }

    /**********************************************************************************************
     * 加载 loadData listener 取消
     **********************************************************************************************/
    void loadData(boolean isNeedCheckExpired, int startPageIndex, boolean isProgressable) {
        // When offline, shows the error state and ends any pull-to-refresh instead of starting
        // jobs. Otherwise, a page-1 or forced load also starts the banner job (1001), and every
        // call starts the list job (1002). Both jobs carry the page number as holder state and get
        // a loading message only when isProgressable, otherwise null. For example, an unforced
        // pull-up for page 3 starts only the 1002 job.
        if (!UiHelper.isNetworkAvailable(getActivity())) {
            loadingHelper.showError(true);
            UiHelper.showToastResId(getActivity(), R.string.networkerror);
            listView.onRefreshComplete();
        } else {
            loadingHelper.showError(false);
            // 加载banner数据（1001: banner, 1002: 列表）
            if (isNeedCheckExpired || startPageIndex == 1)  {
                ValueHolder bannerValueHolder = new ValueHolder(1001, null, isNeedCheckExpired);
                bannerValueHolder.setState(startPageIndex);
                ProgressTask bannerProgressTask = new ProgressTask(getActivity(), settings, this, bannerValueHolder,
                        isProgressable ? getActivity().getString(R.string.loading) : null);
                bannerProgressTask.execute();
            }
            ValueHolder entityValueHolder = new ValueHolder(1002, null, isNeedCheckExpired);
            entityValueHolder.setState(startPageIndex);
            ProgressTask entityProgressTask = new ProgressTask(getActivity(), settings, this, entityValueHolder,
                    isProgressable ? getActivity().getString(R.string.loading) : null);
            entityProgressTask.execute();
        }
    }

    /**
     * Job body for both codes. The value returned here reaches onLoadComplete, and each list
     * passed to reportProgress reaches onLoadProgress. Returning ApiResult.DEFAULT ends the job on
     * fresh cached data without any network call.
     */
    @Override
    public Object loadData(LoadDataTask loadtask, Object parameter) {
        ValueHolder requestor = (ValueHolder) parameter;
        ApiResult bean = null;
        int  startPageIndex = requestor.getState();
        if (requestor.getCode() == 1001) {

            // Step 1:启动时从本地缓存读取
            if (startPageIndex == 1 && !requestor.isEnabled()) {
                EntityCacheject cache = CacheManager2.getCache(getActivity(), "LongTabFragment_banner");
                if (cache != null && cache.getData() != null) {
                    loadtask.reportProgress((ArrayList<Entity>) cache.getData());
                    if (!DateUtil.isExpired(cache.getCacheTime(), 1)) {
                        return ApiResult.DEFAULT;
                    }
                }
            }

            // Step 2:访问Internet更新
            if (isAdded()) {
                bean = EbookStandConnector.getEditorRecommend(getActivity(), 4, null);

            }

        } else {
            List<Entity> localEntities = null;
            EntityCacheject cache = null;
            // Step 1启动时从本地缓存读取
            if (startPageIndex == 1 && !requestor.isEnabled()) {
                cache = CacheManager2.getCache(getActivity(), "LongTabFragment_long");
                if (cache != null && cache.getData() != null) {
                    if (entities.size() == 0) {
                        localEntities = (ArrayList<Entity>) cache.getData();

                        if (columnService != null && localEntities != null && !localEntities.isEmpty()) {
                            columnService.updateColumns(localEntities);
                        }
                        loadtask.reportProgress(localEntities);
                    }
                    // Fresh cache: reports it now if the empty-list step above skipped it, then
                    // stops without a network call.
                    if (!DateUtil.isExpired(cache.getCacheTime(), 1)) {
                        if (localEntities == null) {
                            localEntities = (List<Entity>) cache.getData();
                            if (columnService != null && localEntities != null && !localEntities.isEmpty()) {
                                columnService.updateColumns(localEntities);
                            }
                            loadtask.reportProgress(localEntities);
                        }
                        return ApiResult.DEFAULT;
                    }
                }
            }

            // Step 2:访问Internet更新

            if (isAdded()) {
                // Fetches page startPageIndex with pageSize (20) items.
                bean = EbookStandConnector.getEditorRecommendWithUser(getActivity(), startPageIndex, pageSize, null);
                if (bean != null && bean.isSuccess()) {
                    // 数据相同就不用更新
                    List<Entity> obj = (ArrayList<Entity>) bean.getData();
                    // If page 1 matches the cached copy already reported, returns without
                    // reporting or saving again, so the list is not redrawn.
                    if (startPageIndex == 1 && localEntities != null && ListUtil.isEqual(localEntities, obj)) return bean;

                    if (obj != null && !obj.isEmpty()) {
                        columnService.updateColumns(obj);
                    }
                    if (obj != null) {
                        loadtask.reportProgress(obj);
                    }
                    // Only page 1 is written to the cache, so the next launch shows the first page
                    // from the cache.
                    if (requestor.getState() == 1) {
                        CacheManager2.saveCache(getActivity(), "LongTabFragment_long", (Serializable) obj);
                    }
                } else if (cache != null && cache.getData() != null) {
                    List<Entity> obj = (ArrayList<Entity>) cache.getData();
                    if (obj != null && !obj.isEmpty()) {
                        columnService.updateColumns(obj);
                    }
                    loadtask.reportProgress(obj);
                }
            }
        }
        return bean;
    }

    /**
     * Ends the pull-to-refresh indicator for every job. List data has already arrived through
     * onLoadProgress, so only a successful banner job does more here. It rebuilds the carousel and
     * rewrites the banner cache only when the new list differs from the cached one.
     */
    @Override
    public void onLoadComplete(Object parameter, Object result) {
        listView.onRefreshComplete();
        ValueHolder requestor = (ValueHolder) parameter;
        ApiResult bean = (ApiResult) result;
        if (requestor.getCode() == 1001) {
            if (bean != null && bean.isSuccess()) {
                ArrayList<Entity> obj = (ArrayList<Entity>) bean.getData();
                if (obj != null && obj.size() > 0) {
                    banners.clear();
                    for (Entity entity : obj) {
                        // Every banner entity must be a LongForumNote, or this cast throws
                        // ClassCastException.
                        BannerViewPagerItem item = new BannerViewPagerItem((LongForumNote) entity);
                        banners.add(item);
                    }

                    bannerView.refresh();
                    bannerView.startAutoScroll();
                    EntityCacheject cache = CacheManager2.getCache(getActivity(), "LongTabFragment_banner");
                    List<Entity> cachedObj = null;
                    if (cache != null) cachedObj = (ArrayList<Entity>) cache.getData();
                    if (cachedObj == null || !ListUtil.isEqual(cachedObj, obj)) CacheManager2.saveCache(getActivity(), "LongTabFragment_banner", (Serializable) obj);
                }

            }
        }
        if (bean == null || !bean.isSuccess()) {
            // Errors are shown only while the fragment is attached, and never for the quiet page-1
            // load whose holder is not enabled; every other failed load shows them.
            if (isAdded() && (requestor.getState() != 1 || requestor.isEnabled())) {
                ErrorMessageHandler.handleResponseOnUi(getActivity(), bean);
            }

            if (requestor.getState() > 1) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onLoadCancelled(Object parameter) {
        listView.onRefreshComplete();
    }

    /**
     * Receives each list a job reports; result[0] is that list, and the holder code says whether
     * it is list or banner data.
     */
    @Override
    public void onLoadProgress(Object parameter, Object... result) {
        ValueHolder requestor = (ValueHolder) parameter;
        List<Entity> obj = (List<Entity>) result[0];
        if (requestor.getCode() == 1002) {
            // pageIndex follows the page that actually arrived, so the next pull-up asks for
            // pageIndex + 1.
            pageIndex = requestor.getState();
            if (requestor.getState() == 1) {
                entities.clear();
                entities.addAll(obj);
            } else {
                // Later pages drop items already shown, using equals, before appending, and this
                // edits the reported list itself. For example, page 2 returning [B, C] onto [A, B]
                // leaves [A, B, C].
                obj.removeAll(entities);
                entities.addAll(obj);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (requestor.getState() == 1) {
            }
        } else if (requestor.getCode() == 1001) {
            // Mirrors the banner rebuild in onLoadComplete, but without writing the cache; an
            // empty or null list leaves the current slides in place.
            if (obj != null && obj.size() > 0) {
                banners.clear();
                for (Entity entity : obj) {
                    BannerViewPagerItem item = new BannerViewPagerItem((LongForumNote) entity);
                    banners.add(item);
                }

                bannerView.refresh();
                bannerView.startAutoScroll();
            }
        }
    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    /**
     * A PictureModeHolder event redraws the list rows and the banner, then calls startAutoScroll
     * again after the refresh.
     */
    @Override
    public void onEventMainThread(PictureModeHolder event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (bannerView != null) {

            bannerView.refresh();
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onUpbarClick(View currentTab, int position, String item) {
        // Acts only for position 1, and only when a user is logged in and the user record loads;
        // it then opens a fixed page with the query f=a in a WebView.
        if (position == 1 && UserSession.isLoggedIn(settings) && UserSession.loadUser(settings) != null) {
            StringBuilder sBuilder = new StringBuilder("http://books.example/m/points/hy.jsp");
            sBuilder.append("?");
            sBuilder.append("f=a");
            String mNewURL = sBuilder.toString();
            Logger.debug("LongTabFragment", "zzzz onUpbarButtonClick mNewURL =" + mNewURL);
            MobclickAgent.onEvent(getActivity(), "LongTabMyBookrackClick");
            ActivityLauncher.startWebView(getActivity(), mNewURL, WebViewEnum.WEB.getId());
        }
    }

    @Override
    public void onEventMainThread(UserHolder event) {
        // Same visibility rule as in onCreateView: the right button is shown only while a user
        // record loads.
        if (UserSession.loadUser(settings) == null) {
            if (rightButton != null) {
                rightButton.setVisibility(View.GONE);
            }
        } else {
            if (rightButton != null) {
                rightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_gotop:
                // 回到顶部
                listView.getRefreshableView().setSelectionFromTop(0, 0);
                toTopButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (toTopButton != null) {
            // Runs on scroll state changes, not on every scroll frame. Positions count header rows
            // too, so a last visible position of 19 hides the button and 20 shows it.
            if (view.getLastVisiblePosition() >= 20) {
                toTopButton.setVisibility(View.VISIBLE);
            } else {
                toTopButton.setVisibility(View.GONE);
            }
        }
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // If the platform has no status_bar_height dimen, the identifier is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

}
