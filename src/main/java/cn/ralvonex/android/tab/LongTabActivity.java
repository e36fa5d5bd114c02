/*
 * Shows long articles in three pager tabs, keyed All, Boy and Girl, each backed by a TabPage.
 * loadTab starts a ProgressTask carrying the tab key, page and append flag. loadData serves a
 * tab's page 1 from its own cache entry when one exists, otherwise fetches it with a per-key state
 * code and 20 items per page. onLoadProgress feeds each result to the matching TabPage and sets
 * its next page and footer. currentTab follows pager selection, and it is saved together with
 * every tab's state so a restored screen needs no reload.
 */
package cn.ralvonex.android.tab;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.cms.LongArticleConnector;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.ButtonGroupView;
import cn.ralvonex.android.view.ButtonClickCallback;
import cn.ralvonex.android.view.RalvonexButton;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.util.UiHelper;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.ListUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LongTabActivity extends TabActivityBase implements OnPageChangeListener, AdapterView.OnItemClickListener, ButtonClickCallback, ProgressLoadListener {

	private UpbarView upbar;

	/**
	 * Key of the visible tab: set from saved state or to All in onCreate, then changed only by
	 * onPageSelected.
	 */
	String currentTab;

	/**
	 * Insertion order keeps All, Boy, Girl for the theme and save/restore loops; every key used by
	 * the pager is put here in initContentView.
	 */
	final Map tabPages = new LinkedHashMap();

	private final PagerAdapter pagerAdapter = new TabPagesAdapter(this);

	private ViewPager viewPager;

	private ButtonGroupView tabButtons;

	private SplashSettings pageLoader;

	private ColumnService contentFacade;

	private final FacadeListener contentCallback = new TabContentCallback(this);

	/**
	 * The key travels as the holder's payload and the page as its state; a null message is passed
	 * to ProgressTask when no dialog is wanted.
	 */
	void loadTab(String key, int toPageNum, boolean append, boolean showProcessDialog) {
		ValueHolder params = new ValueHolder(0, key, append);
		params.setState(toPageNum);
		new ProgressTask(this, pageLoader, this, params, showProcessDialog ? getString(R.string.loading_data) : null).execute(new Void[] {});
	}

	private boolean restoreTabs(Bundle savedInstanceState) {
		for (TabPage tab : (Collection<TabPage>) tabPages.values()) {
			tab.restoreState(savedInstanceState);
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object loadData(LoadDataTask sink, Object param) {
		ApiResult result = null;
		final ValueHolder params = (ValueHolder) param;
		String key = (String) params.getPayload();
		int page = params.getState();
		List<LongForumNote> datasFromCache = null;
		// 记录缓存存放的key
		String cacheKey = null;
		EntityCacheject entry = null;
		// Each tab has its own cache entry, for example LongTabActivity_Boy; any stored entry is
		// returned at once with no expiry check and no network call.
		if (page == 1 && !params.isEnabled()) {
			cacheKey = "LongTabActivity_" + key;
			entry = CacheManager2.get(this, cacheKey);
			if (entry != null && entry.getData() != null) {
				datasFromCache = (ArrayList<LongForumNote>) entry.getData();
				contentFacade.addEntities(datasFromCache);
				sink.reportProgress(datasFromCache);
				return ApiResult.CACHED;
			}
		}
		// Without a network, result stays null and onLoadComplete reports it as an error.
		if (UiHelper.isNetworkAvailable(this)) {
			// A key other than the three known ones leaves result null.
			if ("All".equals(key)) {
				result = LongArticleConnector.getLongArticleByState(this, 0, page, 20);
			} else if ("Boy".equals(key)) {
				result = LongArticleConnector.getLongArticleByState(this, 1, page, 20);
			} else if ("Girl".equals(key)) {
				result = LongArticleConnector.getLongArticleByState(this, 2, page, 20);
			}
		}
		if (result != null && result.isSuccess()) {
			ArrayList<LongForumNote> data = (ArrayList<LongForumNote>) result.getData();
			TabPage tab = (TabPage) tabPages.get(key);
			// When fetched page 1 equals what the tab already shows, entities are still added and
			// the cache rewritten, but nothing is reported, so the list is not rebuilt.
			if (tab != null && page == 1 && ListUtil.isSameList(data, tab.getItems())) {
				this.contentFacade.addEntities(data);
				// cacheKey is set only for page 1 without the flag, so later pages and flagged
				// loads are never cached.
				if (cacheKey != null) {
					CacheManager2.put(this, cacheKey, data);
				}
			} else {
				this.contentFacade.addEntities(data);
				sink.reportProgress(data);
				if (cacheKey != null) {
					CacheManager2.put(this, cacheKey, data);
				}
			}
		} else {
			if (entry != null && entry.getData() != null) {
				datasFromCache = (ArrayList<LongForumNote>) entry.getData();
				TabPage tab = (TabPage) tabPages.get(key);
				if (tab != null && page == 1 && ListUtil.isSameList(datasFromCache, tab.getItems())) {
					result = ApiResult.CACHED;
				} else {
					this.contentFacade.addEntities(datasFromCache);
					sink.reportProgress(datasFromCache);
					result = ApiResult.CACHED;
				}
			}
		}
		return result;
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		pageLoader = new ConfigPreferences(this);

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
		onNightModeChanged();
	}

	@Override
	public void onLoadCancelled(Object taskValue) {
		ValueHolder params = (ValueHolder) taskValue;
		TabPage tab = (TabPage) tabPages.get((String) params.getPayload());
		if (tab != null) {
			tab.stopLoading();
		}
	}

	@Override
	public void onLoadComplete(Object taskValue, Object result) {
		// This reuses onLoadCancelled to stop the tab's loading state before any error is shown.
		onLoadCancelled(taskValue);
		ApiResult taskResult = (ApiResult) result;
		if (taskResult == null || !taskResult.isSuccess()) {
			ErrorMessageHandler.handleResponseOnUi(this, taskResult);
		}
	}

	@Override
	public void onLoadProgress(Object taskValue, Object... values) {
		ValueHolder params = (ValueHolder) taskValue;
		String key = (String) params.getPayload();
		int page = params.getState();
		TabPage tab = (TabPage) tabPages.get(key);
		if (tab != null) {
			List dataList = (List) values[0];
			// The next page is always page plus one, for example 4 after page 3 arrives.
			tab.addItems(dataList, page, params.isEnabled());
			tab.setNextPage(params.getState() + 1);
			final int count = dataList.size();
			// A short page, such as 12 items, sets footer state 0; a full 20 sets state 1.
			if (count < 20) {
				tab.setFooterState(0);
			} else {
				tab.setFooterState(1);
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_longtab;
	}

	@Override
	protected TabEnum getTab() {
		return TabEnum.LONG;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentFacade must exist before loadTab, because loadData calls addEntities on it.
		contentFacade = new ColumnService(this, contentCallback);
		if (savedInstanceState != null) { // 恢复保存的状态
			currentTab = savedInstanceState.getString("instance_state");
			// tabButtons is assigned in initContentView, so this needs initContentView to have run already.
			tabButtons.findButtonByValue(currentTab);
			// A restored screen takes its items from the saved state and starts no load.
			restoreTabs(savedInstanceState);
		} else {
			currentTab = "All";
			loadTab(currentTab, 1, false, true);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The clicked item is cast without a type check, and the title colour is updated only
		// through a ForumNoteStyler adapter of the current tab.
		LongForumNote item = (LongForumNote) parent.getItemAtPosition(position);
		ActivityLauncher.startLongForumNote(this, item);
		if (!item.isReaded()) {
			item.setReaded(true);
			TabPage tab = (TabPage) tabPages.get(currentTab);
			if (tab != null) {
				if (tab.getAdapter() instanceof ForumNoteStyler) {
					ForumNoteStyler adapter = (ForumNoteStyler) tab.getAdapter();
					adapter.applyTitleColor(view, item);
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
		// Positions map to keys in the same order as the LinkedHashMap; any other position leaves
		// currentTab unchanged.
		if (position == 0) {
			currentTab = "All";
		} else if (position == 1) {
			currentTab = "Boy";
		} else if (position == 2) {
			currentTab = "Girl";
		} else {
			return;
		}
		tabButtons.getButtonAt(position);
		TabPage tab = (TabPage) tabPages.get(currentTab);
		// The first visit to an empty tab loads its page 1 with the loading dialog; tabs that
		// already hold items are not reloaded.
		if (tab.getItems().size() == 0) {
			loadTab(currentTab, 1, false, true);
		}
	}

	@Override
	public void onButtonClick(String btnGroup, RalvonexButton button, String item) {
		if (item.equals(currentTab)) {
			return;
		}
		// Girl goes to page 2, Boy to page 1 and any other value to page 0; changing the pager
		// item then updates currentTab through onPageSelected.
		int pageIndex = 0;
		if (item.equals("Girl")) {
			pageIndex = 2;
		} else if (item.equals("Boy")) {
			pageIndex = 1;
		}
		viewPager.setCurrentItem(pageIndex);
	}

	@Override
	public void onNightModeChanged() {
		upbar.applyTheme();
		tabButtons.applyTheme();
		View contentView = findViewById(R.id.content_view);
		if (contentView != null) {
			contentView.setBackgroundColor(getResources().getColor(ThemeResources.getBaseBackgroundRes(this)));
		}
		// initContentView calls this method after filling tabPages, so all three tabs get the
		// theme.
		for (String key : (Set<String>) tabPages.keySet()) {
			((TabPage) tabPages.get(key)).refreshTheme();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same key that onCreate reads back to restore the selected tab.
		outState.putString("instance_state", currentTab);
		for (TabPage tab : (Collection<TabPage>) tabPages.values()) {
			tab.saveState(outState);
		}
		super.onSaveInstanceState(outState);
	}
}
