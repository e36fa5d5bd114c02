/*
 * Shows long forum notes as a paged pull-refresh list under an auto-scrolling banner header, and
 * each part has its own cache. Loads run as ProgressTasks tagged by the ValueHolder code: 1001 for
 * the banner and 1002 for the list. loadData reads the cache or the network and passes lists
 * through task.reportProgress. onLoadProgress merges list pages into notes or rebuilds the
 * banners. onLoadComplete also rebuilds the banners from a successful banner response and rewrites
 * the banner cache. The notes and banners lists are shared with the adapter, the BannerView, the
 * banner click listener and the saved state, and banner auto-scroll follows resume and pause.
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

import com.nostra13.universalimageloader.core.assist.ImageSize;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.BannerClickListener;
import cn.ralvonex.android.adapter.ForumEntityAdapter;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.cms.LongArticleConnector;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LongNoteFragment extends BaseFragment implements AdapterView.OnItemClickListener, ScrollPosition, ProgressLoadListener {
    private final List<Entity> notes = new ArrayList<Entity>();
    /**
     * Package-private so LongNoteBannerClickListener can look up tapped items. The BannerView is
     * built over this same list, so the code clears and refills it in place rather than replacing
     * it.
     */
    final List<BannerViewPagerItem> banners = new ArrayList<BannerViewPagerItem>();
    /**
     * Package-private for LongNoteFacadeListener. It stays null until onCreateView runs.
     */
    BaseAdapter adapter;
    private SplashSettings loader;
    private PullRefreshListController refreshHelper;
    private int page = 1;
    private ColumnService facade;
    private BannerView bannerHelper;
    private RelativeLayout bannerContainer;
    /**
     * Set by setupBannerSize and handed to the BannerView in setupBanner.
     */
    private ImageSize imageSize;
    private View rootView;
    private final FacadeListener facadeListener = new LongNoteFacadeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new ConfigPreferences(getActivity());
        facade = new ColumnService(getActivity(), facadeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.forum_entity_list, container, false);
        refreshHelper = new PullRefreshListController(getActivity(), rootView.findViewById(R.id.layout_refresh));
        ListView listView = refreshHelper.getListView();
        View headerView = View.inflate(getActivity(), R.layout.item_banner_header, null);
        bannerContainer = (RelativeLayout) headerView.findViewById(R.id.rl_banner_container);
        // The banner lives in a list header, which shifts list positions by one. onItemClick
        // therefore resolves rows through getItemAtPosition instead of indexing notes.
        listView.addHeaderView(headerView);
        adapter = new ForumEntityAdapter(this.getActivity(), notes);
        refreshHelper.setLoadMoreCallback(this);
        listView.setDivider(null);
        listView.setOnItemClickListener(LongNoteFragment.this);
        listView.setAdapter(adapter);

        // Sizing must run before setupBanner, which passes imageSize to the BannerView. Both must
        // run before restoreState, which refreshes that BannerView.
        setupBannerSize();
        setupBanner();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            refreshHelper.setFooterMode(1);
        } else {
            // Page 1 with the flag false starts both the banner task and the list task, and each
            // shows its cache first.
            loadPage(false, 1, false); // 首次加载
        }
        updateTheme();
        return rootView;
    }

    private boolean restoreState(final Bundle savedInstanceState) {
        // These keys must match those written in onSaveInstanceState. page falls back to 1 if its
        // key is missing.
        List<LongForumNote> cacheData = (List<LongForumNote>) savedInstanceState.getSerializable("instance_state_data_LongFragment_long");
        page = savedInstanceState.getInt("instance_state_LongFragment_long", 1);

        List<BannerViewPagerItem> bannerItems = (List<BannerViewPagerItem>) savedInstanceState.getSerializable("instance_state_data_LongFragment_banner");
        // A missing or empty saved banner list leaves the current banners untouched.
        if (bannerItems != null && bannerItems.size() > 0) {
            banners.clear();
            banners.addAll(bannerItems);
            if (null != bannerHelper) {
                bannerHelper.refresh();
                bannerHelper.startAutoScroll();
            }
        }
        if (cacheData != null) {
            notes.clear();
            notes.addAll(cacheData);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The click listener reads the banners field itself, so any item added later is reachable by
     * position.
     */
    private void setupBanner() {
        final BannerClickListener bannerClickListener = new LongNoteBannerClickListener(this);
        bannerHelper = new BannerView(getActivity(), banners, imageSize, bannerClickListener);
        bannerContainer.addView(bannerHelper.getRootLayout());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("instance_state_LongFragment_long", page);
        outState.putSerializable("instance_state_data_LongFragment_long", (Serializable) notes);
        // banners is an ArrayList, so the Serializable cast holds. restoreState reads it back
        // under this key.
        outState.putSerializable("instance_state_data_LongFragment_banner", (Serializable) banners);
    }

    @Override
    public void onResume() {
        // Auto-scroll runs only while the fragment is resumed. bannerHelper is null before
        // onCreateView.
        if (null != bannerHelper) {
            bannerHelper.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (null != bannerHelper) {
            bannerHelper.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Lets callers start or stop the banner outside the lifecycle. Both methods do nothing before
     * onCreateView creates the BannerView.
     */
    public void resumeBanner() {
        if (null != bannerHelper) {
            bannerHelper.startAutoScroll();
        }
    }

    public void pauseBanner() {
        if (null != bannerHelper) {
            bannerHelper.stopAutoScroll();
        }
    }

    private void setupBannerSize() {
        final int screenWidth = this.getActivity().getResources().getDisplayMetrics().widthPixels;
        final int width = screenWidth;
        // Keeps a 640:320 shape, so the height is half the width. For example, 1080 px wide gives
        // 1080 * 320 / 640 = 540 px high. Multiplying first keeps the integer result exact.
        final int height = screenWidth * 320 / 640;
        ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
        lp.height = height;
        lp.width = width;
        bannerContainer.setLayoutParams(lp);
        imageSize = new ImageSize(width, height);
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        rootView.findViewById(R.id.layout_header).setBackgroundColor(ThemeResources.getLightBackgroundColor(getActivity(), isNightMode));
        rootView.findViewById(R.id.v_header_bottom_line).setBackgroundResource(ThemeResources.getDividerLineColorRes(isNightMode));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPage(boolean enabledCache, int targetPage, boolean showLoadingDialog) {
        // The banner reloads only on page 1 or when the flag is true. Load more fetches the list
        // alone.
        if (enabledCache || targetPage == 1) {
            ValueHolder bannerState = new ValueHolder(1001, null, enabledCache);
            bannerState.setState(targetPage);
            final ProgressTask bannerTask = new ProgressTask(this.getActivity(), loader, this, bannerState, null);
            bannerTask.execute();
        }
        // The list task runs on every call, and its code 1002 is what onLoadProgress checks before
        // it touches notes.
        ValueHolder state = new ValueHolder(1002, null, enabledCache);
        state.setState(targetPage);
        final ProgressTask task = new ProgressTask(this.getActivity(), loader, this, state);
        task.execute();
    }

    @Override
    public Object loadData(LoadDataTask task, Object parameter) {
        ArrayList<LongForumNote> cacheData = null;
        ApiResult ar = null;
        Date cacheTime = null;
        ValueHolder state = (ValueHolder) parameter;
        int targetPage = state.getState();
        if (state.getCode() == 1001) {
            // The banner cache is read only for page 1 with the flag false.
            if (targetPage == 1 && !state.isEnabled()) {
                EntityCacheject cacheResult = CacheManager2.get(getActivity(), "LongFragment_banner");
                if (cacheResult != null && null != cacheResult.getData()) {
                    cacheTime = cacheResult.getTimestamp();
                    ArrayList<LongForumNote> cData = (ArrayList<LongForumNote>) cacheResult.getData();
                    // Cached banners are reported whenever they are found, even if banners already
                    // holds items.
                    task.reportProgress(cData);
                    // When DateUtil.isWithin(cacheTime, 1) is false, the method returns CACHED and
                    // makes no banner request.
                    if (!DateUtil.isWithin(cacheTime, 1)) {
                        return ApiResult.CACHED;
                    }
                }
            }

            if (isAdded()) {
                // The banner response is not reported as progress. onLoadComplete rebuilds the
                // banners from it.
                ar = LongArticleConnector.getLongArticleState3(this.getActivity(), 1, 4);
            }

        } else {
            EntityCacheject cacheResult = null;
            // Same rule as the banner: the list cache is read only for page 1 with the flag false.
            if (targetPage == 1 && !state.isEnabled()) {
                cacheResult = CacheManager2.get(getActivity(), "LongFragment_long");
                if (cacheResult != null && null != cacheResult.getData()) {
                    // Cached notes are shown only when the list is empty. Otherwise cacheData
                    // stays null, which forces the later network result to be reported.
                    if (notes.size() == 0) {
                        cacheData = (ArrayList<LongForumNote>) cacheResult.getData();
                        if (null != facade && null != cacheData && !cacheData.isEmpty()) {
                            facade.addEntities(cacheData);
                        }
                        task.reportProgress(cacheData);
                    }
                    cacheTime = cacheResult.getTimestamp();
                    // Same cut-off as the banner branch. If the cached list was not reported
                    // above, it is reported here before CACHED is returned.
                    if (!DateUtil.isWithin(cacheTime, 1)) {
                        if (null == cacheData) {
                            List<LongForumNote> results = (List<LongForumNote>) cacheResult.getData();
                            if (null != facade && null != results && !results.isEmpty()) {
                                facade.addEntities(results);
                            }
                            task.reportProgress(results);
                        }
                        return ApiResult.CACHED;
                    }
                }
            }

            if (isAdded()) {
                // Requests the target page with a count of 20, which onLoadProgress compares
                // against when it sets the footer.
                ar = LongArticleConnector.getLongArticleByState(this.getActivity(), 0, targetPage, 20);
                if (ar != null && ar.isSuccess()) {
                    ArrayList<LongForumNote> results = (ArrayList<LongForumNote>) ar.getData();
                    // 当第一页空 或者 为第一页数据但是两者不同的时候，触发回调，设置数据
                    if ((targetPage != 1) || (cacheData == null) || (!ListUtil.isSameList(cacheData, results))) {
                        if (null != results && !results.isEmpty()) {
                            facade.addEntities(results);
                        }
                        task.reportProgress(results);
                        if (state.getState() == 1) {
                            // Only page 1 is stored, so the cache holds the first page only.
                            CacheManager2.put(getActivity(), "LongFragment_long", results);
                        }
                    }
                } else if (cacheResult != null && cacheResult.getData() != null) {
                    List<LongForumNote> results = (ArrayList<LongForumNote>) cacheResult.getData();
                    if (null != results && !results.isEmpty()) {
                        facade.addEntities(results);
                    }
                    task.reportProgress(results);
                }
            }
        }
        return ar;
    }

    @Override
    public void onLoadComplete(Object parameter, Object result) {
        refreshHelper.finishRefreshing();
        ValueHolder state = (ValueHolder) parameter;
        ApiResult ar = (ApiResult) result;
        // Only a banner task with a successful result rebuilds banners here. An empty server list
        // keeps the current items.
        if (state.getCode() == 1001) {
            if (ar != null && ar.isSuccess()) {
                ArrayList<LongForumNote> cacheData = (ArrayList<LongForumNote>) ar.getData();
                if (cacheData != null && cacheData.size() > 0) {
                    banners.clear();
                    for (Entity lfn : cacheData) {
                        banners.add(new BannerViewPagerItem((LongForumNote) lfn));
                    }
                    bannerHelper.refresh();
                    bannerHelper.startAutoScroll();
                    // The cache is rewritten only when the content differs. For example, the same
                    // 4 items leave the stored entry as it was.
                    EntityCacheject cacheResult = CacheManager2.get(getActivity(), "LongFragment_banner");
                    List<LongForumNote> oldData = null;
                    if (null != cacheResult) {
                        oldData = (ArrayList<LongForumNote>) cacheResult.getData();
                    }
                    if (null == oldData || !ListUtil.isSameList(oldData, cacheData)) {
                        CacheManager2.put(getActivity(), "LongFragment_banner", cacheData);
                    }
                }
            }
        }
        // Error handling is shared by both task codes, so a refresh can reach this point once for
        // the banner and once for the list.
        if (ar == null || !ar.isSuccess()) {
            // 错误提示，0第一页不提示
            if (isAdded() && (state.getState() != 1 || state.isEnabled())) {
                ErrorMessageHandler.handleResponseOnUi(getActivity(), ar);
            }
            // A failed load more sets footer mode 3. A failed page 1 leaves the footer unchanged.
            if (state.getState() > 1) {
                refreshHelper.setFooterMode(3);
            }
        }
    }

    @Override
    public void onLoadCancelled(Object parameter) {
        refreshHelper.finishRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        // The header row returns no LongForumNote and is skipped.
        if (obj != null && obj instanceof LongForumNote) {
            LongForumNote entity = (LongForumNote) obj;
            ActivityLauncher.startLongForumNote(getActivity(), entity);
            if (!entity.isReaded()) {
                entity.setReaded(true);
                if (adapter != null && adapter instanceof ForumNoteStyler) {
                    ((ForumNoteStyler) adapter).applyTitleColor(view, entity);
                }
            }
        }
    }

    
    @Override
    public void onLoadProgress(Object parameter, Object... values) {
        ValueHolder state = (ValueHolder) parameter;
        List<LongForumNote> cacheData = (List<LongForumNote>) values[0];
        // Only list tasks move page and change notes.
        if (state.getCode() == 1002) {
            page = state.getState();
            // Counted before duplicates are removed, so the footer reflects the server's page
            // size. For example, 20 returned items with 3 already shown append 17 and still set
            // mode 1.
            int pageSize = cacheData.size();
            if (state.getState() == 1) {
                notes.clear();
                notes.addAll(cacheData);
            } else {
                // Drops notes that are already listed, using LongForumNote equality, by changing
                // the reported list itself before it is appended.
                cacheData.removeAll(notes);
                notes.addAll(cacheData);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (state.getState() == 1) {
            }
            if (pageSize >= 20) {
                refreshHelper.setFooterMode(1);
            } else {
                refreshHelper.setFooterMode(0);
            }
        } else if (state.getCode() == 1001 && cacheData != null && cacheData.size() > 0) {
            banners.clear();
            for (LongForumNote lfn : cacheData) {
                banners.add(new BannerViewPagerItem(lfn));
            }
            bannerHelper.refresh();
            bannerHelper.startAutoScroll();
        }
    }

    // 下拉刷新
    @Override
    public boolean isAtBottom() {
        // Reloads page 1 with the flag true. The cache is skipped and both the banner and the list
        // are fetched.
        loadPage(true, 1, false);
        return true;
    }

    // 加载更多
    @Override
    public boolean isAtTop() {
        // Requests the page after the last one delivered. Since that page is above 1 and the flag
        // is false, only the list task runs.
        loadPage(false, page + 1, false);
        return true;
    }

    @Override
    protected String getTrackName() {
        return this.getClass().getName();
    }


    @Override
    public void onEventMainThread(PictureModeHolder holder) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (bannerHelper != null) {
            bannerHelper.refresh();
            bannerHelper.startAutoScroll();
        }
    }
}
