package cn.ralvonex.android.tab;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.TabItemAdapter;
import cn.ralvonex.android.api.TabApi;
import cn.ralvonex.android.data.DataLoader;
import cn.ralvonex.android.data.impl.SettingsManager;
import cn.ralvonex.android.helper.ActivityLauncher;
import cn.ralvonex.android.model.LoadParams;
import cn.ralvonex.android.task.DataLoadTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.ButtonGroupView;
import cn.ralvonex.android.view.ButtonSelectListener;
import cn.ralvonex.android.view.RalvonexButton;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.bo.CacheEntry;
import cn.ralvonex.bo.TabItem;
import cn.ralvonex.bo.TaskResult;
import cn.ralvonex.cache.CacheManager;
import cn.ralvonex.facade.ContentCallback;
import cn.ralvonex.facade.ContentFacade;
import cn.ralvonex.task.DataSink;
import cn.ralvonex.task.TaskListener;
import cn.ralvonex.util.UiHelper;
import cn.ralvonex.util.ErrorHelper;
import cn.ralvonex.util.ListUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LongTabActivity extends TabActivityBase implements OnPageChangeListener, AdapterView.OnItemClickListener, ButtonSelectListener, TaskListener {

	private UpbarView upbar;

	String currentTab;

	/**
	 * Insertion order All, Boy, Girl matches pager positions 0, 1, 2 in onPageSelected. Saving,
	 * restoring and theming iterate in that order.
	 */
	final Map tabPages = new LinkedHashMap();

	private final PagerAdapter pagerAdapter = new TabPagerAdapter(this);

	private ViewPager viewPager;

	private ButtonGroupView tabButtons;

	private DataLoader pageLoader;

	private ContentFacade contentFacade;

	private final ContentCallback contentCallback = new TabContentCallback(this);

	private void loadTab(String key, int toPageNum, boolean append, boolean showProcessDialog) {
		LoadParams params = new LoadParams(0, key, append);
		params.setPage(toPageNum);
		new DataLoadTask(this, pageLoader, this, params, showProcessDialog ? getString(R.string.loading_data) : null).execute(new Void[] {});
	}

	private boolean restoreTabs(Bundle savedInstanceState) {
		for (TabPage tab : (Collection<TabPage>) tabPages.values()) {
			tab.restoreState(savedInstanceState);
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object loadData(DataSink sink, Object param) {
		TaskResult result = null;
		final LoadParams params = (LoadParams) param;
		String key = (String) params.getKey();
		int page = params.getPage();
		List<TabItem> datasFromCache = null;
		// 记录缓存存放的key
		String cacheKey = null;
		CacheEntry entry = null;
		// cacheKey is set only for a first-page, non-refresh load. Refreshes and later pages never
		// read or write the cache.
		if (page == 1 && !params.isRefresh()) {
			cacheKey = "LongTabActivity_" + key;
			entry = CacheManager.get(this, cacheKey);
			if (entry != null && entry.getData() != null) {
				datasFromCache = (ArrayList<TabItem>) entry.getData();
				contentFacade.setContent(datasFromCache);
				sink.setData(datasFromCache);
				// Any cached first page is returned at once with no age check and no network
				// request.
				return TaskResult.CACHED;
			}
		}
		// Without a network, result stays null and onTaskFinish reports it as an error.
		if (UiHelper.isNetworkAvailable(this)) {
			// A key other than these three also leaves result null.
			if ("All".equals(key)) {
				result = TabApi.fetchTabItems(this, 0, page, 20);
			} else if ("Boy".equals(key)) {
				result = TabApi.fetchTabItems(this, 1, page, 20);
			} else if ("Girl".equals(key)) {
				result = TabApi.fetchTabItems(this, 2, page, 20);
			}
		}
		if (result != null && result.isSuccess()) {
			ArrayList<TabItem> data = (ArrayList<TabItem>) result.getData();
			TabPage tab = (TabPage) tabPages.get(key);
			// If page 1 matches what the tab already shows, nothing is sent to the sink, so the
			// list is not rebuilt. The cache is still rewritten.
			if (tab != null && page == 1 && ListUtil.isSameList(data, tab.getItems())) {
				this.contentFacade.setContent(data);
				if (cacheKey != null) {
					CacheManager.put(this, cacheKey, data);
				}
			} else {
				this.contentFacade.setContent(data);
				sink.setData(data);
				if (cacheKey != null) {
					CacheManager.put(this, cacheKey, data);
				}
			}
		} else {
			if (entry != null && entry.getData() != null) {
				datasFromCache = (ArrayList<TabItem>) entry.getData();
				TabPage tab = (TabPage) tabPages.get(key);
				if (tab != null && page == 1 && ListUtil.isSameList(datasFromCache, tab.getItems())) {
					result = TaskResult.CACHED;
				} else {
					this.contentFacade.setContent(datasFromCache);
					sink.setData(datasFromCache);
					result = TaskResult.CACHED;
				}
			}
		}
		return result;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		pageLoader = new SettingsManager(this);

		upbar = (UpbarView) findViewById(R.id.upbar);
		tabButtons = (ButtonGroupView) findViewById(R.id.view_tabbar);
		tabButtons.setOnButtonSelectedEventListener(this);
		viewPager = (ViewPager) findViewById(R.id.content_view_pager);

		TabPage allTab = new TabPage(this, this, "All", this);
		TabPage boyTab = new TabPage(this, this, "Boy", this);
		TabPage girlTab = new TabPage(this, this, "Girl", this);

		tabPages.put("All", allTab);
		tabPages.put("Boy", boyTab);
		tabPages.put("Girl", girlTab);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		refreshTheme();
	}

	@Override
	public void onTaskStart(Object taskValue) {
		LoadParams params = (LoadParams) taskValue;
		TabPage tab = (TabPage) tabPages.get((String) params.getKey());
		if (tab != null) {
			tab.stopLoading();
		}
	}

	@Override
	public void onTaskFinish(Object taskValue, Object result) {
		// This reuses onTaskStart to stop the tab's loading state before any error is shown.
		onTaskStart(taskValue);
		TaskResult taskResult = (TaskResult) result;
		if (taskResult == null || !taskResult.isSuccess()) {
			ErrorHelper.showError(this, taskResult);
		}
	}

	@Override
	public void onTaskUpdate(Object taskValue, Object... values) {
		LoadParams params = (LoadParams) taskValue;
		String key = (String) params.getKey();
		int page = params.getPage();
		TabPage tab = (TabPage) tabPages.get(key);
		if (tab != null) {
			List dataList = (List) values[0];
			tab.addItems(dataList, page, params.isRefresh());
			// The next page is derived from the one just delivered: loading page 2 sets the next
			// page to 3.
			tab.setNextPage(params.getPage() + 1);
			final int count = dataList.size();
			// Fewer than the 20 items requested is treated as the end of the list.
			if (count < 20) {
				tab.setFooterState(0);
			} else {
				tab.setFooterState(1);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_longtab;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentFacade = new ContentFacade(this, contentCallback);
		if (savedInstanceState != null) { // 恢复保存的状态
			// The key must match the one written in onSaveInstanceState. The restored path loads
			// nothing and relies on restoreTabs.
			currentTab = savedInstanceState.getString("instance_state");
			// tabButtons is assigned in initViews, so this needs initViews to have run already.
			tabButtons.setSelected(currentTab);
			restoreTabs(savedInstanceState);
		} else {
			currentTab = "All";
			loadTab(currentTab, 1, false, true);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		TabItem item = (TabItem) parent.getItemAtPosition(position);
		ActivityLauncher.open(this, item);
		if (!item.isRead()) {
			item.setRead(true);
			TabPage tab = (TabPage) tabPages.get(currentTab);
			if (tab != null) {
				if (tab.getAdapter() instanceof TabItemAdapter) {
					TabItemAdapter adapter = (TabItemAdapter) tab.getAdapter();
					adapter.markRead(view, item);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions must follow the tabPages order. Any other position is ignored.
		if (position == 0) {
			currentTab = "All";
		} else if (position == 1) {
			currentTab = "Boy";
		} else if (position == 2) {
			currentTab = "Girl";
		} else {
			return;
		}
		tabButtons.setSelectedIndex(position);
		TabPage tab = (TabPage) tabPages.get(currentTab);
		// A tab is fetched only the first time it is shown empty. Swiping back keeps its content.
		if (tab.getItems().size() == 0) {
			loadTab(currentTab, 1, false, true);
		}
	}

	@Override
	public void onButtonSelected(String btnGroup, RalvonexButton button, String item) {
		// Selecting the current tab again does nothing.
		if (item.equals(currentTab)) {
			return;
		}
		// Any label other than Girl or Boy maps to page 0.
		int pageIndex = 0;
		if (item.equals("Girl")) {
			pageIndex = 2;
		} else if (item.equals("Boy")) {
			pageIndex = 1;
		}
		// Changing pages calls onPageSelected, which updates currentTab and loads the tab if it is
		// empty.
		viewPager.setCurrentItem(pageIndex);
	}

	@Override
	public void refreshTheme() {
		upbar.refreshTheme();
		tabButtons.refreshTheme();
		View contentView = findViewById(R.id.content_view);
		if (contentView != null) {
			contentView.setBackgroundColor(getResources().getColor(ThemeResources.getBaseBackgroundRes(this)));
		}
		for (String key : (Set<String>) tabPages.keySet()) {
			((TabPage) tabPages.get(key)).refreshTheme();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("instance_state", currentTab);
		for (TabPage tab : (Collection<TabPage>) tabPages.values()) {
			tab.saveState(outState);
		}
		// currentTab and each tab's state are written before the superclass saves its own state.
		super.onSaveInstanceState(outState);
	}
}
