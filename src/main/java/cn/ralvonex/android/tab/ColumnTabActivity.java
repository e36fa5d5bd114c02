/*
 * Shows a paged list of columns in a pull-to-refresh list. Each load runs through a ProgressTask:
 * loadData does the work, and onLoadProgress and onLoadComplete receive the results. Page 1 is
 * first served from a cached ColumnList stored under one fixed key. The network is used only when
 * that entry is missing or expired, and a fetched page 1 replaces the stored entry. The items list
 * is shared with the adapter, so onLoadProgress changes it and then notifies the adapter;
 * currentPage keeps the last delivered page so the next page can be requested.
 */
package cn.ralvonex.android.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ColumnListAdapter;
import cn.ralvonex.android.adapter.ColumnBindListener;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.PullRefreshListController;
import cn.ralvonex.android.widget.ScrollPosition;
import cn.ralvonex.http.ColumnConnector;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.ColumnList;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.util.DateUtils;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnTabActivity extends TabActivityBase implements AdapterView.OnItemClickListener, ScrollPosition, ProgressLoadListener {

	/**
	 * Backing list handed to ColumnListAdapter as this same instance; only onLoadProgress changes
	 * it, and it always follows the change with notifyDataSetChanged.
	 */
	private final List items = new ArrayList();

	/**
	 * Starts at 1 to match the first request made in onCreate.
	 */
	private int currentPage = 1;

	private PullRefreshListController listController;

	BaseAdapter adapter;

	private UpbarView upbar;

	/**
	 * Created in initContentView and passed to every ProgressTask this class starts.
	 */
	private SplashSettings pageLoader;

	private ColumnService contentFacade;

	private final FacadeListener contentCallback = new ColumnContentCallback(this);

	/**
	 * Packs the page number and refresh flag into the holder that loadData and every load callback
	 * receive as their task value.
	 */
	private boolean requestColumn(boolean isRefresh, int page) {
		ValueHolder params = new ValueHolder(null, isRefresh);
		params.setState(page);
		new ProgressTask(this, pageLoader, this, params).execute(new Void[] {});
		return true;
	}

	@Override
	public Object loadData(final LoadDataTask sink, Object param) {
		final ValueHolder loadParams = (ValueHolder) param;

		// 尝试读取缓存中的数据
		EntityCacheject entry = null;
		final ColumnList columnFromCache;
		// The cache is read only for page 1 without the refresh flag; refreshes and later pages go
		// straight to the network.
		if (!loadParams.isEnabled() && loadParams.getState() == 1) {
			entry = CacheManager2.get(this, "ColumnTabActivity_column");
			if (entry != null && entry.getData() != null) {
				// With an empty list the cached page is shown at once, before any network call,
				// and kept in columnFromCache so an identical network page is not shown again.
				if (items.size() == 0) {
					ColumnList columnPage = (ColumnList) entry.getData();
					this.contentFacade.processColumns(columnPage.getEntityList());
					sink.reportProgress(columnPage);
					columnFromCache = columnPage;
				} else {
					columnFromCache = null;
				}
				// 在缓存时间之内，不需要刷新则直接返回
				if (!DateUtils.isExpired(entry.getLastUpdateDate(), 1)) {
					if (columnFromCache == null) {
						ColumnList columnPage = (ColumnList) entry.getData();
						this.contentFacade.processColumns(columnPage.getEntityList());
						sink.reportProgress(columnPage);
					}
					return ApiResult.CACHED;
				}
			} else {
				columnFromCache = null;
			}
		} else {
			columnFromCache = null;
		}

		// Pages are requested 20 items at a time. onLoadProgress compares against the same 20 to set
		// the footer.
		ApiResult result = ColumnConnector.getColumnList(this, loadParams.getState(), 20);
		if (result != null && result.isSuccess()) {
			ColumnList page = (ColumnList) result.getData();
			// 如果缓存数据与返回数据一致，则不覆盖
			if (loadParams.getState() == 1 && columnFromCache != null
					&& ListUtil.isSameList(columnFromCache.getEntityList(), page.getEntityList())) {
			} else {
				// Only page 1 is written back to the cache, so later pages never overwrite the
				// stored first page.
				this.contentFacade.processColumns(page.getEntityList());
				sink.reportProgress(page);
				if (loadParams.getState() == 1) {
					CacheManager2.put(this, "ColumnTabActivity_column", page);
				}
			}
		} else {
			// 如果缓存数据不为空，则加载缓存记录
			if (entry != null && entry.getData() != null) {
				// On a null or failed result a stored entry is still shown even if it has expired,
				// and the failed result is returned so onLoadComplete reports it.
				ColumnList columnPage = (ColumnList) entry.getData();
				this.contentFacade.processColumns(columnPage.getEntityList());
				sink.reportProgress(columnPage);
			}
		}
		return result;
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		pageLoader = new ConfigPreferences(this);
		upbar = (UpbarView) findViewById(R.id.upbar);

		View view = findViewById(R.id.content_view_listview_base);
		listController = new PullRefreshListController(this, view);
		ListView listView = listController.getListView();
		adapter = new ColumnListAdapter(this, items);
		listController.setLoadMoreCallback(this);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onLoadCancelled(Object taskValue) {
		listController.finishRefreshing();
	}

	@Override
	public void onLoadComplete(Object taskValue, Object result) {
		// 清除加载中的状态
		listController.finishRefreshing();
		ValueHolder params = (ValueHolder) taskValue;
		ApiResult taskResult = (ApiResult) result;
		if (taskResult == null || !taskResult.isSuccess()) {
			ErrorMessageHandler.handleResponseOnUi(this, taskResult);
			// After a failed later page the footer switches to mode 3; a failed page 1 leaves the
			// footer as it was.
			if (params.getState() > 1) {
				listController.setFooterMode(3);
			}
		}
	}

	@Override
	public void onLoadProgress(Object taskValue, Object... values) {
		ValueHolder params = (ValueHolder) taskValue;
		ColumnList page = (ColumnList) values[0];
		// isAtTop requests currentPage + 1, so this has to track the last page delivered.
		currentPage = params.getState();
		// The size must be read here, because removeAll below can shrink page.getEntityList().
		final int count = page.getEntityList().size();
		// Page 1 replaces the whole list, so a refresh drops pages loaded earlier.
		if (params.getState() == 1) {
			items.clear();
			items.addAll(page.getEntityList());
		} else {
			// removeAll compares with equals: if items hold A and B and page 2 returns B and C,
			// only C is appended, while count stays 2.
			page.getEntityList().removeAll(items);
			items.addAll(page.getEntityList());
		}
		adapter.notifyDataSetChanged();
		if (params.getState() == 1) {
		}
		// Uses the count from before de-duplication: 20 returned items with one duplicate still
		// set mode 1.
		if (count >= 20) {
			listController.setFooterMode(1);
		} else {
			listController.setFooterMode(0);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_column;
	}

	@Override
	protected TabEnum getTab() {
		return TabEnum.COLUMN;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentFacade must exist before requestColumn, because loadData calls processColumns on
		// it.
		contentFacade = new ColumnService(this, contentCallback);
		requestColumn(false, 1);
		onNightModeChanged();
	}

	/**
	 * 刷新主题
	 */
	@Override
	public void onNightModeChanged() {
		upbar.applyTheme();
		View contentView = findViewById(R.id.content_view);
		if (contentView != null) {
			contentView.setBackgroundColor(getResources().getColor(ThemeResources.getBaseBackgroundRes(this)));
		}
		// The adapter is only assigned in initContentView, so onNightModeChanged may run while it is still
		// null.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isAtBottom() {
		// Reloads page 1 with the refresh flag, so loadData bypasses the cache and onLoadProgress
		// replaces the list.
		requestColumn(true, 1);
		return true;
	}

	@Override
	public boolean isAtTop() {
		requestColumn(false, currentPage + 1);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object selectedItem = parent.getItemAtPosition(position);
		// Positions that return null or something other than a Column are ignored.
		if (selectedItem != null && selectedItem instanceof Column) {
			Column item = (Column) selectedItem;
			// The launch happens on every click; only the read marking below depends on the item's
			// state.
			ActivityLauncher.startColumn(this, item);
			// The item is marked read only on its first open. The row view is updated through the
			// adapter if it supports ColumnBindListener.
			if (!item.isReaded()) {
				item.setReaded(true);
				if (adapter != null && adapter instanceof ColumnBindListener) {
					((ColumnBindListener) adapter).bind(view, item);
				}
			}
		}
	}
}
