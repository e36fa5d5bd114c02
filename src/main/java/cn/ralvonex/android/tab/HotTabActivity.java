package cn.ralvonex.android.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ArticleAdapter;
import cn.ralvonex.android.adapter.HotArticleAdapter;
import cn.ralvonex.android.data.DataProvider;
import cn.ralvonex.android.data.impl.DefaultDataProvider;
import cn.ralvonex.android.navigation.ArticleNavigator;
import cn.ralvonex.android.request.ListRequest;
import cn.ralvonex.android.task.LoadDataAsyncTask;
import cn.ralvonex.android.theme.ThemeUtils;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.OnPullListener;
import cn.ralvonex.android.widget.PullListViewHolder;
import cn.ralvonex.api.ArticleApi;
import cn.ralvonex.bo.Article;
import cn.ralvonex.bo.CacheData;
import cn.ralvonex.bo.ResultObject;
import cn.ralvonex.cache.CacheManager;
import cn.ralvonex.facade.ArticleFacade;
import cn.ralvonex.facade.FacadeCallback;
import cn.ralvonex.loader.LoadDataCallback;
import cn.ralvonex.loader.LoadDataListener;
import cn.ralvonex.util.ListUtil;
import cn.ralvonex.util.ResultHelper;
import cn.ralvonex.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 热帖Activity
 * 
 */
public class HotTabActivity extends TabActivityBase implements
        OnItemClickListener, OnPullListener, LoadDataListener {

    /**
     * item.
     */
    private final List items = new ArrayList();

    /**
     * 数据提供.
     */
    private DataProvider dataProvider;

    /**
     * 列表控件.
     */
    private PullListViewHolder pullListView;

    /**
     * 列表数据适配器.
     */
    BaseAdapter listAdapter;

    /**
     * 帖子热帖列表数据.
     */
    private ArticleFacade dataFacade;

    /**
     * 标题栏.
     */
    private UpbarView upbarView;

    /**
     * 当前页面.
     */
    private int currentPage = 1;

    private final FacadeCallback dataCallback = new HotTabFacadeCallback(this);

    /**
     * 加载数据.
     * 
     * @param action 查看动作
     * @param pageNo 当前页面
     */
    private boolean loadData(final boolean action, final int pageNo) {
        // 构造请求参数
        ListRequest request = new ListRequest(null, action);
        request.setPageNo(pageNo);
        // 加载数据
        LoadDataAsyncTask acttask = new LoadDataAsyncTask(this, dataProvider, this, request);
        acttask.execute(new Void[0]);
        return true;
    }

    private boolean restoreState(Bundle inState) {
        boolean rtn = false;
        List data = (List) inState.getSerializable("instance_state_data");
        // Falls back to page 1 when no page was saved. The keys must match those written in
        // onSaveInstanceState.
        currentPage = inState.getInt("instance_state", 1);
        if (data != null) {
            rtn = true;
            items.clear();
            items.addAll(data);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
        return rtn;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_hot;
    }

    @Override
    public Object loadInBackground(LoadDataCallback loadCallback, Object params) {
        ListRequest request = (ListRequest) params;
        CacheData cache = null;
        ResultObject result = null;
        List<Article> cacheArticalList = null;
        // 从缓存读取
        if (!request.isRefresh() && request.getPageNo() == 1) {
            cache = CacheManager.getCache(this, "HotTabActivity_hot");
            if (cache != null && cache.getData() != null) {
                // Cached articles are only published while the list is empty, so cache never
                // overwrites rows already on screen.
                if (items.size() == 0) {
                    cacheArticalList = (List) cache.getData();
                    dataFacade.prepareArticles(cacheArticalList);
                    loadCallback.publishProgress(cacheArticalList);
                }
                // 缓存未过期时直接使用缓存
                if (!DateUtil.isExpired(cache.getCacheTime(), 1)) {
                    // Skip a second publish when the cache was already shown to the empty list
                    // just above.
                    if (cacheArticalList == null) {
                        List<Article> articleList = (List) cache.getData();
                        dataFacade.prepareArticles(articleList);
                        loadCallback.publishProgress(articleList);
                    }
                    return ResultObject.SUCCESS;
                }
            }
        }

        // 从服务器读取
        result = ArticleApi.getArticleList(this, "city", request.getPageNo(), 20, 1, 1);
        if (result != null && result.isSuccess()) {
            ArrayList<Article> articleList = (ArrayList<Article>) result.getData();
            // On page 1, a server list identical to the cache already shown is not published
            // again. Only page 1 is written back to the cache.
            if (request.getPageNo() != 1 || cacheArticalList == null
                    || !ListUtil.isSameList(cacheArticalList, articleList)) {
                dataFacade.prepareArticles(articleList);
                loadCallback.publishProgress(articleList);
                if (request.getPageNo() == 1) {
                    CacheManager.saveCache(this, "HotTabActivity_hot", articleList);
                }
            }
        } else if (cache != null && cache.getData() != null) {
            List<Article> articleList = (List) cache.getData();
            dataFacade.prepareArticles(articleList);
            loadCallback.publishProgress(articleList);
        }
        return result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // 初始化数据provider.
        dataProvider = new DefaultDataProvider(this);
        upbarView = (UpbarView) findViewById(R.id.upbar_view);

        pullListView = new PullListViewHolder(this, findViewById(R.id.pulllistview));
        ListView listView = pullListView.getListView();
        // 列表适配器
        listAdapter = new HotArticleAdapter(this, items, false);
        pullListView.setOnPullListener(this);
        // 设置
        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        listView.setAdapter(listAdapter);
    }

    @Override
    public void onLoadCancelled(Object params) {

        pullListView.onRefreshComplete();
    }

    @Override
    public void onLoadFailed(Object params, Object result) {

        pullListView.onRefreshComplete();
        ListRequest request = (ListRequest) params;
        ResultObject pr = (ResultObject) result;

        if (pr == null || !pr.isSuccess()) {
            ResultHelper.showError(this, pr);
            // The footer state is changed only when a load-more fails. A failed first-page load
            // leaves the footer untouched.
            if (request.getPageNo() > 1) {
                pullListView.setFooterState(3);
            }
        }
    }

    @Override
    public void onLoadSucceeded(Object params, Object... result) {
        ListRequest request = (ListRequest) params;
        List<Article> articleList = (List) result[0];
        // currentPage only advances on success, so a failed load-more retries the same page
        // number.
        currentPage = request.getPageNo();
        // Counted before duplicates are removed, so the footer decision reflects the size of the
        // page the server returned.
        int countNum = articleList.size();
        if (request.getPageNo() == 1) {
            items.clear();
            items.addAll(articleList);
        } else {
            // Pages may overlap, so articles already in the list are dropped before appending to
            // avoid duplicate rows.
            articleList.removeAll(items);
            items.addAll(articleList);
        }
        listAdapter.notifyDataSetChanged();
        if (request.getPageNo() == 1) {
        }
        // 20 matches the page size requested from the server. A full page means a further page may
        // exist.
        if (countNum >= 20) {
            pullListView.setFooterState(1);
        } else {
            pullListView.setFooterState(0);
        }
    }

    @Override
    public void applyTheme() {

        upbarView.applyTheme();
        findViewById(R.id.root).setBackgroundResource(ThemeUtils.getBackgroundResId(this));
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onRefresh() {
        return loadData(true, 1);
    }

    @Override
    public boolean onLoadMore() {
        // Loads the page after the last one that succeeded. It is not a refresh, so page 1 rules
        // do not apply.
        return loadData(false, currentPage + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 初始化数据provider.
        dataFacade = new ArticleFacade(this, dataCallback);
        // When saved state exists, the list is restored from the bundle and no initial load is
        // started.
        if (savedInstanceState != null) {
            // 从status恢复
            restoreState(savedInstanceState);
        } else {
            // 首次加载数据
            loadData(false, 1);
            applyTheme();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> aview, View view, int posistion,
            long id) {
        Object item = aview.getItemAtPosition(posistion);
        if (item == null) {
            return;
        }
        if (item instanceof Article) { // 文章
            Article article = (Article) item;

            ArticleNavigator.openArticle(this, article);
            // 触发单击已读取状态
            if (!article.isRead()) {
                // Marks the article read only the first time. Only the clicked row is restyled,
                // not the whole list.
                article.setRead(true);
                // 局部更新单击样式
                if (listAdapter != null
                        && listAdapter instanceof ArticleAdapter) {
                    ((ArticleAdapter) listAdapter).updateReadState(view,
                            article);
                }
            }

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("instance_state", currentPage);
        // items is an ArrayList, so the cast holds. restoreState reads this list back under the
        // same key.
        outState.putSerializable("instance_state_data", (Serializable) items);
    }

}
