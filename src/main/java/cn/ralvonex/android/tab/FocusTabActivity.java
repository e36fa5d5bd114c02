/*
 * Shows an article list split into channels that a button group switches between, with one
 * FocusChannelData (list plus adapter) per channel key kept in mChannelMap. A load goes from
 * loadArticle to LoadDataAsyncTaskEx, whose background step calls onGetAsyncLoadData and
 * loadFocusData to read a one-hour cache or the network. Each loaded list goes to
 * publishProcessData, and onAsyncLoadUpdateDataProcess takes the first value as the channel's new
 * contents before onGetAsyncLoadDataCompleted reports errors. Loaded channels survive a saved
 * instance state through a ';'-joined key list, and refreshing the hot channel may also load an ad
 * banner into a list header.
 */
package cn.ralvonex.android.tab;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.EntityListViewAdapter;
import cn.ralvonex.android.advertisement.AdvertisementManager;
import cn.ralvonex.android.advertisement.LoadAdvertisementTask;
import cn.ralvonex.android.advertisement.OnShowAdListener;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.CheckListReadedAsyncTask;
import cn.ralvonex.android.facade.ListReadedEventListener;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.module.AppContext;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.view.TyButtonGroupLinearLayout;
import cn.ralvonex.bo.AdvertisementList;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.CurrentSource;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.log.Log;
import cn.ralvonex.network.FocusConnector;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.DateUtils;
import cn.ralvonex.util.EntityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章列表界面
 */
public class FocusTabActivity extends TabActivityBase implements
		AsyncLoadDataListenerEx,
		TyButtonGroupLinearLayout.OnButtonSelectedEventListener,
		OnShowAdListener {

	private static final String TAG = "FocusArticleActivity";

	/**
	 * 缺省为热门文章
	 */
	private static final String DEFAULT_TYPE_HOT = "hot";

	/**
	 * Key of the selected channel; it selects the entry in mChannelMap, is saved under
	 * "instance_state" and becomes source_2 of opened notes.
	 */
	private String currentType = DEFAULT_TYPE_HOT;

	private TyButtonGroupLinearLayout linearLayoutButton;

	/**
	 * 下载上下文菜单项
	 */
	private static final int CONTEXTMENU_ITEM_DOWNLOAD = 1;

	/**
	 * 打开上下文菜单项
	 */
	private static final int CONTEXTMENU_ITEM_OPEN = 0;

	private ConfigurationEx configuration;

	public EntityListView articleListView;

	private RelativeLayout adBannerContainer;

	private AdvertisementManager adManager;

	/**
	 * 文章页面的数据
	 */
	private class FocusChannelData {

		/**
		 * The adapter wraps this same entityList instance, so later clear/addAll on it followed by
		 * notifyDataSetChanged is how new data reaches the list.
		 */
		public FocusChannelData(Activity activity, String key) {
			this.key = key;
			this.listAdater = new EntityListViewAdapter<Entity>(activity,
					getEntityList(), onDownloadClickListener);
		}

		/**
		 * Fills the list from the bundle entry "instance_state_data_" + key before building the
		 * adapter; a missing entry leaves the channel empty.
		 */
		public FocusChannelData(Activity activity, String key, Bundle savedInstanceState) {
			this.key = key;
			List<Entity> entityList = (List<Entity>) savedInstanceState.getSerializable("instance_state_data_" + key);
			if (entityList != null)
				getEntityList().addAll(entityList);
			this.listAdater = new EntityListViewAdapter<Entity>(activity,
					getEntityList(), onDownloadClickListener);
		}
		
		public EntityListViewAdapter<Entity> getListAdater() {
			return listAdater;
		}
		
		/**
		 * Adds the saved entries to whatever the list already holds rather than replacing them.
		 */
		public void restoreInstanceState(Bundle savedInstanceState) {
			List<Entity> entityList = (List<Entity>) savedInstanceState.getSerializable("instance_state_data_" + key);
			if (entityList != null) {
				getEntityList().addAll(entityList);
				listAdater.notifyDataSetChanged();
			}
		}
		
		public void saveInstanceState(Bundle out) {
			// The cast holds because entityList is always created as an ArrayList, which is
			// Serializable.
			out.putSerializable("instance_state_data_" + key, (ArrayList<Entity>) this.entityList);
		}

		private final EntityListViewAdapter<Entity> listAdater;

		private final PageEntity pageObject = new PageEntity();

		private final List<Entity> entityList = new ArrayList<Entity>();

		private final String key;

		public List<Entity> getEntityList() {
			return entityList;
		}
	}

	/**
	 * One entry per channel that has been loaded or restored; entries are created lazily in
	 * loadArticle and restoreInstanceState and are never removed.
	 */
	private final Map<String, FocusChannelData> mChannelMap = new HashMap<String, FocusChannelData>();

	@Override
	protected int getLayoutResId() {
		return R.layout.main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With saved state the selected channel and its lists come back from the bundle and no
		// load starts; restoreInstanceState must fill mChannelMap before the lookup below. A fresh
		// start calls onRefresh, which forces a network load.
		if (savedInstanceState != null) {
			currentType = savedInstanceState.getString("instance_state");
			linearLayoutButton.setSelection(currentType);
			restoreInstanceState(savedInstanceState);
			FocusChannelData data = mChannelMap.get(currentType);
			if (data != null) {
				articleListView.setAdapter(data.getListAdater());
			}
		} else {
			onRefresh();
		}

		// Applies the current day or night colors to the buttons, the list and the current
		// adapter.
		onNightModeChanged();
	}

	@Override
	protected TabEnum getTab() {
		return TabEnum.FOCUS;
	}
	
    @Override
    protected void initContentView(Bundle savedInstanceState) {
    	configuration = new AndroidConfiguration(this);

		articleListView = (EntityListView) findViewById(R.id.listview);
		articleListView.initDivider();
		articleListView.setOnCreateContextMenuListener(this);
		articleListView.setAlwaysDrawnWithCacheEnabled(true);
		
		initializeAdvertisement();
		
		linearLayoutButton = (TyButtonGroupLinearLayout) findViewById(R.id.LinearLayoutButton);
		// Button labels and the channel keys passed to onButtonSelected come from these two array
		// resources.
		linearLayoutButton.initButton(R.array.focuschannel,R.array.focuschannel_values);
		linearLayoutButton.setOnButtonSelectedEventListener(this);

		articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long idInList) {
				// The ad header added with addHeaderView(View) carries null as its item, so a tap
				// on it returns here without opening anything.
				final ForumNote e = (ForumNote) adapter.getItemAtPosition(position);
				if (e == null) {
					return;
				}
				openEntity(e);
			}
		});
    }
    
    /**
     * The ad container sits as a list header before any adapter is set. Its top padding is set to
     * minus its content height to pull it above the visible edge; for this new, unmeasured
     * container both values are 0, so the padding starts at 0.
     */
    private void initializeAdvertisement() {
        adBannerContainer = new RelativeLayout(this);
        articleListView.addHeaderView(adBannerContainer);
        final int initialAdCanvasHeight = adBannerContainer.getMeasuredHeight()-adBannerContainer.getPaddingTop();
        adBannerContainer.setPadding(0, -1*initialAdCanvasHeight, 0, 0);
    }

	@Override
	protected boolean onBackKeyDown() {
		// The key is consumed only when the main activity exists to show the exit dialog;
		// otherwise false leaves the default back handling in place.
		boolean consumed = false;
		if (AppContext.getMainActivity() != null) {
			AppContext.getMainActivity().showExitConfirmDialog();
			consumed = true;
		}
		return consumed;
	}

	/***
	 * 按钮被点击
	 */
	@Override
	public void onButtonSelected(String oldKey, View newbutton, String newkey) {
		// A channel that already holds at least one entity is just reattached, with no load; an
		// unknown or empty channel loads with refresh false, so cached data may be used.
		String lastSelectType = currentType;
		currentType = newkey;
		boolean isInitLoad = true;
		FocusChannelData data = mChannelMap.get(newkey);
		if (data != null) {
			if (data.getEntityList().size() >= 1) {
				isInitLoad = false;
			}
		}
		if (!isInitLoad) {
			articleListView.setAdapter(null);
			articleListView.setAdapter(data.getListAdater());
		} else {
			loadArticle(currentType, false);
		}
	}

    @Override
    public void onRefresh() {
        // refresh true skips the cache check, so the network is tried first.
        loadArticle(currentType, true);

        /* 请求加载广告 */
        if (currentType.equalsIgnoreCase(DEFAULT_TYPE_HOT)) {
            boolean shouldShowAd = AdvertisementManager.shouldShowAd(this, configuration, 1);
            if (shouldShowAd) {
                refreshAdBanner();
            }
        }
    }

    private void refreshAdBanner() {
        Log.i(TAG, "异步加载广告条:LoadAdvertisementTask.execute()");
        // Hides any banner already shown before a new one is requested; the activity is passed as
        // the listener that receives onShowAdBanner.
        if (adManager != null) {
            adManager.hideAd();
        }
        final LoadAdvertisementTask loadAdvertisementTask = new LoadAdvertisementTask(this, this, 1);
        loadAdvertisementTask.execute();
    }
	
	/**
	 * The task data uses "hot" when type is null, while mChannelMap is keyed by the raw type.
	 */
	private void loadArticle(String type, boolean refresh) {
		NoteLoadDataType noteType = new NoteLoadDataType();
		if (type == null) {
			noteType.type = DEFAULT_TYPE_HOT;
		} else {
			noteType.type = type;
		}
		noteType.refresh = refresh;

		FocusChannelData data = mChannelMap.get(type);
		if (data == null) {
			data = new FocusChannelData(this, type);
			mChannelMap.put(type, data);
		}

		articleListView.setAdapter(null); 
		articleListView.setAdapter(data.getListAdater());
		

		// When not refreshing and the cache entry is under an hour old, the task runs without the
		// load_data message. For example, switching to a channel cached 30 minutes earlier loads
		// quietly, while a refresh always passes the message.
		boolean inHour = false;
		if (!refresh) {
			String key = "FocusArticleActivity_" + noteType.type;
			inHour = CacheDataManager.isKeyInTempCacheInHour(this, key, 1);
		}

		if (inHour) {
			new LoadDataAsyncTaskEx(this, configuration, this, noteType)
					.execute();
		} else {
			new LoadDataAsyncTaskEx(this, configuration, this, noteType,
					getString(R.string.load_data)).execute();
		}
	}
	
	/**
	 * Runs on the task's background thread. A cache entry that exists and is under an hour old
	 * wins unless refresh is set; otherwise the network is tried and a success is published and
	 * cached. If that fails, any cached list of any age is used. Example: refreshing offline with
	 * a three-hour-old entry skips the network, publishes the old list and returns success, so no
	 * error is shown.
	 */
	private ClientRecvObject loadFocusData(LoadDataAsyncTask loadAsyncTask, String type, boolean refresh) {
		ClientRecvObject clientRecvObject = null;
		if (type == null) {
			type = DEFAULT_TYPE_HOT;
		}
		String key = "FocusArticleActivity_" + type;
		EntityCacheject cacheject = CacheDataManager.getDataFromCache(this, key);

        final boolean dataInCacheAndIsStillValid = !refresh && cacheject != null && cacheject.getCacheData() != null && !DateUtils.checkExpireByHour(cacheject.getLastUpdateDate(), 1);
        if (dataInCacheAndIsStillValid) {
            @SuppressWarnings("unchecked")
            ArrayList<Entity> list = (ArrayList<Entity>) cacheject.getCacheData();
            loadAsyncTask.publishProcessData(list);
            clientRecvObject = ClientRecvObject.clientRecvObjectSuccessed;
        } else {
            // With no connection clientRecvObject stays null, which leads to the cache fallback or
            // the error path.
            if (ContextUtils.checkNetworkConnection(this)) {
                if (type == null) {
                    clientRecvObject = FocusConnector.getFocusByType(getApplicationContext(), DEFAULT_TYPE_HOT);
                } else {
                    clientRecvObject = FocusConnector.getFocusByType(getApplicationContext(), type);
                }
            }

            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                @SuppressWarnings("unchecked")
                ArrayList<Entity> list = (ArrayList<Entity>) clientRecvObject.getClientData();
                loadAsyncTask.publishProcessData(list);

                // Same key that loadArticle checks with isKeyInTempCacheInHour, so this write also
                // resets that one-hour window.
                CacheDataManager.setDataToCache(this, key, list);
            } else {
                if (cacheject != null && cacheject.getCacheData() != null) {
                    // 如果缓存有符合条件，使用缓存数据
                    @SuppressWarnings("unchecked")
                    ArrayList<Entity> list = (ArrayList<Entity>) cacheject.getCacheData();
                    loadAsyncTask.publishProcessData(list);
                    clientRecvObject = ClientRecvObject.clientRecvObjectSuccessed;
                } else {
                    // The null or failed object is returned and onGetAsyncLoadDataCompleted shows
                    // the error on the UI thread.
                }
            }
        }
		return clientRecvObject;
	}
	
	/**
	 * Carries the channel key and refresh flag through the async task into every callback.
	 */
	private class NoteLoadDataType {
		private String type;
		private boolean refresh;
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			Object taskdata) {
		NoteLoadDataType t = (NoteLoadDataType) taskdata;
		return loadFocusData(loadAsyncTask, t.type, t.refresh);
	}

	@Override
	public void onAsyncLoadUpdateDataProcess(Object taskdata, Object... values) {
		// The channel is found by the defaulted type in the task data; if no entry exists, the
		// published list is dropped. The list is replaced, not appended to.
		NoteLoadDataType t = (NoteLoadDataType) taskdata;
		FocusChannelData data = mChannelMap.get(t.type);
		if (data != null) {
			data.getEntityList().clear();
			List<Entity> list = (List<Entity>) values[0];
			data.getEntityList().addAll(list);
			data.getListAdater().notifyDataSetChanged();

            /* 异步更新Entity阅读状态 */
            Log.v(TAG, "CheckListReadedAsyncTask ready to start");
            // Read flags are checked separately after the list is shown; listReadedListener
            // redraws once that finishes.
            CheckListReadedAsyncTask checkListReadedAsyncTask = new CheckListReadedAsyncTask(this, list, listReadedListener);
            checkListReadedAsyncTask.execute();
        }
	}

	@Override
	public void onGetAsyncLoadDataCanceled(Object taskdata) {

	}

	@Override
	public void onGetAsyncLoadDataCompleted(Object taskdata,
			Object result) {
		ClientRecvObject clientRecvObject = (ClientRecvObject) result;
		// A null result, from no connection and no cache, is passed to showErrorMessage just like
		// a failed one.
		if (null == clientRecvObject || !clientRecvObject.isSuccess()) {
			ClientMessageUtils.showErrorMessage(this, clientRecvObject);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfoIn) {

		// Only list rows get the menu; the item ids 0 and 1 are what onContextItemSelected
		// switches on.
		if (v == articleListView) {

			if (menuInfoIn instanceof AdapterView.AdapterContextMenuInfo) {
				menu.setHeaderTitle(R.string.menutitle);
				menu.add(Menu.NONE, CONTEXTMENU_ITEM_OPEN, Menu.NONE,
						R.string.open);
				menu.add(Menu.NONE, CONTEXTMENU_ITEM_DOWNLOAD, Menu.NONE,
						R.string.download);
			}
		}
	}

	private final View.OnClickListener onDownloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Rows carry their note as the view tag; any other tag, or none, is ignored.
			if (view.getTag() != null && view.getTag() instanceof ForumNote) {
				ForumNote e = (ForumNote) view.getTag();
				DownloadManager.add(FocusTabActivity.this, configuration, EntityUtils.getDownloadBoFromEntity(e));
			}
		}
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();

		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// A long press on the ad header yields a null item and is consumed without action.
			Entity e = (Entity) articleListView.getItemAtPosition(adapterMenuInfo.position);
			if (e == null) {
				return true;
			}
			ForumNote forumNote = (ForumNote) e;
			switch (item.getItemId()) {
				case CONTEXTMENU_ITEM_OPEN:
					openEntity(forumNote);
					break;
				case CONTEXTMENU_ITEM_DOWNLOAD:
					DownloadManager.add(this, configuration, EntityUtils.getDownloadBoFromEntity(e));
					break;
			}
		}
		// Every selection is reported as handled, including ids this menu did not add.
		return true;
	}
	
	/**
	 * The source tag is built from the fixed "forumStand/hotw" and the current channel and is set
	 * before the note goes to openNoteActivity. The note is then marked read, and the adapter is
	 * refreshed so the row shows that state.
	 */
	private void openEntity(ForumNote forumNote) {
		CurrentSource source = new CurrentSource();
		source.source_1 = "forumStand/hotw";
		source.source_2 = currentType;		
		forumNote.setSource(source.getSource());
		ActivityBuilder.openNoteActivity(this, 0, forumNote, configuration);
		forumNote.setReaded(true);
		
		FocusChannelData data = mChannelMap.get(currentType);
		if (data != null) {
			data.getListAdater().notifyDataSetChanged();;
		}
	}
	
	@Override
	public void onNightModeChanged() {
		linearLayoutButton.refreshUI();
		articleListView.changeDivider();
		articleListView.changeBackColor();
		FocusChannelData data = mChannelMap.get(currentType);
		if (data != null) {
			data.getListAdater().notifyDataSetChanged();
		}
	}

    /**
     * 监听实体是否已阅读的异步事件
     */
    private final ListReadedEventListener listReadedListener = new ListReadedEventListener() {

        @Override
        public void onEntityListReaded(List<Entity> entityList) {
            /* 得到当前列表, 以便于更新阅读状态 */
            FocusChannelData channelData = mChannelMap.get(currentType);
            if (channelData != null) {
                channelData.getListAdater().notifyDataSetChanged();;
            }
        }
    };
    
    /**
     * Rebuilds every channel named in the ';'-joined "instance_state1" value, each restoring its
     * own list. A missing or empty value restores nothing, and "hot" alone splits into the single
     * key "hot". The return value is always true.
     */
    private boolean restoreInstanceState(Bundle savedInstanceState) {
    	final String loadedChannels = savedInstanceState.getString("instance_state1");
    	if (!TextUtils.isEmpty(loadedChannels)) {
    		String[] channelArray = loadedChannels.split(";");
    		if (channelArray != null && channelArray.length > 0) {
    			for (String channel : channelArray) {
    				FocusChannelData channelData = new FocusChannelData(this, channel, savedInstanceState);
    				mChannelMap.put(channel, channelData);
    			}
    		}
    	}
    	return true;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle out) {
    	// For example, channels "hot" and "new" are written as "hot;new" (in HashMap iteration
    	// order), each with its own "instance_state_data_" entry. The key list is only written
    	// when at least one channel exists.
    	out.putString("instance_state", currentType);

    	if (this.mChannelMap.size() > 0) {
    		StringBuilder sb = new StringBuilder();
    		for (String key : this.mChannelMap.keySet()) {
    			if (sb.length() > 0) {
    				sb.append(";");
    			}
    			sb.append(key);
    			FocusChannelData channelData = mChannelMap.get(key); 
    			channelData.saveInstanceState(out);
    		}
    		out.putString("instance_state1", sb.toString());
    	}
    	
    	super.onSaveInstanceState(out);
    }

	@Override
	public void onShowAdBanner(AdvertisementList advertisementList) {
		// Builds the banner inside the header container; any Throwable is caught and printed, so a
		// failed ad cannot stop the activity.
		try {
	        adManager = new AdvertisementManager(this, configuration, adBannerContainer, advertisementList, 1);
	        adManager.loadAdFromScratch();
		} catch (Throwable tr) {
			tr.printStackTrace();
		};
	}
}
