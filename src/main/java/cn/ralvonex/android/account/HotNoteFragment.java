/*
 * Shows a paged list of hot forum notes with pull refresh and load more, and keeps a disk cache of
 * page one under HOT_TAG. loadPage packs the target page and a flag into a ValueHolder and runs a
 * ProgressTask. loadData picks cached or network data and passes each list through
 * task.reportProgress. onLoadProgress merges that list into entities and sets the footer mode, and
 * onLoadComplete reports errors. The entities list is shared by the adapter, the saved instance
 * state and every load callback, and the ColumnService gets its change listener from this
 * fragment.
 */
package cn.ralvonex.android.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteAdapter;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.PullRefreshListController;
import cn.ralvonex.android.widget.ScrollPosition;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotNoteFragment extends BaseFragment implements AdapterView.OnItemClickListener, ScrollPosition, ProgressLoadListener {
    private static final String TAG = HotNoteFragment.class.getSimpleName();
    /**
     * Cache key for page one. It is written only after a successful network load of page 1, and it
     * is read only when the ValueHolder flag is false.
     */
    private static final String HOT_TAG = TAG + "_hot";
    private final List<Entity> entities = new ArrayList<Entity>();
    private SplashSettings loader;
    private PullRefreshListController refreshHelper;
    /**
     * Package-private so HotNoteFacadeListener can refresh it. It stays null until onCreateView
     * runs.
     */
    BaseAdapter adapter;
    /**
     * Last page whose data reached onLoadProgress. Load more asks for page + 1, and the value
     * survives instance-state restore.
     */
    private int page = 1;
    private ColumnService facade;
    private View rootView;
    /**
     * Built during construction so it already exists when onCreate passes it to the ColumnService.
     */
    private final FacadeListener facadeListener = new HotNoteFacadeListener(this);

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
        // The adapter reads the same entities list that the load callbacks change, so each change
        // becomes visible only after notifyDataSetChanged.
        adapter = new ForumNoteAdapter(this.getActivity(), entities, false, true);
        refreshHelper.setLoadMoreCallback(this);
        listView.setDivider(null);
        listView.setOnItemClickListener(HotNoteFragment.this);
        listView.setAdapter(adapter);
        // A restore reuses the saved list and page without any request. The footer gets mode 1,
        // the same mode a full page of 20 sets in onLoadProgress.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            refreshHelper.setFooterMode(1);
        } else {
            // A false flag on page 1 lets loadData show cached data before the network answers.
            loadPage(false, 1); // 首次加载
        }
        updateTheme();
        return rootView;
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        rootView.findViewById(R.id.layout_header).setBackgroundColor(ThemeResources.getLightBackgroundColor(getActivity(), isNightMode));
        rootView.findViewById(R.id.v_header_bottom_line).setBackgroundResource(ThemeResources.getDividerLineColorRes(isNightMode));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object loadData(LoadDataTask task, Object parameter) {
        ApiResult ar = null;
        List<ForumNote> cacheData = null;
        EntityCacheject cacheResult = null;
        ValueHolder state = (ValueHolder) parameter;
        // The cache is read only for page 1 with the flag false, which is the first load from
        // onCreateView. Pull refresh passes true and goes straight to the network.
        if (!state.isEnabled() && state.getState() == 1) {
            cacheResult = (isAdded() ? CacheManager2.get(getActivity(), HOT_TAG) : null);
            if (null != cacheResult && null != cacheResult.getData()) {
                // Cached notes are shown only when nothing is displayed yet. Otherwise cacheData
                // stays null, which later forces the network result to be reported.
                if (entities.size() == 0) {
                    cacheData = (List<ForumNote>) cacheResult.getData();
                    if (null != facade && null != cacheData && !cacheData.isEmpty()) {
                        facade.addEntities(cacheData);
                    }
                    task.reportProgress(cacheData);
                }

                Date cacheTime = cacheResult.getTimestamp();
                // When DateUtil.isWithin(cacheTime, 1) is false, the method returns CACHED and
                // makes no request. Before that it reports the cached list if the branch above did
                // not.
                if (!DateUtil.isWithin(cacheTime, 1)) {

                    if (null == cacheData) {
                        List<ForumNote> results = (List<ForumNote>) cacheResult.getData();
                        if (null != facade) {
                        }
                        task.reportProgress(results);
                    }
                    return ApiResult.CACHED;
                }
            }
        }

        // Sends the page number and 20, the same count onLoadProgress compares against when it
        // sets the footer.
        if (isAdded()) {
            ar = ForumConnector.getHotNotes(getActivity(), "city", state.getState(), 20, 1, 1);
        }

        // If the fragment detached during the request, the method returns before it touches the
        // facade or the cache, both of which use the activity.
        if (!isAdded()) {
            return ar;
        }

        if (ar != null && ar.isSuccess()) {
            ArrayList<ForumNote> results = (ArrayList<ForumNote>) ar.getData();
            // A repeat report is skipped only on page 1 when the network list equals the cached
            // list already shown. For example, if the first load shows 20 cached notes and the
            // server returns the same 20, there is no second report and no cache write.
            if ((state.getState() != 1) || (cacheData == null) || (!ListUtil.isSameList(cacheData, results))) {
                if (results != null && !results.isEmpty()) {
                    facade.addEntities(results);
                }
                task.reportProgress(results);
                if (state.getState() == 1) {
                    // Only page 1 results are stored, so the cache holds the first page only.
                    CacheManager2.put(getActivity(), HOT_TAG, results);
                }
            }
        } else if (cacheResult != null && cacheResult.getData() != null) {
            List<ForumNote> results = (List<ForumNote>) cacheResult.getData();
            if (null != results && !results.isEmpty()) {
                facade.addEntities(results);
            }
            task.reportProgress(results);
        }
        return ar;
    }

    @Override
    public void onLoadComplete(Object parameter, Object result) {
        // Stops the refresh indicator whatever the outcome.
        refreshHelper.finishRefreshing();
        ValueHolder state = (ValueHolder) parameter;
        ApiResult ar = (ApiResult) result;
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
    public void onLoadProgress(Object parameter, Object... values) {
        ValueHolder state = (ValueHolder) parameter;
        List<ForumNote> cacheData = (List<ForumNote>) values[0];

        // page moves only when data arrives, so after a failed load more the next attempt asks for
        // the same page again.
        page = state.getState();
        // Counted before merging, so the footer reflects what this load returned and not the total
        // shown.
        int pageSize = cacheData.size();
        // Page 1 replaces the whole list, while later pages are appended.
        if (state.getState() == 1) {
            entities.clear();
            entities.addAll(cacheData);
        } else {
            entities.addAll(cacheData);
        }

        adapter.notifyDataSetChanged();

        if (state.getState() == 1) {
        }

        // For example, 20 items give mode 1 and 13 items give mode 0.
        if (pageSize >= 20) {
            refreshHelper.setFooterMode(1);
        } else {
            refreshHelper.setFooterMode(0);
        }
    }

    /**
     * Returns true when a saved list was found. page falls back to 1 if its key is missing. The
     * keys must match those written in onSaveInstanceState.
     */
    private boolean restoreState(Bundle savedInstanceState) {
        List<ForumNote> cacheData = (List<ForumNote>) savedInstanceState.getSerializable("instance_state_data");
        page = savedInstanceState.getInt("instance_state", 1);
        if (cacheData != null) {
            entities.clear();
            entities.addAll(cacheData);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("instance_state", page);
        // entities is an ArrayList, so the Serializable cast holds. restoreState puts this list
        // back.
        outState.putSerializable("instance_state_data", (Serializable) entities);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that do not hold a ForumNote are ignored.
        Object obj = parent.getItemAtPosition(position);
        if (obj != null && obj instanceof ForumNote) {
            ForumNote entity = (ForumNote) obj;
            ActivityLauncher.startForumNote(getActivity(), entity);
            // Only the clicked row's title is recolored in place, and only when the adapter
            // implements ForumNoteStyler.
            if (!entity.isReaded()) {
                entity.setReaded(true);
                if (adapter != null && adapter instanceof ForumNoteStyler) {
                    ((ForumNoteStyler) adapter).applyTitleColor(view, entity);
                }
            }
        }
    }

    private boolean loadPage(boolean enabledCache, int targetPage) {
        // The flag and page travel together in this holder to loadData, onLoadProgress and
        // onLoadComplete.
        ValueHolder state = new ValueHolder(null, enabledCache);
        state.setState(targetPage);
        // Each call starts a new task. Nothing here cancels or waits for a load that is already
        // running.
        final ProgressTask task = new ProgressTask(this.getActivity(), loader, this, state);
        task.execute();
        return true;
    }

    // 下拉刷新
    @Override
    public boolean isAtBottom() {
        // Reloads page 1 with the flag true. That skips the cache read and shows an error on
        // failure.
        loadPage(true, 1);
        return true;
    }

    // 加载更多
    @Override
    public boolean isAtTop() {
        // Requests the page after the last one delivered, with the flag false.
        loadPage(false, page + 1);
        return true;
    }

    @Override
    protected String getTrackName() {
        return this.getClass().getName();
    }
}
