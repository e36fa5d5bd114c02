/*
 * A tab page that lists CMS entities for a set of section ids. It loads them through a
 * ListPresenter, which reports back through the ListViewContract methods. onCreate builds the
 * presenter, the column facade and the network monitor. onCreateView builds the pull-to-refresh
 * list and the adapter once, then reuses the root view. onActivityCreated starts the first load
 * while the list is still empty. The helper classes in this package keep a reference to the
 * fragment and read or set its package-private fields to trigger refreshes and page loads. The
 * sort order comes from stored per-tab prefs and from TabSortEvent broadcasts.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.MixedEntityAdapter;
import cn.ralvonex.android.bo.ForumNoteWithTag;
import cn.ralvonex.android.cleanmvp.ServiceLocator;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.model.TabSortEvent;
import cn.ralvonex.android.pulltorefresh.PullToRefreshListView;
import cn.ralvonex.android.tab.TabFragment;
import cn.ralvonex.android.util.CmsSectionPrefs;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.android.widget.NotifyUpdateView;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.log.Logger;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.util.NetworkCallback;
import cn.ralvonex.util.NetworkCheckLauncher;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class TabListFragment extends TabFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, ListViewContract {

    public final static String logTag = TabListFragment.class.getSimpleName();

    /**
     * Set only in onCreateView; helper listeners and refreshWithDelay call it directly, so they
     * must run after the view exists.
     */
    PullToRefreshListView listView;

    private View rootView;
    private FrameLayout containerLayout;
    private EmptyStateView statusView;
    NotifyUpdateView notifyView;
    private Button refreshButton;

    /**
     * Created once over the shared entities list, so rows change by editing entities and then
     * notifying the adapter.
     */
    MixedEntityAdapter adapter;
    /**
     * The single backing list shared with the adapter. showList replaces its content and
     * appendList adds to it; the field is never reassigned.
     */
    private List<Entity> entities = new ArrayList<Entity>();

    private SplashSettings dataCache;
    private ListPresenter presenter;

    private boolean loadingShown = true;
    /**
     * Also limits how many tail entries appendList checks for duplicates.
     */
    private final int pageSize = 20; // 每页加载的数目
    /**
     * Cleared once onScrollStateChanged starts a load-more, and set again by a pull or the refresh
     * button, so each arrival at the list end triggers at most one load.
     */
    boolean loadMoreEnabled = true; // 加载更多是否可用
    private ColumnService sectionHelper;

    int categoryTab; // tab ID
    String sectionIds; // 本tab的栏目IDs
    String titleName; // 本TAB的名字

    /**
     * Values 1 and 2 pick the cursor field for a type 2 load; any other value uses reply time. The
     * value is read from CmsSectionPrefs when the view is first built, and a matching TabSortEvent
     * replaces it.
     */
    private int sortOrder = 0; // 排序方式

    /**
     * Created at construction, so it is ready when onCreate passes it to ColumnService.
     */
    private final FacadeListener dataChangeCallback = new AdapterRefreshCallback(this);

    private NetworkCheckLauncher networkMonitor;

    /**
     * onCreateView reads these keys back. If the fragment has no arguments at all, categoryTab
     * stays 0 and sectionIds and titleName stay null.
     */
    public static TabListFragment newInstance(int titleId, String sectionIds, String titleName) {
        TabListFragment fragment = new TabListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category_tab", titleId);
        bundle.putString("tab_sections", sectionIds);
        bundle.putString("tab_name", titleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the presenter gone, a loadData call that arrives late, e.g. from a pending refresh,
        // does nothing.
        presenter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.dataCache = new ConfigPreferences(getActivity());
        // The presenter gets the application context and this fragment as the view it reports to.
        this.presenter = new ListPresenterImpl(getActivity().getApplicationContext(),
                ServiceLocator.getDispatcher(), this,
                ServiceLocator.createCacheStore(getActivity().getApplicationContext()));
        sectionHelper = new ColumnService(getActivity(), dataChangeCallback);

        networkMonitor = new NetworkCheckLauncher(getActivity(), networkCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view stays in its field, so later calls return it unchanged and skip rebuilding
        // the list, the adapter and the arguments. Only the refresh button listener and the theme
        // are applied again on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.biz_fm_top_tab, container, false);
            containerLayout = (FrameLayout) rootView.findViewById(R.id.rootlayout);
            notifyView = (NotifyUpdateView) rootView.findViewById(R.id.notify_view);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
            View emptyView = rootView.findViewById(R.id.viewgroup);
            statusView = new EmptyStateView(getActivity(), emptyView);
            statusView.setContentVisible(false);
            // The list shows this view whenever the adapter has no rows.
            listView.setEmptyView(emptyView);

            listView.setOnItemClickListener(itemClickListener);
            listView.setOnRefreshListener(new PullRefreshListener(this));
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A missing key falls back to -1 for the tab, and to empty strings for the
                // sections and the name.
                categoryTab = getArguments().getInt("category_tab", -1);
                sectionIds = bundle.getString("tab_sections", "");
                titleName = bundle.getString("tab_name", "");

                // Restores the sort position that the channel popup stored for this tab id.
                sortOrder = CmsSectionPrefs.getCmsSectionValue(getActivity(), categoryTab);
            }
            adapter = new MixedEntityAdapter(getActivity(), entities, dataCache, categoryTab);
            listView.setAdapter(adapter);

        }
        refreshButton = (Button) rootView.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new RefreshButtonListener(this));

        refreshTheme();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A load starts only when no entities are held yet. A fragment that already has data keeps
        // it. Type 0 means the initial load.
        if (entities != null && entities.isEmpty() && adapter != null && listView != null) {
            Logger.debug(logTag, "samtest==>>> start to refresh the data....");
            loadData(categoryTab, sectionIds, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The type selects the request. Type 0 (initial load) and type 1 (pull-down) both ask for the
     * first page with no cursor; they differ only in the first boolean. Type 2 asks for the page
     * after the last entity, using a cursor taken from it according to sortOrder: 1 uses compose
     * time, 2 uses reply count, and anything else uses reply time. For example, sortOrder 2 and a
     * last note with 15 replies send "15". Any other type, or a null presenter, does nothing.
     */
    void loadData(int titleId, String sectionIds, int type) {
        // 加载数据
        if (presenter != null) {
            Logger.debug(logTag, "samtest==>>>>>loadData ==>> titleId = " + titleId
                    + "; sectionIds = " + sectionIds + "; type = " + type);
            switch (type) {
                case 0:
                    presenter.loadList(false, pageSize, sortOrder, sectionIds, null, type);
                    break;
                case 1:
                    presenter.loadList(true, pageSize, sortOrder, sectionIds, null, type);
                    break;
                case 2:
                    if (null != entities && !entities.isEmpty()) {
                        int size = entities.size();
                        Entity lastItem = entities.get(size - 1);
                        if (lastItem instanceof ForumNote) {
                            ForumNote entity = (ForumNote) lastItem;
                            String orderSort = null;
                            switch (sortOrder) {
                                case 1:
                                    orderSort = entity.getComposeTime();
                                    break;
                                case 2:
                                    orderSort = String.valueOf(entity.getReplyCount());
                                    break;
                                case 0:
                                default:
                                    orderSort = String.valueOf(entity.getReplyTime());
                                    break;
                            }
                            Logger.debug(logTag, "samtest==>>>generic .. order = " + sortOrder
                                    + "; orderSort = " + orderSort);
                            presenter.loadList(true, pageSize, sortOrder, sectionIds, orderSort,
                                    type);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void setLoadingMore(boolean isActive) {
        Logger.debug(logTag, "==>>> showLoadingProgess.===>>> isActive = " + isActive);
        if (isActive) {
            loadingShown = false;
            refreshWithDelay();
        } else {
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void showList(List<Entity> list) {
        Logger.debug(logTag, "showAllList==>>> now the titleId === " + categoryTab);
        // A non-empty result replaces every entity and is also handed to the column facade. A null
        // or empty result keeps the current rows. If the fragment is attached and there is no
        // network, it shows the error state and returns without notifying the adapter.
        if (list != null && !list.isEmpty()) {
            entities.clear();
            entities.addAll(list);

            if (null != sectionHelper) {
                sectionHelper.updateEntities(list);
            }
        } else {
            if (isActive() && !UiHelper.isNetworkAvailable((Context) getActivity())) {
                statusView.showError(true);
                return;
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void appendList(List<Entity> entityList, final boolean isGenerate) {
        if (entities != null && entityList != null) {
            int size = 0;
            List<Entity> removeList = null;

            if (isGenerate) { // 去掉与现有列表重复的帖子
                size = entities.size() - pageSize;
                if (size < 0) {
                    size = 0;
                }
                removeList = new ArrayList<Entity>();
                for (int i = size; i < entities.size(); i++) {
                    for (int j = 0; j < entityList.size(); j++) {
                        if (entities.get(i) instanceof ForumNote
                                && entityList.get(j) instanceof ForumNote) {
                            int aid1 = ((ForumNote) entities.get(i)).getNoteId();
                            int aid2 = ((ForumNote) entityList.get(j)).getNoteId();
                            String category1 = ((ForumNote) entities.get(i)).getCategoryId();
                            String category2 = ((ForumNote) entityList.get(j)).getCategoryId();
                            // A null category id never matches, so such a note is kept even when
                            // its note id is equal.
                            if (null != category1 && null != category2 && aid1 == aid2
                                    && category1.equals(category2)) {
                                String title =
                                        ((ForumNote) entityList.get(j)).getTitle();
                                Logger.debug(logTag, "======>>compare>>> find the equals entity.. remove it.., title = " + title);
                                removeList.add(entityList.get(j));
                            }
                        }
                    }
                }
                // An incoming note that matches several existing ones is added to removeList more
                // than once; removeAll still removes it.
                entityList.removeAll(removeList);
                entities.addAll(entityList);
            } else {
                // 去掉置顶标记
                for (int i = 0; i < entityList.size(); i++) {
                    if (entityList.get(i) instanceof ForumNoteWithTag) {
                        ForumNoteWithTag note = (ForumNoteWithTag) entityList.get(i);
                        note.setTop(false);
                    }
                }
                entities.addAll(entityList);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        // Shows the status view's error state rather than only hiding a spinner.
        statusView.showError(true);
    }

    @Override
    public void showStatus(int type) {

        // -5 starts the network check, which reports back through notifyView if there is no
        // connection; any other code goes straight to notifyView.
        if (type == -5) {
            networkMonitor.start();
        } else {
            notifyView.showUpdate(1, type);
        }
    }

    @Override
    public void showLoadMoreError() {
        statusView.showLoadingMessage(true);
    }

    @Override
    public boolean isActive() {
        // Counts as active while the fragment is attached; showList checks this before it reads
        // the activity's network state.
        return isAdded();
    }

    public void refreshWithDelay() {
        // Posts the task 800 ms later on the calling thread's looper, but only if no refresh is
        // running now; the state is not checked again when the task runs.
        if (!listView.isRefreshing()) {
            new Handler().postDelayed(new DelayedRefreshTask(this), 800);
        }
    }

    @Override
    protected String getPageName() {
        return null;

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debug(logTag, "zzzz ===.>>>>>  onScrollStateChanged, scrollState = " + scrollState);
        // Fires when the last item is visible, e.g. with 20 items that means last visible position
        // 19.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            if (loadMoreEnabled) {
                // loadMoreEnabled is cleared right after, so further scroll events at the end
                // start no more loads until a pull or the refresh button sets it again.
                listView.startLoadingMore();
                loadMoreEnabled = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    // ----------------------------------切换主题----------------------------------------------------

    @Override
    public void applyTheme(boolean isNightMode) {
        // Re-themes the background, the list and the status view, then rebinds the rows under the
        // new mode.
        containerLayout.setBackgroundResource(ThemeResources.getListItemBackgroundRes(isNightMode));

        listView.getRefreshableView()
                .setDivider(null);
        listView.updateTheme();

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        if (statusView != null) {
            statusView.applyTheme();
        }
    }

    @Override
    public void accept(ListPresenter presenter) {

    }

    /**
     * An event with title id -1, or one for another tab, changes nothing here. An event for this
     * tab takes its order unless the order is -1. It then ends any running refresh and starts a
     * new one.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(TabSortEvent event) {
        int titleId = event.getTitleId();
        if (-1 != titleId) {
            int order = event.getOrder();
            if (order != -1 && titleId == categoryTab) {
                sortOrder = order;
            }

            if (titleId == categoryTab && null != listView) {
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                listView.setRefreshing();
            }

        }
    }

    @Override
    public void onEventMainThread(PictureModeHolder mode) {
        Logger.debug(logTag, "samtest... notifyDataSetChanged onEventMainThread ImageModeChangedEvent event = " + mode);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Both are created during construction, so they exist before onCreate and onCreateView hand
     * them out.
     */
    private final NetworkCallback networkCallback = new NetworkRetryCallback(this);
    final ThrottledItemClickListener itemClickListener = new NoteItemClickListener(this);
}
