/*
 * Shows a list of apps fetched from the server and tracks one app download through a content
 * observer. onCreate binds the list to `appEntries` through `AppListAdapter`, starts a
 * `ProgressTask` whose `loadData` fetches one page in the background and hands it to
 * `onLoadProgress`, and registers `downloadObserver` on the downloads URI. onResume gives the
 * observer the stored download id and queries its status. `setTaskId` and `findIndexByName` let
 * the adapter record a started download and read back a status, through `downloadManager` and
 * `downloadStatus`.
 */
package cn.ralvonex.android.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.DownloadIdLookup;
import cn.ralvonex.android.adapter.AppListAdapter;
import cn.ralvonex.android.cms.RalvonexAppConnector;
import cn.ralvonex.android.bo.RalvonexAppBoList;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.download2.DownloadObserver;
import cn.ralvonex.android.download2.DownloadStatusListener;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.DownloadConstants;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.util.ErrorMessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 天涯全局应用列表页。
 * 
 */
public class RalvonexAppActivity extends ActivityBase implements
        DownloadIdLookup, ItemClickListener, ProgressLoadListener {

    static final String TAG = RalvonexAppActivity.class.getSimpleName();
    private UpbarView upbarView;
    private ListView listView;

	/**
	 * Besides holding settings, this `SplashSettings` instance is handed to the list-loading
	 * `ProgressTask` and stores the download id written by `setTaskId` and read by onResume.
	 */
	SplashSettings downloadManager; // 全局配置
	BaseAdapter appAdapter;
	private DownloadObserver downloadObserver;
	private final List<Entity> appEntries = new ArrayList<Entity>();
	/**
	 * Starts at 0 and becomes 1 once `setTaskId` runs; `findIndexByName` returns this one value
	 * for every package name.
	 */
	int downloadStatus = 0;

	private DownloadStatusListener observerCallback = new AppInstallDownloadListener(
			RalvonexAppActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.tianyaapp_list);
		downloadManager = new ConfigPreferences(this);
		listView = (ListView) findViewById(R.id.tianyaapp_list);
		listView.setDividerHeight(0);
		// The list is shown but disabled, so rows do not take list-level touch or selection.
		listView.setEnabled(false);
		appAdapter = new AppListAdapter(this, appEntries, this);
		listView.setAdapter(appAdapter);
		upbarView = (UpbarView) findViewById(R.id.upbar_view);
		upbarView.setUpbarCallbackListener(this);
		updateTheme();
		loadAppList();

		// The observer can only exist once the activity is set up; registering with
		// notifyForDescendants true also delivers changes on URIs below the downloads URI, and
		// onDestroy unregisters this same instance.
		downloadObserver = new DownloadObserver(null, this, observerCallback);
		getContentResolver().registerContentObserver(DownloadConstants.myDownloadsUri, true,
				downloadObserver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (appAdapter != null) {
			// Rebinding rows on each start lets them pick up download state that changed while the
			// activity was hidden.
			appAdapter.notifyDataSetChanged();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
		// 在onResume里objserver和任务id同时绑定
		long downloadId = downloadManager.getTimestamp();
		downloadObserver.setDownloadId(downloadId);

		// 在onResume里querystatus和绑定downloadid
		downloadObserver.queryDownloadStatus(downloadId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();// 取消注册的observer.
		Logger.debug(TAG, "devtest.===>>. onDestroy==.>> unregister the contentobserver....");
		getContentResolver().unregisterContentObserver(downloadObserver);
	}

	/**
	 * 加载天涯应用列表数据
	 */
	private void loadAppList() {
		// Code 0 marks this task as the list load; `this` receives `loadData`, progress and
		// completion callbacks.
		ValueHolder holder = new ValueHolder(0);
		new ProgressTask(this, downloadManager, this, holder,
				getString(R.string.loading_data)).execute();
	}

	/**
	 * 修改背景颜色
	 */
	@Override
	protected void applyTheme(boolean isNight) {
		upbarView.applyTheme();

		findViewById(R.id.mainFrame).setBackgroundColor(
				ThemeResources.getLightBackgroundColor(this, isNight));
		findViewById(R.id.setting_more_title).setBackgroundResource(
				ThemeResources.getListDividerRes(isNight));
		findViewById(R.id.setting_logout).setBackgroundColor(
				ThemeResources.getRalvonexBlueColor(this));
	}

	@Override
	public Object loadData(LoadDataTask task, Object params) {
		// Only the first page of up to 20 Android entries is requested, and nothing here fetches
		// further pages.
		String appType = "android";
		int pageIndex = 1;
		int pageSize = 20;

		ApiResult apiResult = RalvonexAppConnector.getAppList(this, appType,
				pageIndex, pageSize);
		if (apiResult != null && apiResult.isSuccess()) {
			RalvonexAppBoList holder = (RalvonexAppBoList) apiResult
					.getData();
			// The parsed list goes out as progress, which `onLoadProgress` reads as
			// `progresses[0]`, so rows appear before completion.
			task.reportProgress(holder);
		}

		// The raw result reaches `onLoadComplete` even when it is null or failed, so errors are
		// reported there.
		return apiResult;
	}

	@Override
	public void onLoadCancelled(Object params) {

	}

	@Override
	public void onLoadComplete(Object params, Object result) {
		ApiResult apiResult = (ApiResult) result;

		// Success needs no work here because the rows were already added during progress.
		if (apiResult == null || !apiResult.isSuccess()) {
			ErrorMessageHandler.handleResponseOnUi(this, apiResult);
		}
	}

	@Override
	public void onLoadProgress(Object params, Object... progresses) {
		RalvonexAppBoList holder = (RalvonexAppBoList) progresses[0];
		// Entries are appended, not replaced; the list is only loaded once, from onCreate.
		appEntries.addAll(holder.getEntityList());
		if (appAdapter != null) {
			appAdapter.notifyDataSetChanged();
		}
	}

	// 点击返回键, position = 0;
	@Override
	public void onUpbarClick(View view, int position, String tag) {
		if (position == 0) {
			finish();
		}
	}

	@Override
	public void setTaskId(long downloadId) {
		// Stores the id for the next onResume and marks a download as started for
		// `findIndexByName`.
		downloadManager.setStoredTime(downloadId);
		downloadStatus = 1;
	}

	@Override
	public int findIndexByName(String pack) {
        Logger.debug(TAG, "devtest==>>> queryDownStatus... packName = " + pack
				+ "; statusDown = " + downloadStatus);
		return downloadStatus;// 返回当前下载状态
	}

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

}
