/*
 * Shows care channels as tabs, each backed by a list view inside a ViewFlipper, and loads each
 * tab's entries page by page through a progress task. A tab title is resolved to a list type key.
 * That key picks the flipper child by view tag, the stored list in listsByType and, for channel
 * tabs, the category id sent to CmsConnector. The task calls loadData to fetch, onLoadProgress to
 * merge the fetched page into the stored list, and onLoadComplete to end the pull refresh and
 * handle failures; notifyDataChanged then pushes the stored list into the tab view. The "my" tab
 * reads followed categories from NavObjectStore instead of the network.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.model.TextHolder;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ChannelTitles;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.CareChannelListView;
import cn.ralvonex.android.view.CareFollowListView;
import cn.ralvonex.android.view.SizeChangeListener;
import cn.ralvonex.android.view.TabSelectListener;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.view.CareManagerTabGroupView;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.http.CmsConnector;
import cn.ralvonex.dbalone.NavObjectStore;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.log.Logger;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.ListUtil;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 一二级专区管理
 *
 *
 */

public class CareManagerActivity extends ActivityBase implements ItemClickListener, TabSelectListener, SizeChangeListener, ProgressLoadListener {

    private static final String TAG = CareManagerActivity.class.getSimpleName();

    /**
     * Tab views in creation order; refreshFlipperViews adds them to the flipper in the same order,
     * so an index from indexOfTab addresses both.
     */
    private final List<View> tabViews = new ArrayList();
    /**
     * Entries per list type; each list is created empty in createTabs and is then changed in place
     * by onLoadProgress.
     */
    private final HashMap<String, List<Entity>> listsByType = new HashMap();
    /**
     * Followed categories shown in the "my" tab; cleared on every resume and refilled by
     * updateMyList.
     */
    private final List<Entity> collectedCategories = new ArrayList();
    private UpbarView upbar;
    private CareManagerTabGroupView tabScrollView;
    private ViewFlipper viewFlipper;
    /**
     * Page index of the last channel load that returned entries; onLoadProgress reads it to choose
     * between replacing and appending.
     */
    int currentPage = 1;
    /**
     * Maps each channel list type to the category id passed to CmsConnector; filled by
     * initCategoryIds before the tabs are built.
     */
    private final HashMap<String, String> categoryIds = new HashMap();
    /**
     * Null until the first onResume, which sets it to "recommend" and loads that tab.
     */
    String currentListType;
    private TextView titleView;
    private View careContainer;
    private CareFollowListView myTab;
    private CareChannelListView listTab;
    /**
     * Both image fields are static, so each new instance of this activity replaces them in
     * onCreate.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader imageCache;
    private static DisplayImageOptions displayOptions;
    private SplashSettings listLoader;
    Context context;

    // Used by the tab listeners to reload a list.
    static void requestList(CareManagerActivity activity, String listType, int pageIndex, boolean isRefresh, boolean isShowProgressBar) {
        // Forwards every argument unchanged, so a listener's page index and flags reach the
        // progress task exactly as given.
        activity.loadListByType2(listType, pageIndex, isRefresh, isShowProgressBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.care_manager_activity);
        context = this;
        listLoader = new ConfigPreferences(context);
        imageCache = ImageLoaderHelper.getImageLoader(context);
        // Images are cached in memory and on disk and decoded as RGB_565.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        initViews();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        updateTheme();

    }

    @Override
    protected String getPageName() {
        // The full class name serves as the page name.
        return this.getClass().getName();
    }

    /**
     * initViews
     */
    private void initViews() {
        // 设置头部
        upbar = (UpbarView) findViewById(R.id.upbar);
        upbar.setVisibility(View.VISIBLE);
        upbar.setUpbarCallbackListener(this);

        // 标题
        titleView = (TextView) upbar.findViewById(R.id.view_title);
        careContainer = findViewById(R.id.care_layout);
        tabScrollView = (CareManagerTabGroupView) careContainer.findViewById(R.id.tabscrollview);
        tabScrollView.setForumButtonSelectedListener(this);
        // 取专区的id
        initCategoryIds();
        // Category ids are filled before the tabs are built from the tab group's values, and the
        // tabs must exist before setupFlipper adds them to the flipper.
        createTabs(tabScrollView.getGroupValue());
        setupFlipper();
    }

    /*
     * (non-Javadoc)
     *
     * @see cn.ralvonex.android.ui.ActivityBase#onResume()
     */
    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        // Does nothing until setupFlipper has run.
        if (null != viewFlipper) {
            collectedCategories.clear();
            // The tab group is reset from the resource array on every resume.
            tabScrollView.setGroup(R.array.care_manager_tab_values);
            // Only the first resume selects and loads "recommend"; later resumes keep the current
            // type and start no load here.
            if (currentListType == null) {
                currentListType = "recommend";
                viewFlipper.setDisplayedChild(indexOfTab(currentListType));
                loadListByType2(currentListType, 1, true, true);
            }
            // The selection is made by the translated title of the current key, not by the key
            // itself.
            tabScrollView.setSelection(ChannelTitles.translate(currentListType));
        }
        super.onResume();
    }

    @Override
    public void applyTheme(boolean force) {
        careContainer.setBackgroundColor(ThemeResources.getLightBackgroundColor(this, force));
        findViewById(R.id.caretab_layout).setBackgroundResource(ThemeResources.getListDividerRes(force));
        upbar.applyTheme();
        titleView.setTextColor(getResources().getColor(R.color.upbar_title));
        findViewById(R.id.split).setBackgroundColor(ThemeResources.getRalvonexBlueColor(this));
    }

    /**
     * 获取关注专区列表
     *
     * @param listType
     *            column id
     */

    void loadListByType2(String listType, int pageIndex, boolean isRefresh, boolean isShowProgressBar) {
        Logger.debug(TAG, "zzzz loadListByType() listType= " + listType);
        Logger.debug(TAG, "zzzz loadListByType() pageIndex= " + pageIndex);
        // Without network a toast is shown, but the task below is started either way.
        if (!UiHelper.isNetworkAvailable(this)) {

            UiHelper.showFormattedToast(this, R.string.load_article_no_network, new Object[]{Integer.valueOf(0)});
        }
        // The holder carries the page index as code and the list type as payload, together with
        // the refresh flag; a null message is passed when no progress bar is wanted. Results come
        // back through loadData, onLoadProgress and onLoadComplete of this activity.
        new ProgressTask(context, listLoader, this, new ValueHolder(pageIndex, listType, isRefresh), isShowProgressBar ? context.getString(R.string.loading) : null).execute();

    }

    private PullToRefreshListView getCurrentListView() {
        View ss = viewFlipper.getCurrentView();
        // Returns null when no child is shown or the shown child is not a PullToRefreshListView,
        // so callers check before ending a refresh.
        if (ss != null && ss instanceof PullToRefreshListView) {
            return (PullToRefreshListView) ss;
        }
        return null;
    }

    private boolean restoreState(Bundle savedInstanceState) {
        return true;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // 异步加载处理
    /**
     * 进行专区列表的加载
     *
     * @param loader
     *            loader
     * @param data
     *            data
     */
    @Override
    public Object loadData(LoadDataTask loader, Object data) {
        Object clientObject = null;
        // data is the ValueHolder built in loadListByType2.
        ValueHolder holder = (ValueHolder) data;
        String listType = (String) holder.getPayload();
        int loadPageIndex = holder.getCode();
        Logger.debug(TAG, "zzzz onGetAsyncLoadData loadPageIndex =" + loadPageIndex);
        Logger.debug(TAG, "zzzz onGetAsyncLoadData listType =" + listType);
        // loadMyFollowList returns an empty list rather than null, so every "my" load reports
        // progress and returns SUCCESS.
        if ("my".equals(listType)) {

            List<Entity> myFollowList = loadMyFollowList();
            Logger.debug(TAG, "zzzz myFollowList = " + myFollowList);
            if (myFollowList != null) {
                // The followed list goes second, which is the position onLoadProgress reads as
                // value[1].
                loader.reportProgress(listsByType.get("my"), myFollowList);
            }
            clientObject = ApiResult.SUCCESS;
        } else {
            // Requests 20 entries of the given page for the type's category id.
            ApiResult pageList = CmsConnector.getCmsArticlesCached(context, categoryIds.get(listType), loadPageIndex, 20);
            clientObject = pageList;

            Logger.debug(TAG, "zzzz onGetAsyncLoadData clientObject =" + clientObject);
            if (clientObject != null && ((ApiResult) clientObject).isSuccess()) {
                List<Entity> entity = (List<Entity>) ((ApiResult) clientObject).getData();
                Logger.debug(TAG, "zzzz onGetAsyncLoadData list =" + entity);

                // A missing or empty page leaves currentPage and the stored list unchanged, so
                // loading past the last page keeps the shown entries.
                if (entity != null && entity.size() > 0) {
                    // Set before reporting so onLoadProgress sees it: page 1 replaces the list,
                    // later pages append.
                    this.currentPage = loadPageIndex;
                    loader.reportProgress(listsByType.get(listType), entity);
                }
            }
        }
        return clientObject;
    }

    @Override
    public void onLoadCancelled(Object data) {
        // Ends the pull refresh of whichever tab is displayed, not necessarily the one that
        // started the load.
        if (getCurrentListView() != null) {
            getCurrentListView().onRefreshComplete();
        }
    }

    @Override
    public void onLoadComplete(Object data, Object object) {
        if (getCurrentListView() != null) {
            getCurrentListView().onRefreshComplete();
        }
        String listType = (String) ((ValueHolder) data).getPayload();
        ApiResult clientObject = (ApiResult) object;
        Logger.debug(TAG, "zzzz onGetAsyncLoadDataCompleted clientObject =" + clientObject);
        // On a null or failed result the error is shown only when the network is available.
        if (clientObject == null || !clientObject.isSuccess()) {
            if (UiHelper.isNetworkAvailable(context)) {
                ErrorMessageHandler.handleResponseOnUi((Activity) context, (ApiResult) clientObject);
            }
            // Only an empty list is re-rendered, so its empty or no-network view appears; a list
            // that already has entries keeps them.
            if (listsByType.get(listType) != null) {
                if (listsByType.get(listType).size() == 0) {
                    notifyDataChanged(listType);
                }
            }
        }

    }

    @Override
    public void onLoadProgress(Object data, Object... value) {
        String listType = (String) ((ValueHolder) data).getPayload();
        Logger.debug(TAG, "zzzz onAsyncLoadUpdateDataProcess listType = " + listType);
        // value[1] holds the fetched entries.
        List<Entity> bbsModuleList = (List<Entity>) value[1];
        Logger.debug(TAG, "zzzz onAsyncLoadUpdateDataProcess bbsModuleList = " + bbsModuleList);

        if (listType != null && listType.equals("my")) {
            Logger.debug(TAG, "zzzz onAsyncLoadUpdateDataProcess MODULE_TYPE_MY ");
            updateMyList(bbsModuleList);
        } else {
            Logger.debug(TAG, "zzzz onAsyncLoadUpdateDataProcess Others ");
            List<Entity> moduleList = new ArrayList();
            // moduleList is the stored list itself, so clear and addAll change it in place. For
            // example, page 1 with 20 entries leaves 20, and a following page 2 with 20 entries
            // leaves 40.
            moduleList = listsByType.get(listType);
            if (currentPage == 1) {
                moduleList.clear();
                moduleList.addAll(bbsModuleList);
            } else {
                moduleList.addAll(bbsModuleList);
            }
            listsByType.put(listType, moduleList);
            if (listsByType.get(listType) != null) {
                Logger.debug(TAG, "zzzz listType =" + listType);
                Logger.debug(TAG, "zzzz tabViewListMap.get(listType) =" + listsByType.get(listType));
                notifyDataChanged(listType);
            }
        }

    }

    /**
     * Null input is ignored. An empty list clears the followed categories, a list that differs per
     * ListUtil.isSameList replaces them, and an equal list leaves them as is. Any non-null input
     * re-renders "my".
     */
    private void updateMyList(List<Entity> myFollowList) {

        if (myFollowList != null) {
            Logger.debug(TAG, "zzzz myFollowList =" + myFollowList);

            if (myFollowList.size() == 0) {
                collectedCategories.clear();
            } else if (!ListUtil.isSameList(collectedCategories, myFollowList)) {
                collectedCategories.clear();
                collectedCategories.addAll(myFollowList);
            }
            Logger.debug(TAG, "zzzz mCollectedCategory=" + collectedCategories);
            Logger.debug(TAG, "zzzz mCollectedCategory.size() =" + collectedCategories.size());
            notifyDataChanged("my");
        }

    }

    @Override
    public void onUpbarClick(View v, int resId, String item) {
        // Id 0 closes the activity; other ids are ignored.
        if (resId == 0) {
            finish();
        }

    }

    @Override
    public void onTabSelected(View v, View oldV, String newId, String oldId) {
        // The tabs carry the channel titles; the lists are kept by channel key.
        newId = resolveListType(newId);
        // newId now holds the resolved key, not the tab title.
        Logger.debug(TAG, "zzzz newKey = " + newId);
        Logger.debug(TAG, "zzzz oldKey = " + oldId);
        Logger.debug(TAG, "zzzz preListType = " + currentListType);
        if (viewFlipper != null) {
            viewFlipper.setDisplayedChild(indexOfTab(newId));
            // Reselecting the current channel only ends its refresh. A different tab, or "my" even
            // when reselected, loads page 1 and becomes the current type.
            if (currentListType.equals(newId) && (!newId.equals("my"))) {
                ((CareChannelListView) tabViews.get(indexOfTab(currentListType))).finishRefresh();
            } else {
                loadListByType2(newId, 1, true, true);
                currentListType = newId;
            }
            HashMap<String, String> map = new HashMap();
            // The analytics event carries the resolved key as "CareClassId".
            map.put("CareClassId", newId);
            MobclickAgent.onEvent(this, "CareTabManagerLeftTabClick", map);
        }
    }

    @Override
    public void onSizeChanged(int viewId, int newSize) {

    }

    /**
     * Linear search over the view tags set in createTabs.
     */
    private int indexOfTab(String listType) {
        int size = tabViews.size();
        for (int ix = 0; ix < size; ix++) {
            String tag = (String) tabViews.get(ix).getTag();
            if ((null != tag) && tag.equals(listType)) {
                return ix;
            }
        }
        // An unknown type falls back to index 0, the first tab.
        return 0;
    }

    private void setupFlipper() {
        viewFlipper = (ViewFlipper) careContainer.findViewById(R.id.flipper);
        viewFlipper.setDisplayedChild(0);
        refreshFlipperViews();
    }

    private void refreshFlipperViews() {
        // The children are rebuilt from tabViews so that each flipper index matches the tabViews
        // index.
        viewFlipper.removeAllViews();

        for (View view : tabViews) {
            viewFlipper.addView(view);
        }
    }

    private void createTabs(CharSequence[] tabs) {
        Context context = this.context;

        tabViews.clear();
        for (CharSequence tab : tabs) {
            // Each title resolves to a key; a fresh empty list is stored under that key and handed
            // to the view.
            String listType = resolveListType(tab);
            List<Entity> items = new ArrayList();
            listsByType.put(listType, items);
            // The "my" tab gets a follow view with its own pull-down and button listeners; every
            // other key gets a channel view with channel listeners.
            if (listType.equals("my")) {
                CareFollowListView listView = new CareFollowListView(this.context);
                listView.setItems(items);
                listView.setTag(listType);
                listView.setPullDownToRefreshListener(new CareManagerPullListener(this, listView));
                listView.setRefreshButtonOnClickListener(new CareManagerClickListener(this, listView));
                tabViews.add(listView);
            } else {
                CareChannelListView listView = new CareChannelListView(this.context);
                listView.setItems(items);
                listView.setTag(listType);
                listView.setOnRefreshListener(new CareManagerPullRefreshListener(this, listView));
                listView.setRefreshButtonOnClickListener(new CareManagerButtonListener(this, listView));
                tabViews.add(listView);
            }
        }
    }

    /**
     * Returns the first ChannelTitles key whose translated title contains the given text as a
     * substring, or "CARE_MODULE" when nothing matches. onTabSelected and createTabs both depend
     * on this mapping.
     */
    private String resolveListType(CharSequence tab) {
        String moduleType = "CARE_MODULE";
        for (String key : ChannelTitles.keys()) {
            if (ChannelTitles.translate(key).contains(tab)) {
                moduleType = key;
                break;
            }
        }
        return moduleType;
    }

    private void notifyDataChanged(String listType) {
        Logger.debug(TAG, "zzzz notifyDataChanged listType = " + listType);
        Logger.debug(TAG, "zzzz notifyDataChanged index = " + indexOfTab(listType));
        Logger.debug(TAG, "zzzz notifyDataChanged mCollectedCategory.size()= " + collectedCategories.size());
        // "my" renders collectedCategories; every other type renders its list from listsByType.
        if ("my".equals(listType)) {
            myTab = (CareFollowListView) tabViews.get(indexOfTab(listType));
            myTab.replaceItems(collectedCategories);
            // 显示空view
            if (!UiHelper.isNetworkAvailable(context)) {

                // Offline always shows the no-network view; online hides it and shows the empty
                // view only when there are no followed categories.
                myTab.showNoNetworkEmptyView(true);
            } else {
                myTab.showNoNetworkEmptyView(false);

                if (collectedCategories.size() == 0) {

                    myTab.showEmptyView();
                }
            }

            // The same view is written back at its own index, so the order of tabViews does not
            // change.
            tabViews.set(indexOfTab(listType), myTab);
        } else {

            listTab = (CareChannelListView) tabViews.get(indexOfTab(listType));
            // Every key created by createTabs has a list in listsByType, so this lookup is
            // expected to be non-null.
            Logger.debug(TAG, "zzzz tabViewListMap.get(listType).size() =" + listsByType.get(listType).size());
            listTab.updateItems(listsByType.get(listType));
            // 显示空view
            if (!UiHelper.isNetworkAvailable(context)) {

                listTab.showNoNetworkEmptyView(true);
            } else {
                listTab.showNoNetworkEmptyView(false);

                // Online with an empty list shows the empty view; a list with entries shows them.
                if (listsByType.get(listType).size() == 0) {

                    listTab.showEmptyView();
                }
            }

            tabViews.set(indexOfTab(listType), listTab);

        }

    }

    private List<Entity> loadMyFollowList() {
        // Followed categories are stored under this key; a missing object or missing data yields
        // an empty list, never null.
        String tag = "care_channel_id";

        @SuppressWarnings("unchecked")
        EntityNavObject navObject = NavObjectStore.loadObject(this, tag);
        List<Entity> myFollowList;
        if (navObject == null || navObject.getData() == null) {
            myFollowList = new ArrayList();
        } else {
            myFollowList = (List<Entity>) navObject.getData();
        }

        return myFollowList;
    }

    private void initCategoryIds() {
        // 获得专区的id
        categoryIds.put("recommend", "27250");
        categoryIds.put("society", "27240");
        categoryIds.put("amusement", "27241");
        categoryIds.put("business", "27242");
        categoryIds.put("emotion", "27243");
        categoryIds.put("culture", "27244");
        categoryIds.put("life", "27245");
        categoryIds.put("food", "27246");
        categoryIds.put("travel", "27247");
        categoryIds.put("history", "27248");
        categoryIds.put("sport", "27249");
    }

    // 接收tab列表的消息，结束当前列表的刷新
    public void onEventMainThread(TextHolder careButtonClickFlag) {
        // The "my" view is a CareFollowListView, the others are channel tabs.
        if ("my".equals(currentListType)) {
            ((CareFollowListView) tabViews.get(indexOfTab(currentListType))).finishRefresh();
            // The follow view has a different class, so it is handled before the channel cast
            // below.
            return;
        }
        // The TextHolder payload is not read; any event ends the refresh of the currently selected
        // channel tab.
        CareChannelListView listTab = (CareChannelListView) tabViews.get(indexOfTab(currentListType));
        listTab.finishRefresh();

    }
}
