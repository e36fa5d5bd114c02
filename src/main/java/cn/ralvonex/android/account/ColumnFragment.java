/*
 * Shows a paged list of columns with pull-to-refresh and load-more, and opens a column when it is
 * tapped. Each load builds a ValueHolder and hands it to a ProgressTask, with this fragment as the
 * listener. The holder's enabled flag marks a pull refresh and its state holds the page index.
 * loadData chooses between the cache entry and the server and pushes lists through reportProgress
 * to onLoadProgress, which rewrites the shared columns list behind the adapter. onLoadComplete
 * then ends the refresh and reports errors.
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
import cn.ralvonex.android.adapter.ColumnBindListener;
import cn.ralvonex.android.adapter.ColumnListAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.PullRefreshListController;
import cn.ralvonex.android.widget.ScrollPosition;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.ColumnList;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.http.ColumnConnector;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnFragment extends BaseFragment implements AdapterView.OnItemClickListener, ScrollPosition, ProgressLoadListener {

    private View rootView;
    private UpbarView upbar;
    /**
     * Backing list shared with the adapter; it is changed only in onLoadProgress, and loadData
     * reads it to decide whether the cache must be shown first.
     */
    private final List<Entity> columns = new ArrayList<Entity>();
    private PullRefreshListController listController;
    BaseAdapter adapter;
    /**
     * Page last delivered to onLoadProgress; the load-more path asks for the page after it. Starts
     * at 1 to match the initial load.
     */
    private int currentPage = 1;
    private ColumnService columnService;
    private SplashSettings dataCache;
    /**
     * Created with the field so it already exists when onCreate passes it to ColumnService.
     */
    private final FacadeListener serviceCallback = new ColumnFragmentCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataCache = new ConfigPreferences(getActivity());
        // The service gets the callback so that its processing of columns can trigger adapter
        // redraws.
        columnService = new ColumnService(getActivity(), serviceCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_column, container, false);
        upbar = (UpbarView) rootView.findViewById(R.id.upbar_view);
        listController = new PullRefreshListController(getActivity(), rootView.findViewById(R.id.pull_refresh_list));
        ListView listView = listController.getListView();
        // The adapter holds the same columns list, so each notifyDataSetChanged picks up in-place
        // edits to it.
        adapter = new ColumnListAdapter(getActivity(), columns);
        listController.setLoadMoreCallback(this);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        updateTheme();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initial load asks for page 1 with the refresh flag off, which lets loadData serve the
        // cache and keeps onLoadComplete from showing errors.
        loadColumns(false, 1);
    }

    @Override
    public void applyTheme(boolean isNight) {
        upbar.applyTheme();
        rootView.findViewById(R.id.main_linearlayout).setBackgroundColor(ThemeResources.getBackgroundColor(getActivity(), isNight));
        View dataSoucre = rootView.findViewById(R.id.datasource);
        // The data source view may be absent from the layout, so it is null-checked while the
        // other views are not.
        if (dataSoucre != null) {
            dataSoucre.setBackgroundColor(getResources().getColor(ThemeResources.getDataSourceColor(isNight)));
        }
        rootView.findViewById(R.id.boundary).setBackgroundResource(ThemeResources.getBoundaryBackground(isNight));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isAtBottom() {
        // Reloads page 1 with the flag on, which makes loadData skip the cache and go to the
        // server.
        loadColumns(true, 1);
        return true;
    }

    @Override
    public boolean isAtTop() {
        // Asks for the page after the last one delivered, e.g. page 3 once page 2 has been shown.
        loadColumns(false, currentPage + 1);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (object != null && object instanceof Column) {
            Column column = (Column) object;
            ActivityLauncher.startColumn(getActivity(), column);
            // Marking the column read and rebinding only the tapped row updates its look without
            // redrawing the whole list.
            if (!column.isReaded()) {
                column.setReaded(true);
                if (adapter != null && adapter instanceof ColumnBindListener) {
                    ((ColumnBindListener) adapter).bind(view, column);
                }
            }
        }
    }

    private boolean loadColumns(boolean isTop, int pageIndex) {
        // The flag carries isTop and the state carries the page; loadData, onLoadProgress and
        // onLoadComplete all read them back from this holder.
        ValueHolder progressBarValueHolder = new ValueHolder(null, isTop);
        progressBarValueHolder.setState(pageIndex);
        ProgressTask task = new ProgressTask(getActivity(), dataCache, this, progressBarValueHolder);
        task.execute();
        return true;
    }

    // Serves the first page from the cache while it is fresh, otherwise loads it from the server.
    @Override
    public Object loadData(LoadDataTask ida, Object o) {
        ValueHolder progressBarValueHolder = (ValueHolder) o;
        EntityCacheject columnCacheject = null;
        ApiResult apiResult = null;
        ColumnList cacheColumnList = null;
        // Only the silent first-page load consults the cache; refreshes and later pages go
        // straight to the server.
        if (!progressBarValueHolder.isEnabled() && progressBarValueHolder.getState() == 1) {
            if (isAdded()) {
                columnCacheject = CacheManager2.getCacheEntity(getActivity(), "ColumnFragment_column");
            }
            if (columnCacheject != null && columnCacheject.getEntity() != null) {
                // Cached data is shown at once only when the list is still empty, so a list
                // already on screen is not replaced by older content.
                if (columns.size() == 0) {
                    cacheColumnList = (ColumnList) columnCacheject.getEntity();
                    if (columnService != null && cacheColumnList != null && cacheColumnList.getEntityList() != null && !cacheColumnList.getEntityList().isEmpty()) {
                        columnService.processColumns(cacheColumnList.getEntityList());
                    }
                    ida.reportProgress(cacheColumnList);
                }
                // A cache that has not expired ends the load here with SUCCESS and no network
                // call; if it was not shown above, it is shown now.
                if (!DateUtil.isExpired(columnCacheject.getLastUpdateDate(), 1)) {
                    if (cacheColumnList == null) {
                        cacheColumnList = (ColumnList) columnCacheject.getEntity();
                        if (columnService != null && cacheColumnList != null && cacheColumnList.getEntityList() != null && !cacheColumnList.getEntityList().isEmpty()) {
                            columnService.processColumns(cacheColumnList.getEntityList());
                        }
                        ida.reportProgress(cacheColumnList);
                    }
                    return ApiResult.SUCCESS;
                }
            }
        }
        if (isAdded()) {
            // Pages are requested 20 items at a time, the same size onLoadProgress uses to decide
            // whether more pages may exist.
            apiResult = ColumnConnector.getColumnList(getActivity(), progressBarValueHolder.getState(), 20);
        }
        if (apiResult != null && apiResult.isSuccess()) {
            ColumnList newList = (ColumnList) apiResult.getData();
            // On page 1, a server list equal to the cached list already shown is neither re-sent
            // nor re-saved; other pages are always delivered.
            if (progressBarValueHolder.getState() != 1 || cacheColumnList == null || !ListUtil.isSameList(cacheColumnList.getEntityList(), newList.getEntityList())) {
                if (newList.getEntityList() != null && !newList.getEntityList().isEmpty()) {
                    columnService.processColumns(newList.getEntityList());
                }
                ida.reportProgress(newList);
                // Only the first page is cached, under the same key that is read above.
                if (progressBarValueHolder.getState() == 1 && isAdded()) {
                    CacheManager2.saveCacheEntity(getActivity(), "ColumnFragment_column", newList);
                }
            }
        } else {
            // On failure, falls back to the cache entry that was read; that entry is set only on
            // the silent first-page path.
            if (columnCacheject != null && columnCacheject.getEntity() != null) {
                ColumnList cachedList = (ColumnList) columnCacheject.getEntity();
                if (cachedList.getEntityList() != null && !cachedList.getEntityList().isEmpty()) {
                    columnService.processColumns(cachedList.getEntityList());
                }
                ida.reportProgress(cachedList);
            }
        }
        return apiResult;
    }

    @Override
    public void onLoadComplete(Object sender, Object o) {
        // Stops the refresh indicator whatever the outcome.
        listController.finishRefreshing();
        ValueHolder progressBarValueHolder = (ValueHolder) sender;
        ApiResult apiResult = (ApiResult) o;
        if (apiResult == null || !apiResult.isSuccess()) {
            // Errors from the silent initial load are not shown, since the cache may already fill
            // the list; refreshes and later pages do report them.
            if (isAdded() && (progressBarValueHolder.getState() != 1 || progressBarValueHolder.isEnabled())) {
                ErrorMessageHandler.handleResponseOnUi(getActivity(), apiResult);
            }
            if (progressBarValueHolder.getState() > 1) {
                listController.setFooterMode(3);
            }
        }
    }

    @Override
    public void onLoadCancelled(Object sender) {
        listController.finishRefreshing();
    }

    @Override
    public void onLoadProgress(Object loadDataHolder, Object... values) {
        ValueHolder progressBarValueHolder = (ValueHolder) loadDataHolder;
        ColumnList apiResults = (ColumnList) values[0];
        // Records the delivered page so the next load-more requests the one after it.
        currentPage = progressBarValueHolder.getState();
        // Taken before duplicates are removed, so the footer reflects what the server returned: a
        // page of 20 with 5 already shown still counts as 20.
        int size = apiResults.getEntityList().size();
        if (progressBarValueHolder.getState() == 1) {
            // Page 1, whether cached or fresh, replaces the whole list.
            columns.clear();
            columns.addAll(apiResults.getEntityList());
        } else {
            // Skip columns that are already shown before appending the next page.
            apiResults.getEntityList().removeAll(columns);
            columns.addAll(apiResults.getEntityList());
        }
        adapter.notifyDataSetChanged();
        if (progressBarValueHolder.getState() == 1) {
        }
        // A full page of 20 means more may follow and sets footer mode 1; a shorter page sets mode
        // 0.
        if (size >= 20) {
            listController.setFooterMode(1);
        } else {
            listController.setFooterMode(0);
        }
    }

    @Override
    protected String getTrackName() {
        return this.getClass().getName();
    }

    @Override
    public void onEventMainThread(PictureModeHolder pictureModeHolder) {
        // Redraws rows when the picture mode changes; the adapter stays null until the view is
        // created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
