/*
 * Shows reading history and offline downloads as two pages of a pager, each page a HistoryListPage
 * whose adapter is fed cursors by support-library loaders. The currentTab string ("tab_history" or
 * "tab_download") is the shared state: it picks which loader starts, the upbar button label, what
 * the clear/delete action removes, and whether the edge-swipe exit is allowed. Deletions are
 * wrapped in a ValueHolder with a task code and run through a ProgressTask. In that task, loadData
 * does the work and calls reportProgress, which leads to onLoadProgress refreshing an adapter, and
 * onLoadComplete shows a toast on failure. Leaving by swipe needs two things at once:
 * onPageScrolled must have set swipeFromEdge, and onTouch must then see a rightward move.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.HistoryCursortAdapter.HistoryOrDownloadType;
import cn.ralvonex.android.adapter.HistoryCursortAdapter.MenuType;
import cn.ralvonex.android.adapter.HistoryMenuListener;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.download.DownloadController;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.StatusBarUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.ButtonClickCallback;
import cn.ralvonex.android.view.ButtonGroupView;
import cn.ralvonex.android.view.HistoryDownloadViewPager;
import cn.ralvonex.android.view.RalvonexButton;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.data.NoteStore;
import cn.ralvonex.download.DownloadManagerHelper;
import cn.ralvonex.log.Logger;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineUris;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 历史记录类
 */
public class HistoryActivity extends FragmentActivityBase implements LoaderCallbacks<Cursor>, OnPageChangeListener,
		View.OnTouchListener, HistoryMenuListener, ItemClickListener, ButtonClickCallback, ProgressLoadListener {

	/**
	 * Holds "tab_history" or "tab_download". It is set by onCreate, onButtonClick and
	 * onPageSelected, and is saved in onSaveInstanceState so a recreated activity reopens the same
	 * tab.
	 */
	String currentTab;
	
	private UpbarView upbar;
	
	private HistoryDownloadViewPager viewPager;
	
	private ButtonGroupView buttonGroup;

	private View contentView;
	
	/**
	 * Created in onCreate; onDestroy removes its pending messages with codes 0 and 1.
	 */
	Handler handler;

	/**
	 * A fixed pool of five threads. It is typed as Executor, so onDestroy must check instanceof
	 * before it can call shutdown.
	 */
	Executor executor;
	
	final ThrottledItemClickListener itemClickListener = new HistoryItemClickListener(this);
	
	/**
	 * Keyed by the same tag strings as currentTab. It must be filled in initViews before any
	 * loader callback or theme pass calls pages.get(...), because those calls dereference the
	 * result without a null check.
	 */
	final Map<String, HistoryListPage> pages = new LinkedHashMap<String, HistoryListPage>();

	private int viewWidth;

	private int touchDownX; // 触摸时的X

	private int touchDownY; // 触摸时的Y

	/**
	 * The last ViewPager scroll state; 0 equals SCROLL_STATE_IDLE. onPageScrolled compares it with
	 * SCROLL_STATE_DRAGGING.
	 */
	private int scrollState = 0;

	private boolean swipeFromEdge = false;
	
	private ConfigPreferences prefs;
	
	/**
	 * The most recent cursor delivered by the download loader. clearAll walks it row by row to
	 * delete each download.
	 */
	private Cursor downloadCursor;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.history_download_page);
		
		// initViews has to run first, because onCreateLoader (triggered by initLoader below) reads
		// the status bars from pages.
		initViews(savedInstanceState);
		
		handler = new HistoryHandler(this, this);
		
		executor = Executors.newFixedThreadPool(5);
		
		// offlineCountTask is a field initializer, so it already exists when onCreate runs.
		executor.execute(offlineCountTask);
		
		// On a fresh start the intent extra "isshowdownloadtab" chooses the tab, defaulting to
		// history. After recreation the saved tag is used instead.
		if (savedInstanceState == null) {
    		if(getIntent().getBooleanExtra("isshowdownloadtab", false)){
    			currentTab = "tab_download";
    		}else{
    			currentTab = "tab_history";
    		}
    	} else {
    		currentTab = savedInstanceState.getString(INSTANCE_STATE);
    	}
		
        // For history the button reads Clear and page 0 is shown; for downloads it reads Delete
        // and page 1 is shown. initLoader returns the existing loader for an id that is already
        // registered, so a second call from onPageSelected does not start another query.
        if ("tab_history".equals(currentTab)) {
        	upbar.setRightButtonText(R.string.clear);
        	upbar.setWindowTitle(R.string.history_title);
        	getSupportLoaderManager().initLoader(LOADER_HISTORY, null, this);
        	viewPager.setCurrentItem(0);
        } else {
        	upbar.setRightButtonText(R.string.delete);
        	upbar.setWindowTitle(R.string.download_title);
        	viewPager.setCurrentItem(1);
        	getSupportLoaderManager().initLoader(LOADER_DOWNLOAD, null, this);
        }
        refreshTheme();
        
        syncHistory();
    }
	
	private void syncHistory() {
		// Runs on its own plain thread, not on the executor pool.
		Thread thread = new Thread(new HistorySyncTask(this));
		thread.start();
	}

	private void initViews(Bundle savedInstanceState) {
		
		prefs = new ConfigPreferences(this);
		
		contentView = findViewById(R.id.content);
		
		buttonGroup = (ButtonGroupView)contentView.findViewById(R.id.tab);
		// The tab button group is kept hidden; pages are switched only by code.
		buttonGroup.setVisibility(View.GONE); // 先不显示
		
		viewPager = (HistoryDownloadViewPager)contentView.findViewById(R.id.viewpager);
		viewPager.setScrollble(false);

		upbar = (UpbarView)contentView.findViewById(R.id.upbar_view);
		upbar.setUpbarCallbackListener(this);
		Button rightTextButton = upbar.getRightTextButton();
		if (null != rightTextButton) {
			rightTextButton.setTextColor(getResources().getColor(R.color.white_text_color));
		}

		// Both pages share the same throttled item click listener and receive this activity as
		// their callback target.
		pages.put("tab_history", new HistoryListPage(this, this, "tab_history", HistoryOrDownloadType.HISTORY, this, itemClickListener));
		pages.put("tab_download", new HistoryListPage(this, this, "tab_download", HistoryOrDownloadType.DOWNLOAD, this, itemClickListener));
		// The adapter is attached only after both pages exist.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onUpbarClick(View view, int position, String para) {
		// Position 0 closes the activity and position 1 asks to clear the current tab. Any other
		// position is ignored.
		if (position == 0) {
			finish();
		} else if (position == 1) {
			showDeleteConfirmDialog();
		}
	}
	
	private void showDeleteConfirmDialog() {
		// An empty list shows a "nothing to delete" toast for the current tab instead of opening
		// the dialog.
		if (pages.get(currentTab).getAdapter().getCount() < 1) {
			UiHelper.showToastResId(this, "tab_history".equals(currentTab) ? R.string.history_null : R.string.download_null);
			return;
		}
		
		try {
			// This is a color resource id; it is resolved to an actual color further down.
			final int nightModel = ThemeResources.getTextColorRes(this);
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			// The dialog is shown before its window content is replaced. AlertDialog installs its
			// own layout when shown, so it would overwrite a layout set any earlier.
			alert.show();
			Window window = alert.getWindow();
			window.setContentView(R.layout.dialog);
			window.findViewById(R.id.content).setBackgroundColor(ThemeResources.getDialogContentBackgroundColor(this));
			window.findViewById(R.id.dialog_main).setBackgroundResource(ThemeResources.getDialogBackgroundRes(this));
			window.findViewById(R.id.dialog_icon).setBackgroundResource(ThemeResources.getDialogSectionBackgroundRes(this));
			window.findViewById(R.id.dialog_content).setBackgroundResource(ThemeResources.getDialogSectionBackgroundRes(this));

			int nightModelColorId = getResources().getColor(nightModel);
			TextView dialogText = (TextView) window.findViewById(R.id.dialog_text);
			dialogText.setText("tab_history".equals(currentTab) ? R.string.confirm_clear_history : R.string.confirm_clear_download);
			dialogText.setTextColor(nightModelColorId);
			
			TextView okButton = (TextView) window.findViewById(R.id.ok);
			okButton.setBackgroundResource(ThemeResources.getDialogButtonBackgroundRes(this));
			okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// clearAll reads currentTab at the moment OK is tapped.
					clearAll();
					alert.dismiss();
				}
			});
			
			TextView cancelButton = (TextView) window.findViewById(R.id.cancel);
			cancelButton.setBackgroundResource(ThemeResources.getDialogButtonBackgroundRes(this));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	final void clearAll() {
		// History is cleared with one task using the delete-all code. Downloads are removed with
		// one task per cursor row, so three rows start three separate ProgressTasks.
		if ("tab_history".equals(currentTab)) {
            ValueHolder valueHolder = new ValueHolder(BACKGROUND_TASK_DELETE_ALL_HISTORY);
            ProgressTask progressTask = new ProgressTask(this, prefs, this, valueHolder, getString(R.string.operation_wating));
            progressTask.execute();
		} else { // 删除所有的下载
			// Does nothing when no download cursor has arrived yet, the cursor is closed, or it
			// has no rows. Rows that DownloadBo.fromCursor cannot turn into an object are skipped.
			if (downloadCursor != null && !downloadCursor.isClosed() && downloadCursor.moveToFirst()) {
				while (!downloadCursor.isAfterLast()) {
					DownloadBo downloadBo = DownloadBo.fromCursor(downloadCursor);
					if (null != downloadBo) {
    		        	ValueHolder valueHolder = new ValueHolder(BACKGROUND_TASK_DELETE_DOWNLOAD, downloadBo);
    		            ProgressTask progressTask = new ProgressTask(this, prefs, this, valueHolder, getString(R.string.operation_wating));
    		            progressTask.execute();
					}
					
					downloadCursor.moveToNext();
				}
			}
		}
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    	// With no network on the history tab, no loader is created. The history status bar shows
    	// its loading message and a failure toast appears.
    	if (!UiHelper.isNetworkAvailable(this) && "tab_history".equals(currentTab)) {
    		pages.get("tab_history").getStatusBar().showLoadingMessage(true);
        	UiHelper.showToastResId(this, R.string.http_failed_message);
    		return null;
    	} else {
    		pages.get("tab_history").getStatusBar().showLoadingMessage(false);
    		pages.get("tab_download").getStatusBar().showLoadingMessage(false);
    	}
    	
    	// History gets the 100 newest cache rows: "LIMIT 100" is appended to the sort order. Any
    	// other request falls through to the offline query, including a LOADER_HISTORY request
    	// made offline while the download tab is current.
    	if (id == LOADER_HISTORY && UiHelper.isNetworkAvailable(this)) {
    		String sortOrder = "TIME_STAMP" + " DESC" + " LIMIT " + 100;
    		String selection = "TYPE =0 OR TYPE =5 OR TYPE =6";
    		return new CursorLoader(this, NoteStore.getCacheUri(this), null, selection, null, sortOrder);
    	}
    	
    	String sortOrder = "TIME_STAMP" + " DESC";
        // Both queries keep only rows whose TYPE is 0, 5 or 6, newest TIME_STAMP first.
        String selection = "TYPE = 0 OR TYPE =5 OR TYPE =6";
        return new CursorLoader(this, OfflineUris.getOfflinesUri(this), null, selection, null, sortOrder);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
       	// Routes the cursor by loader id. downloadCursor is only recorded when the download page
       	// has an adapter to show it.
       	if (loader != null) {
       		if (loader.getId() == LOADER_HISTORY) {
            	if (pages.get("tab_history").getAdapter() != null) {
            		pages.get("tab_history").getAdapter().swapCursor(cursor);
            	}
        	} else if (LOADER_DOWNLOAD == loader.getId()) {
        		if (pages.get("tab_download").getAdapter() != null) {
        			downloadCursor = cursor;
        			pages.get("tab_download").getAdapter().swapCursor(cursor);
        		}
        	}
        }
    }

    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    	// Detaches the cursor from the matching adapter so the adapter stops reading a cursor the
    	// loader is about to release.
    	if (loader.getId() == LOADER_HISTORY) {
        	if (pages.get("tab_history").getAdapter() != null) {
        		pages.get("tab_history").getAdapter().swapCursor(null);
        	}
    	} else if (LOADER_DOWNLOAD == loader.getId()) {
    		if (pages.get("tab_download").getAdapter() != null) {
    			pages.get("tab_download").getAdapter().swapCursor(null);
    		}
    	}
    }

    @Override
    protected void onDestroy() {
    	if (null != handler) {
    		handler.removeMessages(0);
    		handler.removeMessages(1);
    	}
    	// shutdown lets queued tasks finish but refuses new ones.
    	if (executor instanceof ExecutorService) {
    		((ExecutorService) executor).shutdown();
    	}
    	super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
		// Replaces the default exit animation with a slide out to the right.
		overridePendingTransition(0, R.anim.pop_out_to_right);
	}
    
    public Runnable offlineCountTask = new OfflineCountTask(this);
    
    final Runnable syncTask = new HistorySyncTask(this);
    
    public void openDownloadItem(DownloadBo downloadBo) {
    	// Converts the stored download into a note object. A null result, or a type not matched
    	// below, does nothing. The branches are tested in order and the first match wins, so
    	// LongForumNote is checked before ForumNote.
    	CommonNoteBase entity = EntityConverter.toCommonNote(downloadBo);
    	if (entity != null) {
    		if (entity instanceof LongForumNote) {
    			LongForumNote bo = (LongForumNote)entity;
                // The source tag records that the note was opened from the download list.
                bo.setSource("forumStand/download");
    			
            	Map<String, String> event = new HashMap<String, String>();
    			event.put("Type", "LongForumNote");
            	// NoteInfo is category id and note id joined by "_". For example, category 12 and
            	// note 345 give "12_345".
            	event.put("NoteInfo", bo.getCategoryId() + "_" + bo.getNoteId());
            	MobclickAgent.onEvent(this, "MoreTabDownloadToNoteContent", event);
    			
    			ActivityLauncher.startLongForumNote(this, bo);
    		} else if (entity instanceof ForumNote) {
    			ForumNote bo = (ForumNote)entity;
                bo.setSource("forumStand/download");

    			Map<String, String> event = new HashMap<String, String>();
    			event.put("Type", "ForumNote");
            	event.put("NoteInfo", bo.getCategoryId() + "_" + bo.getNoteId());
            	MobclickAgent.onEvent(this, "MoreTabDownloadToNoteContent", event);
    			
    			ActivityLauncher.startForumNote(this, bo);
    		} else if (entity instanceof Column) {
    			Column bo = (Column)entity;
                bo.setSource("forumStand/download");

    			Map<String, String> event = new HashMap<String, String>();
    			event.put("Type", "Column");
            	// Columns report title and original title joined by "_" instead of ids.
            	event.put("NoteInfo", bo.getTitle() + "_" + bo.getOriginTitle());
            	MobclickAgent.onEvent(this, "MoreTabDownloadToNoteContent", event);
    			
    			ActivityLauncher.startColumn(this, bo);
    		}
    	}
    }
    
    public void openHistoryItem(HistoryBo historyBo) {
    	// Same dispatch as openDownloadItem, but the source tag is "forumStand/history" and the
    	// analytics event is the history one.
    	Entity entity = EntityConverter.toEntity(historyBo);
    	if (entity != null) {
    		if (entity instanceof LongForumNote) {
    			LongForumNote bo = (LongForumNote)entity;
    			bo.setSource("forumStand/history");

    			Map<String, String> event = new HashMap<String, String>();
    			event.put("Type", "LongForumNote");
    			event.put("NoteInfo", bo.getCategoryId() + "_" + bo.getNoteId());
        		MobclickAgent.onEvent(this, "MoreTabHistoryToNoteContent", event);
        		
    			ActivityLauncher.startLongForumNote(this, bo);
    		} else if (entity instanceof ForumNote) {
    			ForumNote bo = (ForumNote)entity;
                bo.setSource("forumStand/history");

    			Map<String, String> event = new HashMap<String, String>();
    			event.put("Type", "ForumNote");
    			event.put("NoteInfo", bo.getCategoryId() + "_" + bo.getNoteId());
        		MobclickAgent.onEvent(this, "MoreTabHistoryToNoteContent", event);
        		
    			ActivityLauncher.startForumNote(this, bo);
    		} else if (entity instanceof Column) {
    			Column bo = (Column)entity;
                bo.setSource("forumStand/history");

    			Map<String, String> event = new HashMap<String, String>();
    			event.put("Type", "Column");
    			event.put("NoteInfo", bo.getTitle() + "_" + bo.getOriginTitle());
        		MobclickAgent.onEvent(this, "MoreTabHistoryToNoteContent", event);
        		
    			ActivityLauncher.startColumn(this, bo);
    		}
    	}
    }
    
	@Override
	public void onButtonClick(String type, RalvonexButton button, String buttonTag) {
		// Clicking the already active tab does nothing. Any tag other than "tab_download" selects
		// history on page 0.
		if (!buttonTag.equals(currentTab)) {
			currentTab = "tab_history";
			int currentIndex = 0;
			if ("tab_download".equals(buttonTag)) {
				currentIndex = 1;
				currentTab = "tab_download";
			}
			viewPager.setCurrentItem(currentIndex);
		}
	}
	
	/**
	 * A field initializer, so it exists before initViews attaches it.
	 */
	private final PagerAdapter pagerAdapter = new HistoryPagerAdapter(this);

	/**
	 * Loader ids passed to initLoader and matched in the loader callbacks.
	 */
	private static final int LOADER_HISTORY = 101;
	
	private static final int LOADER_DOWNLOAD = 102;
	
	private static final String INSTANCE_STATE = "instance_state";

	/**
	 * Task codes carried in ValueHolder and switched on in loadData, onLoadProgress and
	 * onLoadComplete.
	 */
	private static final int BACKGROUND_TASK_DELETE_HISTORY = 201;

	private static final int BACKGROUND_TASK_DELETE_ALL_HISTORY = 202;

	private static final int BACKGROUND_TASK_DELETE_DOWNLOAD = 211;

	/**
	 * loadData breaks out on this code and returns null, and the completion handler has no branch
	 * for it.
	 */
	private static final int BACKGROUND_TASK_PAUSE_DOWNLOAD = 212;

	@Override
	public void onMenuAction(HistoryOrDownloadType historyType, MenuType menuType, Entity entity) {
		// The history DOWNLOAD action does nothing. For downloads, UPDATE restarts the download
		// and STOP pauses it. A null entity or one that is not a DownloadBo is ignored.
		if (HistoryOrDownloadType.HISTORY == historyType) {
			if (MenuType.DELETE == menuType) {
				deleteEntity(entity);
			} else if (MenuType.DOWNLOAD == menuType){ // 暂未实现
				
			}
		} else if (HistoryOrDownloadType.DOWNLOAD == historyType) {
			if (MenuType.DELETE == menuType) {
				deleteEntity(entity);
			} else if (MenuType.UPDATE == menuType) { // 重新下载
				if (null == entity || !(entity instanceof DownloadBo)) {
	    			return;
	    		}
	    		DownloadBo downloadBo = (DownloadBo) entity;
	    		DownloadController.download(this, downloadBo);
			} else if (MenuType.STOP == menuType) { // 暂停下载
	    		if (null == entity || !(entity instanceof DownloadBo)) {
	    			return;
	    		}
	    		DownloadBo downloadBo = (DownloadBo) entity;
	    		DownloadController.pauseDownload(this, downloadBo);
			}
		}
	}
	
	boolean deleteEntity(Entity entity) {
		// Returns true only when a delete task was started. That means a DownloadBo or HistoryBo;
		// null or any other type returns false.
		if (null != entity) {
			if (entity instanceof DownloadBo) {
    			ValueHolder valueHolder = new ValueHolder(BACKGROUND_TASK_DELETE_DOWNLOAD, entity);
                ProgressTask progressTask = new ProgressTask(this, prefs, this, valueHolder, getString(R.string.operation_wating));
                progressTask.execute();
                return true;
    		} else if (entity instanceof HistoryBo) {
    			ValueHolder valueHolder = new ValueHolder(BACKGROUND_TASK_DELETE_HISTORY, entity);
    	        final ProgressTask progressTask = new ProgressTask(this, prefs, this, valueHolder, getString(R.string.operation_wating));
    	        progressTask.execute();
    	        return true;
    		}
		}
		
		return false;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The flag is true only while a drag sits on page 0 with zero offset,
		// i.e. pulling right from the left edge where the pager cannot scroll further.
		if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
			swipeFromEdge = true;
        } else {
            swipeFromEdge = false;
        }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Records the state so that onPageScrolled can tell whether the user is dragging.
		scrollState = state;
	}

	@Override
	public void onPageSelected(int index) {
		// Index 0 is history and any other index is downloads. The loader is started only when
		// that page's adapter is still empty.
		if (index == 0) {
			currentTab = "tab_history";
		} else {
			currentTab = "tab_download";
		}
		String selectedTab = currentTab;
        if ("tab_history".equals(currentTab)) {
        	if(pages.get(selectedTab).getAdapter().getCount()<1){
        		getSupportLoaderManager().initLoader(LOADER_HISTORY, null, this);
        	}
        	upbar.setRightButtonText(R.string.clear);
        } else {
        	if(pages.get(selectedTab).getAdapter().getCount()<1){
        		getSupportLoaderManager().initLoader(LOADER_DOWNLOAD, null, this);
        	}
        	upbar.setRightButtonText(R.string.delete);
        }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate under the same key.
		outState.putString(INSTANCE_STATE, currentTab);
	}

	@Override
	public Object loadData(LoadDataTask asyncTask, Object data) {
		ValueHolder valueHolder = (ValueHolder) data;
		// Each case returns a Boolean that onLoadComplete unboxes for the same code. The pause
		// code and any unknown code return null.
		switch (valueHolder.getCode()) {
	        case BACKGROUND_TASK_DELETE_HISTORY:
	        	HistoryBo historyBo = (HistoryBo)valueHolder.getPayload();
	        	// Deletes one cached record by its id.
	        	boolean result = NoteStore.deleteRecord(this, historyBo.getId());
	        	if (result) {
	        		try {
						// Waits 200 ms after a successful delete before reporting progress. An
						// interrupt is printed and otherwise ignored.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	        		
	        		asyncTask.reportProgress();
	        		return true;
	        	} else {
	        		return false;
	        	}
	        case BACKGROUND_TASK_DELETE_ALL_HISTORY:
	        	boolean deleted = NoteStore.deleteAll(this);
        		if (deleted) {
        			asyncTask.reportProgress();
        			return true;
        		} else {
        			return false;
        		}
	        case BACKGROUND_TASK_DELETE_DOWNLOAD:
	        	DownloadBo downloadBo = (DownloadBo)valueHolder.getPayload();
	        	// A running download is paused before its row is removed.
	        	if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) { // 下载中，要立即暂停下载
	    			DownloadController.pauseDownload(this, downloadBo);
	    		}
	        	
	        	boolean isOK = OfflineDownloadDao.deleteDownload(this, downloadBo.getId());
	        	Logger.log("DOWNLOAD_DELETE", "isSuccess == " + isOK);
	        	
	        	// Progress is reported whether or not the row was deleted, so the download list
	        	// refreshes either way.
	        	asyncTask.reportProgress();
	        	
	        	// A separate thread runs DownloadTask for this download, independent of the delete
	        	// result.
	        	Thread thread = new Thread(new DownloadTask(this, downloadBo));
	    		thread.start();
	        	
	        	// Only when the row was deleted and the download converts to a ForumNote are that
	        	// note's pictures removed, using its category and note id.
	        	if (isOK) { // 如果是文章，则要删除相关的图片
		        	CommonNoteBase object = EntityConverter.toCommonNote(downloadBo);
		            if (object != null && object instanceof ForumNote) {
		            	ForumNote forumNote = (ForumNote)object;
		            	DownloadManagerHelper.deleteNotePics(this, forumNote.getCategoryId(), forumNote.getNoteId());
		            }
	        	}
	            return isOK;
	        case BACKGROUND_TASK_PAUSE_DOWNLOAD:
	        	break;
		}
		
		return null;
	}

	@Override
	public void onLoadCancelled(Object data) {
		
	}

	@Override
	public void onLoadComplete(Object object, Object data) {
		ValueHolder valueHolder = (ValueHolder) object;
		// Success is silent; only a false result shows a toast, with its message chosen by task
		// code.
		if (valueHolder.getCode() == BACKGROUND_TASK_DELETE_ALL_HISTORY) {
			if (!(Boolean)data) {
				UiHelper.showToastResId(this, R.string.clear_all_history_fail);
			}
		} else if (valueHolder.getCode() == BACKGROUND_TASK_DELETE_HISTORY) {
			if (!(Boolean)data) {
				UiHelper.showToastResId(this, R.string.delete_failed);
			}
		} else if (valueHolder.getCode() == BACKGROUND_TASK_DELETE_DOWNLOAD) {
			if (!(Boolean)data) {
				UiHelper.showToastResId(this, R.string.delete_failed);
			}
		}
	}

	@Override
	public void onLoadProgress(Object data, Object... values) {
		ValueHolder valueHolder = (ValueHolder) data;
		// Both history codes refresh the history adapter, and the download delete refreshes the
		// download adapter.
		if (valueHolder.getCode() == BACKGROUND_TASK_DELETE_ALL_HISTORY || valueHolder.getCode() == BACKGROUND_TASK_DELETE_HISTORY) {
			pages.get("tab_history").getAdapter().notifyDataSetChanged();
		} else if (valueHolder.getCode() ==BACKGROUND_TASK_DELETE_DOWNLOAD) {
			pages.get("tab_download").getAdapter().notifyDataSetChanged();
		}
	}
	

	@Override
	protected void applyTheme(boolean isApply) {
		// Recolors the page, upbar, tab group, both lists and both status bars for the current
		// theme.
		contentView.setBackgroundColor(ThemeResources.getPageBackgroundColor(this, isApply));
		upbar.applyTheme();
		buttonGroup.applyTheme();
		pages.get("tab_history").getAdapter().notifyDataSetChanged();
		pages.get("tab_download").getAdapter().notifyDataSetChanged();
		pages.get("tab_history").getStatusBar().applyTheme();
		pages.get("tab_download").getStatusBar().applyTheme();
		findViewById(R.id.content).setBackgroundColor(ThemeResources.getPageBackgroundColor(this, isApply));
	}

	@Override
    protected void applyStatusBar() {
        StatusBarUtils.applyStatusBarColor(this, ThemeResources.getStatusBarColor(this));
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Width is taken again on each event, so a resize is picked up on the next touch.
		viewWidth = view.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) event.getX();
			touchDownY = (int) event.getY();
			break;
		// Exits only if the finger has moved right more than EXIT_MARGIN from the press point, is
		// still within the left third of the view, the history tab is current, and onPageScrolled
		// flagged a drag at the left edge. For example, with width 900, a press at 20 and a move
		// to 40: 20 > 10 and 40 < 300, so the activity finishes.
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getX();
			if ((moveX - touchDownX) > EXIT_MARGIN
					&& moveX < viewWidth / 3
					&& currentTab.equals("tab_history")) {
				if (swipeFromEdge) {
					finish();
					// Cleared so that later move events in the same gesture cannot call finish
					// again.
					swipeFromEdge = false;
                }
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
	
	/**
	 * In pixels, since it is compared with MotionEvent.getX differences.
	 */
	private static final int EXIT_MARGIN = 10; // 滑动多少出结束Activity

	@Override
	protected String getPageName() {
		// The page name is the fully qualified class name.
		return this.getClass().getName();
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Loader results go through onCursorLoaded.
		onCursorLoaded(loader, data);
	}
	
}
