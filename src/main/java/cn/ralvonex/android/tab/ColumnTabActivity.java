package cn.ralvonex.android.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ColumnItemAdapter;
import cn.ralvonex.android.adapter.ReadMarkable;
import cn.ralvonex.android.data.DataLoader;
import cn.ralvonex.android.data.impl.SettingsManager;
import cn.ralvonex.android.helper.ActivityLauncher;
import cn.ralvonex.android.model.LoadParams;
import cn.ralvonex.android.task.DataLoadTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.android.widget.ListViewController;
import cn.ralvonex.android.widget.PullRefreshListener;
import cn.ralvonex.api.ColumnApi;
import cn.ralvonex.bo.CacheEntry;
import cn.ralvonex.bo.ColumnItem;
import cn.ralvonex.bo.ColumnPage;
import cn.ralvonex.bo.TaskResult;
import cn.ralvonex.cache.CacheManager;
import cn.ralvonex.facade.ContentCallback;
import cn.ralvonex.facade.ContentFacade;
import cn.ralvonex.task.DataSink;
import cn.ralvonex.task.TaskListener;
import cn.ralvonex.util.DateUtils;
import cn.ralvonex.util.ErrorHelper;
import cn.ralvonex.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnTabActivity extends TabActivityBase implements AdapterView.OnItemClickListener, PullRefreshListener, TaskListener {

	/**
	 * The adapter is built over this same list instance, so it is changed in place and then
	 * notifyDataSetChanged() is called, never replaced.
	 */
	private final List items = new ArrayList();

	private int currentPage = 1;

	private ListViewController listController;

	private BaseAdapter adapter;

	private UpbarView upbar;

	private DataLoader pageLoader;

	private ContentFacade contentFacade;

	private final ContentCallback contentCallback = new ColumnContentCallback(this);

	private boolean requestColumn(boolean isRefresh, int page) {
		LoadParams params = new LoadParams(null, isRefresh);
		params.setPage(page);
		new DataLoadTask(this, pageLoader, this, params).execute(new Void[] {});
		return true;
	}

	@Override
	public Object loadData(final DataSink sink, Object param) {
		final LoadParams loadParams = (LoadParams) param;

		// 尝试读取缓存中的数据
		CacheEntry entry = null;
		final ColumnPage columnFromCache;
		// The cache is read only for the first page on a non-refresh load. A pull refresh or a
		// later page always goes to the network.
		if (!loadParams.isRefresh() && loadParams.getPage() == 1) {
			entry = CacheManager.get(this, "ColumnTabActivity_column");
			if (entry != null && entry.getData() != null) {
				// The cached page is pushed to the sink only while the list is still empty, so
				// cached rows never overwrite rows already on screen.
				if (items.size() == 0) {
					ColumnPage columnPage = (ColumnPage) entry.getData();
					this.contentFacade.setContent(columnPage.getItems());
					sink.setData(columnPage);
					columnFromCache = columnPage;
				} else {
					columnFromCache = null;
				}
				// 在缓存时间之内，不需要刷新则直接返回
				if (!DateUtils.isExpired(entry.getTime(), 1)) {
					if (columnFromCache == null) {
						ColumnPage columnPage = (ColumnPage) entry.getData();
						this.contentFacade.setContent(columnFromCache.getItems());
						sink.setData(columnPage);
					}
					return TaskResult.CACHED;
				}
			} else {
				columnFromCache = null;
			}
		} else {
			columnFromCache = null;
		}

		// Pages are requested 20 items at a time. onTaskUpdate compares against the same 20 to set
		// the footer.
		TaskResult result = ColumnApi.fetchColumns(this, loadParams.getPage(), 20);
		if (result != null && result.isSuccess()) {
			ColumnPage page = (ColumnPage) result.getData();
			// 如果缓存数据与返回数据一致，则不覆盖
			if (loadParams.getPage() == 1 && columnFromCache != null
					&& ListUtil.isSameList(columnFromCache.getItems(), page.getItems())) {
			} else {
				this.contentFacade.setContent(page.getItems());
				sink.setData(page);
				// Only the first page is cached, under the same key that is read above.
				if (loadParams.getPage() == 1) {
					CacheManager.put(this, "ColumnTabActivity_column", page);
				}
			}
		} else {
			// 如果缓存数据不为空，则加载缓存记录
			if (entry != null && entry.getData() != null) {
				ColumnPage columnPage = (ColumnPage) entry.getData();
				this.contentFacade.setContent(columnPage.getItems());
				sink.setData(columnPage);
			}
		}
		return result;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		pageLoader = new SettingsManager(this);
		upbar = (UpbarView) findViewById(R.id.upbar);

		View view = findViewById(R.id.content_view_listview_base);
		listController = new ListViewController(this, view);
		ListView listView = listController.getListView();
		adapter = new ColumnItemAdapter(this, items);
		listController.setPullListener(this);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onTaskStart(Object taskValue) {
		listController.hideLoading();
	}

	@Override
	public void onTaskFinish(Object taskValue, Object result) {
		// 清除加载中的状态
		listController.hideLoading();
		LoadParams params = (LoadParams) taskValue;
		TaskResult taskResult = (TaskResult) result;
		if (taskResult == null || !taskResult.isSuccess()) {
			ErrorHelper.showError(this, taskResult);
			if (params.getPage() > 1) {
				listController.setFooterState(3);
			}
		}
	}

	@Override
	public void onTaskUpdate(Object taskValue, Object... values) {
		LoadParams params = (LoadParams) taskValue;
		ColumnPage page = (ColumnPage) values[0];
		items.addAll(page.getItems());
		// onLoadMore requests currentPage + 1, so this has to track the last page delivered.
		currentPage = params.getPage();
		// The size must be read here, because removeAll below can shrink page.getItems().
		final int count = page.getItems().size();
		if (params.getPage() == 1) {
			items.clear();
			items.addAll(page.getItems());
		} else {
			page.getItems().removeAll(items);
			items.addAll(page.getItems());
		}
		adapter.notifyDataSetChanged();
		if (params.getPage() == 1) {
		}
		// A page shorter than the 20 items requested selects footer state 0, and a full page
		// selects state 1.
		if (count >= 20) {
			listController.setFooterState(1);
		} else {
			listController.setFooterState(0);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_column;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadData uses contentFacade, so it must exist before the first requestColumn call.
		contentFacade = new ContentFacade(this, contentCallback);
		requestColumn(false, 1);
		refreshTheme();
	}

	/**
	 * 刷新主题
	 */
	@Override
	public void refreshTheme() {
		upbar.refreshTheme();
		View contentView = findViewById(R.id.content_view);
		if (contentView != null) {
			contentView.setBackgroundColor(getResources().getColor(ThemeResources.getBaseBackgroundRes(this)));
		}
		// The adapter is only assigned in initViews, so refreshTheme may run while it is still
		// null.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onRefresh() {
		requestColumn(true, 1);
		return true;
	}

	@Override
	public boolean onLoadMore() {
		requestColumn(false, currentPage + 1);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object selectedItem = parent.getItemAtPosition(position);
		// Positions that return null or something other than a ColumnItem are ignored.
		if (selectedItem != null && selectedItem instanceof ColumnItem) {
			ColumnItem item = (ColumnItem) selectedItem;
			ActivityLauncher.open(this, item);
			// The item is marked read only on its first open. The row view is updated through the
			// adapter if it supports ReadMarkable.
			if (!item.isRead()) {
				item.setRead(true);
				if (adapter != null && adapter instanceof ReadMarkable) {
					((ReadMarkable) adapter).markRead(view, item);
				}
			}
		}
	}
}
