/*
 * Download manager screen with two tabs: the blist button shows OfflineListFragment and the
 * download button shows OfflineDownloadFragment, each swapped into the R.id.list container.
 * currentViewType holds the selected button id and decides both the button styling and which
 * fragment changeFragment and refreshUI use. Both fragments are created once in onCreate and
 * reused on every switch. A true START_DOWNLOAD_NOW intent extra starts the download service as
 * soon as the screen opens.
 */
package cn.ralvonex.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.download.OfflineDownloadFragment;
import cn.ralvonex.android.download.OfflineFragment;
import cn.ralvonex.android.download.OfflineListFragment;
import cn.ralvonex.android.util.StyleUtils;

public class DownloadActivity extends FragmentActivityBase implements
		View.OnClickListener {
	
	private ConfigurationEx configuration;
	private TopViewHelper topHelper;
	/**
	 * Despite the names, buttonCover is the download tab and buttonChapter is the blist tab.
	 */
	private Button buttonCover;
	private Button buttonChapter;
	private int currentViewType;
	private OfflineFragment offlineListFragment;
	private OfflineFragment offlineDownloadFragment;

	public static final String START_DOWNLOAD_NOW  = "start_download_now";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_new);

		configuration = new AndroidConfiguration(this);
		View tabHolder = findViewById(R.id.top);
		topHelper = new TopViewHelper(this, configuration, tabHolder);
		topHelper.setChannelTitle(R.string.downloadmanager);

		buttonChapter = (Button) findViewById(R.id.blist);
		buttonCover = (Button) findViewById(R.id.download);
		buttonChapter.setOnClickListener(this);
		buttonCover.setOnClickListener(this);
		
		offlineListFragment = new OfflineListFragment();
		offlineDownloadFragment = new OfflineDownloadFragment();
		// Starts on the blist tab. onNightModeChanged then styles the buttons from this value and
		// refreshes the matching fragment.
		currentViewType = R.id.blist;
		changeFragment();
		
		onNightModeChanged();
		
		// 立即开始下载
		if(getIntent().getBooleanExtra(START_DOWNLOAD_NOW, false)){
			DownloadManager.startDownloadService(this);
		}
	}
	
	private void changeFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (currentViewType == R.id.blist) {
			// replace swaps out whichever fragment is in R.id.list, so only the selected tab's
			// fragment is attached.
			fragmentTransaction.replace(R.id.list, offlineListFragment);
		} else if (currentViewType == R.id.download) {
			fragmentTransaction.replace(R.id.list, offlineDownloadFragment);
		}
		fragmentTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (topHelper != null) {
			topHelper.close();
		}
		
		offlineDownloadFragment = null;
		offlineListFragment = null;
	}

	@Override
	public void onNightModeChanged() {
		super.onNightModeChanged();		
		changeButtonViewType(currentViewType);
		refreshUI();
		topHelper.refreshUI();
	}

	@Override
	public void onClick(View view) {
		// A tap on the tab already selected is ignored, so the same fragment is never replaced
		// with itself.
		if(view == buttonChapter || view == buttonCover){
			int id = view.getId();
			if(id != currentViewType){
				changeButtonViewType(id);
				changeFragment();
			}
		}
	}

	private void changeButtonViewType(int viewId) {
		currentViewType = viewId;
		StyleUtils.initUpbarButtonView(buttonChapter, viewId == R.id.blist);
		StyleUtils.initUpbarButtonView(buttonCover, viewId == R.id.download);
	}
	
	/**
	 * Only the fragment for the selected tab is refreshed; the other one refreshes when the tab is
	 * next switched and night mode changes again.
	 */
	private void refreshUI(){
		if (currentViewType == R.id.blist) {
			offlineListFragment.refreshUI();
		}else if (currentViewType == R.id.download) {
			offlineDownloadFragment.refreshUI();
		}
	}

	@Override
	protected String getPageName() {
		return getClass().getName();
	}
}
