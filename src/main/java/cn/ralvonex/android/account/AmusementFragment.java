/*
 * Shows a pull-to-refresh list of entities fetched page by page, headed by an auto-scrolling
 * banner, and keeps both on screen across restarts through a local cache and the saved instance
 * state. loadData(boolean, int, boolean) queues two kinds of ProgressTask, code 1001 for the
 * banner and 1002 for the list, each with this fragment as the ProgressLoadListener. The
 * listener's loadData reports cached lists first and then calls FunConnector. onLoadProgress
 * writes the reported lists into entities and bannerItems, and onLoadComplete stores fresh banner
 * data and shows errors. Banner clicks and facade data changes are handled by BannerClickListener
 * and DataChangeListener, which read bannerItems and listAdapter directly.
 */
package cn.ralvonex.android.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.EntityListAdapter;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.cms.FunConnector;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.BannerView;
import cn.ralvonex.android.widget.BannerViewPagerItem;
import cn.ralvonex.android.widget.PullRefreshListController;
import cn.ralvonex.android.widget.ScrollPosition;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.ListUtil;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 娱乐列表页
 *
 */
public class AmusementFragment extends BaseFragment implements AdapterView.OnItemClickListener, ScrollPosition,
        ProgressLoadListener {
    /**
     * Created in onCreate with dataChangeListener; loaded entity lists are passed to its
     * cacheEntities, and its change notifications redraw the list.
     */
    private ColumnService facade;
    private SplashSettings dataStore;
    /**
     * Backing list shared with EntityListAdapter, so every change here must be followed by
     * notifyDataSetChanged; it is also written whole into the saved state.
     */
    private final List<Entity> entities = new ArrayList<Entity>();
    private PullRefreshListController pullRefreshView;
    private BannerView bannerView;// 顶部的banner
    private RelativeLayout bannerContainer;
    /**
     * Package-visible so DataChangeListener can refresh it.
     */
    BaseAdapter listAdapter;
    /**
     * Package-visible because BannerClickListener indexes it with the clicked banner position;
     * BannerView is built over this same list, so it is cleared and refilled in place, never
     * replaced.
     */
    final List<BannerViewPagerItem> bannerItems = new ArrayList<BannerViewPagerItem>();
    /**
     * Last page delivered by a code 1002 load; isAtTop asks for currentPage + 1, and the value is
     * saved across restarts.
     */
    private int currentPage = 1;
    /**
     * Computed in setupBannerHeight before initBannerView passes it to BannerView.
     */
    private ImageSize imageSize;
    private View contentView;
    private final FacadeListener dataChangeListener = new DataChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = new ConfigPreferences(getActivity());
        facade = new ColumnService(getActivity(), dataChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.amusement_fragment, container, false);
        pullRefreshView = new PullRefreshListController(getActivity(), contentView.findViewById(R.id.root_view));
        ListView listView = pullRefreshView.getListView();

        // The banner lives in a list header inflated without a parent, so it scrolls with the
        // list; addHeaderView with only a view gives the header null item data, which onItemClick
        // skips.
        View view = View.inflate(getActivity(), R.layout.amusement_banner_item, null);
        bannerContainer = (RelativeLayout)view.findViewById(R.id.amusement_banner_container);
        listView.addHeaderView(view);// 添加头部
        listAdapter = new EntityListAdapter(getActivity(), entities);

        // This fragment is the ScrollPosition callback, so isAtBottom and isAtTop drive the page-1
        // reload and the next-page load.
        pullRefreshView.setLoadMoreCallback(this);

        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        listView.setAdapter(listAdapter);

        // Order matters: setupBannerHeight sizes the container and sets imageSize, which
        // initBannerView then passes into the new BannerView; swapping them would hand BannerView
        // a null size.
        setupBannerHeight();// 设置banner比例
        initBannerView();

        // A recreated fragment rebuilds list and banner from the bundle without any load; a fresh
        // one loads page 1 of both banner and list.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            // Same footer mode that onLoadProgress sets when a page holds 20 or more items.
            pullRefreshView.setFooterMode(1);
        } else {
            loadData(false, 1, false);
        }
        updateTheme();
        return contentView;
    }

    /**
     * Reads back the keys written by onSaveInstanceState; the page defaults to 1. Banner items are
     * replaced only when the saved list is non-empty, while list entities are replaced whenever a
     * list was saved, even an empty one. Returns whether list data was found.
     */
    private boolean restoreState(Bundle savedInstanceState) {
        List data = (List)savedInstanceState.getSerializable("instance_state_data_AmusementFragment_long");
        currentPage = savedInstanceState.getInt("instance_state_AmusementFragment_long", 1);

        // 恢复banner数据
        List banners = (List)savedInstanceState.getSerializable("instance_state_data_AmusementFragment_banner");
        if (banners != null && banners.size() > 0) {
            bannerItems.clear();
            bannerItems.addAll(banners);
            // onCreateView calls initBannerView before this, so the banner view normally exists
            // here.
            if (bannerView != null) {
                bannerView.refresh();
                bannerView.startAutoScroll();
            }

        }
        boolean haveData = false;
        if (data != null) {
            haveData = true;
            entities.clear();
            entities.addAll(data);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
        return haveData;
    }

    /**
     * Wraps the shared bannerItems list in a BannerView whose clicks go to BannerClickListener,
     * and attaches its root layout to the header container.
     */
    private void initBannerView() {
        BannerClickListener bannerClickListener = new BannerClickListener(this);
        bannerView = new BannerView(getActivity(), bannerItems, imageSize, bannerClickListener);
        bannerContainer.addView(bannerView.getRootLayout());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match restoreState; both lists are ArrayLists, so the casts hold, but their
        // elements must also be serializable for the bundle to be written.
        outState.putInt("instance_state_AmusementFragment_long", currentPage);
        outState.putSerializable("instance_state_data_AmusementFragment_long", (Serializable)entities);
        outState.putSerializable("instance_state_data_AmusementFragment_banner", (Serializable)bannerItems);

    }

    /**
     * Auto-scroll runs only while the fragment is resumed; onPause stops it.
     */
    @Override
    public void onResume() {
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
     * 设置banner宽高比例
     */
    private void setupBannerHeight() {
        // Height keeps a 480:330 width-to-height ratio using integer division; for a
        // 1080-pixel-wide screen, 330 * 1080 / 480 = 356400 / 480 = 742 pixels.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = 330 * width / 480;
        ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
        params.height = height;
        params.width = width;
        bannerContainer.setLayoutParams(params);
        // Banner images are requested at exactly the container size.
        imageSize = new ImageSize(width, height);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs contentView, so it works only after onCreateView has inflated it; after recoloring the
     * page and title bar it redraws the list so rows pick up the new mode.
     */
    @Override
    protected void applyTheme(boolean nightMode) {
        contentView.findViewById(R.id.main_layout).setBackgroundColor(
                ThemeResources.getLightBackgroundColor(getActivity(), nightMode));
        View titleLayout = contentView.findViewById(R.id.title);
        titleLayout.setBackgroundResource(ThemeResources.getDividerLineColorRes(nightMode));
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Queues the banner load (code 1001) only for a refresh or page 1, then always queues the list
     * load (code 1002); the page number rides in the ValueHolder state. For example, isAtTop with
     * currentPage 3 queues only a code 1002 load for page 4, while isAtBottom queues both loads
     * for page 1.
     */
    private void loadData(boolean isCountClick, int pageIndex, boolean forceRefresh) {
        if (isCountClick || pageIndex == 1) {
            ValueHolder valueHolder = new ValueHolder(1001, null, isCountClick);
            valueHolder.setState(pageIndex);
            new ProgressTask(getActivity(), dataStore, this, valueHolder, null).execute();
        }
        ValueHolder valueHolder = new ValueHolder(1002, null, isCountClick);
        valueHolder.setState(pageIndex);
        new ProgressTask(getActivity(), dataStore, this, valueHolder).execute();
    }

    /**
     * Fetch step for both codes. For code 1001 on page 1 when isEnabled is false, any cached
     * banner list is reported first; if DateUtil.isWithinDays is false for the cache time,
     * CACHED_RESULT is returned and FunConnector is not called. Otherwise getFunDefault fetches
     * the banner, but only while the fragment is attached; a detached fragment yields null.
     */
    @Override
    public Object loadData(LoadDataTask progressTask, Object data) {

        ApiResult result = null;

        ValueHolder valueHolder = (ValueHolder)data;
        int pageIndex = valueHolder.getState();
        if (valueHolder.getCode() == 1001) {
            if (pageIndex == 1 && !valueHolder.isEnabled()) {
                EntityCacheject entityCacheject = CacheManager2.load(getActivity(),
                        "AmusementFragment_banner");
                if (entityCacheject != null && entityCacheject.getData() != null) {
                    List<Entity> list = (ArrayList)entityCacheject.getData();
                    progressTask.reportProgress(list);
                    if (!DateUtil.isWithinDays(entityCacheject.getTime(), 1)) {
                        return ApiResult.CACHED_RESULT;
                    }
                }
            }

            // do network
            if (isAdded()) {
                result = FunConnector.getFunDefault(getActivity(), 1, 4);
            }
        } else {
            // List branch. oldList keeps the cached page-1 list so that an identical network
            // answer can stop early.
            List<Entity> oldList = null;
            EntityCacheject entityCacheject = null;
            if (pageIndex == 1 && !valueHolder.isEnabled()) {
                entityCacheject = CacheManager2.load(getActivity(),
                        "AmusementFragment_long");
                if (entityCacheject != null && entityCacheject.getData() != null) {
                    List<Entity> list = null;

                    // 从缓存中取数据，但需要注意如果已经有数据，缓存中的就不用取
                    if (entities.size() == 0) {
                        list = (ArrayList<Entity>)entityCacheject.getData();
                        if (facade!= null&&list != null && !list.isEmpty()) {
                            facade.cacheEntities(list);
                        }
                        progressTask.reportProgress(list);
                    }

                    // When this cache-age test sends back CACHED_RESULT and the cache was skipped
                    // above because entities already held data, the cached list is reported anyway
                    // before returning.
                    if (!DateUtil.isWithinDays(entityCacheject.getTime(), 1)) {

                        if (list == null) {
                            list = (List<Entity>)entityCacheject.getData();
                            if (facade!= null&&list != null && !list.isEmpty()) {
                                facade.cacheEntities(list);
                            }
                            progressTask.reportProgress(list);
                        }
                        return ApiResult.CACHED_RESULT;
                    }
                    // oldList stays null when entities already had data, which disables the
                    // same-list shortcut below.
                    oldList = list;
                }
            }

            if (isAdded()) {
                // Requests page pageIndex with 20 items per page; onLoadProgress treats a page of
                // 20 or more as full.
                result = FunConnector.getFunByState(getActivity(), 0, pageIndex, 20);
                if (result != null && result.isSuccess()) {
                    List<Entity> current = (ArrayList<Entity>)result.getData();
                    // A page-1 answer equal to the cached list is neither reported nor saved
                    // again, so the cached copy already on screen stands.
                    if (pageIndex == 1 && oldList != null && ListUtil.isSameList(oldList, current)) {
                        return result;
                    }
                    if (current != null && !current.isEmpty()) {
                        facade.cacheEntities(current);
                    }
                    progressTask.reportProgress(current);
                    // Only page 1 is written to the cache, so a later cache read shows the first
                    // page, never a deeper one.
                    if (valueHolder.getState() == 1) {
                        CacheManager2.save(getActivity(), "AmusementFragment_long",
                                (ArrayList<? extends Entity>)current);
                    }
                } else if (entityCacheject != null && entityCacheject.getData() != null) {
                    List<Entity> current = (ArrayList<Entity>)entityCacheject.getData();
                    if (current != null && !current.isEmpty()) {
                        facade.cacheEntities(current);
                    }
                    progressTask.reportProgress(current);
                }
            }
        }
        // Null when the fragment was detached; onLoadComplete treats null like a failure.
        return result;
    }

    /**
     * Runs after each task and always ends the pull-to-refresh animation. A successful banner
     * result rebuilds bannerItems, restarts auto-scroll and saves the list under the banner cache
     * key only when it differs from what is stored. A failed or null result shows an error only
     * for list loads with isEnabled true, and on pages past the first switches the footer to mode
     * 3.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onLoadComplete(Object params, Object data) {
        pullRefreshView.finishRefreshing();
        ValueHolder valueHolder = (ValueHolder)params;
        ApiResult result = (ApiResult)data;
        if (valueHolder.getCode() == 1001) {// 加载顶部的banner
            if (result != null && result.isSuccess()) {
                ArrayList<LongForumNote> actions = (ArrayList<LongForumNote>)result.getData();
                if (actions != null && actions.size() > 0) {
                    bannerItems.clear();
                    // Every entry must be a LongForumNote, since each one is cast before being
                    // wrapped.
                    for (Entity action : actions) {
                        bannerItems.add(new BannerViewPagerItem((LongForumNote)action));
                    }
                    bannerView.refresh();
                    bannerView.startAutoScroll();
                    // 和本地缓存信息作比较，如果不同则刷新缓存数据
                    EntityCacheject entityCacheject = CacheManager2.load(getActivity(),
                            "AmusementFragment_banner");
                    List<Entity> oldList = null;
                    if (entityCacheject != null) {
                        oldList = (ArrayList<Entity>)entityCacheject.getData();
                    }
                    // 本地缓存和新数据相同就不保存数据，否则刷新保存
                    if (oldList == null || !ListUtil.isSameList(oldList, actions)) {
                        CacheManager2.save(getActivity(),
                                "AmusementFragment_banner",
                                (ArrayList<? extends Entity>)actions);
                    }
                }
            }
        }
        // 处理错误信息
        if (result == null || !result.isSuccess()) {
            // 顶部banner的错误不提示
            if (isAdded() && valueHolder.getCode() != 1001 && valueHolder.isEnabled()) {
                ErrorMessageHandler.handleResponseOnUi(getActivity(), result);
            }
            if (valueHolder.getState() > 1) {
                pullRefreshView.setFooterMode(3);
            }
        }
    }

    /**
     * A cancelled task still stops the refresh animation.
     */
    @Override
    public void onLoadCancelled(Object params) {
        pullRefreshView.finishRefreshing();
    }

    /**
     * getItemAtPosition counts the banner header, whose item is null, so taps on it fall through.
     * A tapped LongForumNote opens its detail screen; the first time, it is marked read and, when
     * the adapter is a ForumNoteStyler, only that row's title is recolored instead of redrawing
     * the whole list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if ((object != null) && (object instanceof LongForumNote)) {
            LongForumNote longForumNote = (LongForumNote)object;
            ActivityLauncher.startLongForumNote(getActivity(), longForumNote);
            if (!longForumNote.isReaded()) {
                longForumNote.setReaded(true);
                if ((listAdapter != null) && (listAdapter instanceof ForumNoteStyler)) {
                    ((ForumNoteStyler)listAdapter).applyTitleColor(view, longForumNote);
                }
            }
        }
    }

    /**
     * Applies reported lists. For code 1002, page 1 replaces entities, while later pages first
     * drop entries already present (removeAll uses equals and changes the reported list itself)
     * and then append. The footer mode uses the size taken before that removal: a page of 20 with
     * 3 repeats appends 17 but still counts as full and gives mode 1, while 12 items give mode 0.
     * For code 1001, a non-empty list rebuilds the banner.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onLoadProgress(Object params, Object... values) {
        ValueHolder valueHolder = (ValueHolder)params;
        List<Entity> data = (List<Entity>)values[0];
        if (valueHolder.getCode() == 1002) {
            currentPage = valueHolder.getState();
            int size = data.size();
            if (valueHolder.getState() == 1) {
                entities.clear();
                entities.addAll(data);
            } else {
                data.removeAll(entities);
                entities.addAll(data);
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            if (valueHolder.getState() == 1) {
            }
            if (size >= 20) {
                pullRefreshView.setFooterMode(1);
            } else {
                pullRefreshView.setFooterMode(0);
            }
        } else if (valueHolder.getCode() == 1001) {
            if (data != null && data.size() > 0) {
                bannerItems.clear();
                for (Entity action : data) {
                    bannerItems.add(new BannerViewPagerItem((LongForumNote)action));
                }
                bannerView.refresh();
                bannerView.startAutoScroll();
            }
        }
    }

    /**
     * Called by the pull-refresh controller; reloads banner and list from page 1 with isCountClick
     * true.
     */
    @Override
    public boolean isAtBottom() {
        loadData(true, 1, false);
        return true;
    }

    /**
     * Loads the page after the last one delivered.
     */
    @Override
    public boolean isAtTop() {
        loadData(false, currentPage + 1, false);
        return true;
    }

    /**
     * The tracking name is the fully qualified class name.
     */
    @Override
    protected String getTrackName() {
        return this.getClass().getName();
    }

    /**
     * Lets callers outside the lifecycle restart banner auto-scroll; stopBanner is its
     * counterpart.
     */
    public void refreshBanner() {
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }

    }

    public void stopBanner() {
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    /**
     * A picture-mode change redraws the list rows and rebuilds the banner pages, then restarts
     * auto-scroll.
     */
    @Override
    public void onEventMainThread(PictureModeHolder holder) {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (bannerView != null) {
            bannerView.refresh();
            bannerView.startAutoScroll();
        }
    }
}
