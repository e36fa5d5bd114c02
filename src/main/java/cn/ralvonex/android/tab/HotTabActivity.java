/*
 * Shows a paginated list of hot forum notes and loads it in pages of 20 through a ProgressTask
 * that carries a ValueHolder request. The ValueHolder's state is the page number and its enabled
 * flag marks a forced reload. The background loadData reuses a cached first page where it can,
 * fetches from ForumConnector otherwise, and hands each list to onLoadProgress. onLoadProgress
 * replaces the items on page 1 and appends on later pages, and the shared items list backs the
 * adapter. Pull gestures route through isAtBottom and isAtTop, and items and currentPage survive
 * instance-state saves.
 */
package cn.ralvonex.android.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.adapter.ForumNoteAdapter;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.ScrollPosition;
import cn.ralvonex.android.widget.PullRefreshListController;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.util.ListUtil;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 热帖Activity
 * 
 */
public class HotTabActivity extends TabActivityBase implements
        OnItemClickListener, ScrollPosition, ProgressLoadListener {

    /**
     * item.
     */
    private final List items = new ArrayList();

    /**
     * 数据提供.
     */
    private SplashSettings dataProvider;

    /**
     * 列表控件.
     */
    private PullRefreshListController pullListView;

    /**
     * 列表数据适配器.
     */
    BaseAdapter listAdapter;

    /**
     * 帖子热帖列表数据.
     */
    private ColumnService dataFacade;

    /**
     * 标题栏.
     */
    private UpbarView upbarView;

    /**
     * 当前页面.
     */
    private int currentPage = 1;

    /**
     * Handed to the ColumnService built in onCreate, which every load path feeds with the notes it
     * reports.
     */
    private final FacadeListener dataCallback = new HotTabFacadeCallback(this);

    /**
     * 加载数据.
     * 
     * @param action 查看动作
     * @param pageNo 当前页面
     */
    private boolean loadData(final boolean action, final int pageNo) {
        // 构造请求参数
        ValueHolder request = new ValueHolder(null, action);
        // The callbacks below cast their params back to ValueHolder and treat this state as the
        // page, with 1 meaning the first page.
        request.setState(pageNo);
        // 加载数据
        ProgressTask acttask = new ProgressTask(this, dataProvider, this, request);
        acttask.execute(new Void[0]);
        return true;
    }

    private boolean restoreState(Bundle inState) {
        boolean rtn = false;
        List data = (List) inState.getSerializable("instance_state_data");
        currentPage = inState.getInt("instance_state", 1);
        if (data != null) {
            rtn = true;
            items.clear();
            items.addAll(data);
            // The adapter is only created in initContentView, so it may not exist yet when state
            // is restored.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
        return rtn;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tab_hot;
    }

    @Override
    protected TabEnum getTab() {
        return TabEnum.HOT;
    }

    @Override
    public Object loadData(LoadDataTask loadCallback, Object params) {
        ValueHolder request = (ValueHolder) params;
        EntityCacheject cache = null;
        ApiResult result = null;
        List<ForumNote> cacheArticalList = null;
        // 从缓存读取
        if (!request.isEnabled() && request.getState() == 1) {
            cache = CacheManager2.getCache(this, "HotTabActivity_hot");
            if (cache != null && cache.getData() != null) {
                // A cached list is shown at once only while nothing is on screen, and remembering
                // it in cacheArticalList lets later steps avoid reporting it twice.
                if (items.size() == 0) {
                    cacheArticalList = (List) cache.getData();
                    dataFacade.addEntities(cacheArticalList);
                    loadCallback.reportProgress(cacheArticalList);
                }
                // 缓存未过期时直接使用缓存
                if (!DateUtil.isExpired(cache.getTimestamp(), 1)) {
                    if (cacheArticalList == null) {
                        List<ForumNote> articleList = (List) cache.getData();
                        dataFacade.addEntities(articleList);
                        loadCallback.reportProgress(articleList);
                    }
                    return ApiResult.SUCCESS;
                }
            }
        }

        // 从服务器读取
        result = ForumConnector.getHotNotes(this, "city", request.getState(), 20, 1, 1);
        if (result != null && result.isSuccess()) {
            ArrayList<ForumNote> articleList = (ArrayList<ForumNote>) result.getData();
            // On page 1 a fresh list that equals the cached one already shown is not reported
            // again. For example, if the cache and the server both return the same 20 notes, the
            // list is not redrawn and the cache is not rewritten.
            if (request.getState() != 1 || cacheArticalList == null
                    || !ListUtil.isSameList(cacheArticalList, articleList)) {
                dataFacade.addEntities(articleList);
                loadCallback.reportProgress(articleList);
                if (request.getState() == 1) {
                    // Only page 1 is stored, so the cache key always holds the first page.
                    CacheManager2.saveCache(this, "HotTabActivity_hot", articleList);
                }
            }
        } else if (cache != null && cache.getData() != null) {
            List<ForumNote> articleList = (List) cache.getData();
            dataFacade.addEntities(articleList);
            loadCallback.reportProgress(articleList);
        }
        // This may be null or a failure, and onLoadComplete handles both cases.
        return result;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        // 初始化数据provider.
        dataProvider = new ConfigPreferences(this);
        upbarView = (UpbarView) findViewById(R.id.upbar_view);

        pullListView = new PullRefreshListController(this, findViewById(R.id.pulllistview));
        ListView listView = pullListView.getListView();
        // 列表适配器
        listAdapter = new ForumNoteAdapter(this, items, false, true);
        // This activity is the ScrollPosition callback, so the controller's pull events arrive at
        // isAtTop and isAtBottom.
        pullListView.setLoadMoreCallback(this);
        // 设置
        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        listView.setAdapter(listAdapter);
    }

    @Override
    public void onLoadCancelled(Object params) {

        pullListView.finishRefreshing();
    }

    @Override
    public void onLoadComplete(Object params, Object result) {

        // The refresh indicator is stopped whatever the outcome.
        pullListView.finishRefreshing();
        ValueHolder request = (ValueHolder) params;
        ApiResult pr = (ApiResult) result;

        if (pr == null || !pr.isSuccess()) {
            ErrorMessageHandler.handleResponseOnUi(this, pr);
            // Footer mode 3 is set only when a later page fails, which leaves the first page's
            // footer as it was.
            if (request.getState() > 1) {
                pullListView.setFooterMode(3);
            }
        }
    }

    @Override
    public void onLoadProgress(Object params, Object... result) {
        ValueHolder request = (ValueHolder) params;
        List<ForumNote> articleList = (List) result[0];
        // Tracking the last shown page here means isAtTop asks for the page after the one actually
        // displayed.
        currentPage = request.getState();
        // The count is taken before duplicates are removed, so a full page of 20 still allows more
        // pages even if some were already shown.
        int countNum = articleList.size();
        if (request.getState() == 1) {
            items.clear();
            items.addAll(articleList);
        } else {
            // Notes already in the list, matched by equals, are dropped so a shifted server page
            // does not repeat rows.
            articleList.removeAll(items);
            items.addAll(articleList);
        }
        listAdapter.notifyDataSetChanged();
        if (request.getState() == 1) {
        }
        // For example, 20 returned notes set footer mode 1 and 7 notes set mode 0.
        if (countNum >= 20) {
            pullListView.setFooterMode(1);
        } else {
            pullListView.setFooterMode(0);
        }
    }

    @Override
    public void onNightModeChanged() {

        // The title bar, root background and list rows are all reapplied so the whole screen
        // follows the current theme.
        upbarView.applyTheme();
        findViewById(R.id.root).setBackgroundResource(ThemeResources.getBackgroundRes(this));
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isAtBottom() {
        // Forces a reload of page 1 that bypasses the cache.
        return loadData(true, 1);
    }

    @Override
    public boolean isAtTop() {
        // Requests the next page as a non-forced load, and only page 1 may read the cache.
        return loadData(false, currentPage + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 初始化数据provider.
        dataFacade = new ColumnService(this, dataCallback);
        if (savedInstanceState != null) {
            // 从status恢复
            restoreState(savedInstanceState);
        } else {
            // 首次加载数据
            loadData(false, 1);
            // The theme is applied on a first launch only, since the restore branch does not call
            // this.
            onNightModeChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> aview, View view, int posistion,
            long id) {
        Object item = aview.getItemAtPosition(posistion);
        // Rows that carry no item yield null here and are ignored.
        if (item == null) {
            return;
        }
        if (item instanceof ForumNote) { // 文章
            ForumNote article = (ForumNote) item;

            ActivityLauncher.startForumNote(this, article);
            // 触发单击已读取状态
            if (!article.isReaded()) {
                article.setReaded(true);
                // 局部更新单击样式
                if (listAdapter != null
                        && listAdapter instanceof ForumNoteStyler) {
                    ((ForumNoteStyler) listAdapter).applyTitleColor(view,
                            article);
                }
            }

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("instance_state", currentPage);
        // The cast holds because items is always an ArrayList, and restoreState reads it back
        // under the same key.
        outState.putSerializable("instance_state_data", (Serializable) items);
    }

}
