/*
 * Shows forum channel lists in a tab, one channel per button in a button group. Each channel keeps
 * its own entity list and adapter in mChannelMap, keyed by channel type. Selecting or refreshing a
 * channel starts a LoadDataAsyncTaskEx whose data callback reads a six-hour cache or the network,
 * publishes the list through the progress callback and reports failures on completion. Views are
 * looked up in initContentView, which the base onCreate calls, so they exist before onCreate here
 * touches them. Channel lists survive recreation because each channel's entities are saved under
 * their own bundle key, along with a semicolon-joined list of the keys.
 */
package cn.ralvonex.android.tab;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.EntityImageListViewAdapter;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.module.AppContext;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.view.TyButtonGroupLinearLayout;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.network.FocusConnector;
import cn.ralvonex.network.QingConnecor;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumTabActivity extends TabActivityBase implements  AsyncLoadDataListenerEx,TyButtonGroupLinearLayout.OnButtonSelectedEventListener {
    private static final String TAG = "ForumTabActivity";
    private static final String DEFAULT_TYPE_RANK = "Rank";
    private static final String DEFAULT_TYPE_PUBLIC = "Public";
    private static final String DEFAULT_TYPE_CITY = "City";
    private static final String DEFAULT_TYPE_TECH = "Tech";
    private static final String DEFAULT_TYPE_TRAVEL = "Travel";

    public EntityListView articleListView;// 文章列表
    private TyButtonGroupLinearLayout linearLayoutButton; // 分类按钮
    /**
     * Starts at the rank channel. onButtonSelected and a restored bundle replace it, and it names
     * the channel that refresh and night-mode updates act on.
     */
    private String currentType = DEFAULT_TYPE_RANK;
    private ConfigurationEx configuration;
  
    /**
     * Holds one entry per channel that has been opened or restored. An entry's adapter wraps that
     * entry's own list, so filling the list and notifying the adapter updates the screen.
     */
    private final Map<String, FocusChannelData> mChannelMap = new HashMap<String, FocusChannelData>();

    @Override
    protected int getLayoutResId() {
        return R.layout.main;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.ralvonex.android.tab.TabActivityBase#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout and runs initContentView, so linearLayoutButton and
        // articleListView are non-null from here on.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the channel that was showing and marks its button, then rebuilds every
            // saved channel before attaching the current one's adapter.
            currentType = savedInstanceState.getString("instance_state");
            linearLayoutButton.setSelection(currentType);
            restoreInstanceState(savedInstanceState);
            FocusChannelData channelData = mChannelMap.get(currentType);
            // A restored type with no saved list leaves the list without an adapter until the user
            // picks a channel or refreshes.
            if (channelData != null) {
                articleListView.setAdapter(channelData.getListAdater());
            
            }
        } else {
            // On first start this forces a load of the default rank channel that bypasses the
            // cache.
            onRefresh();
        }
        // Applies the current day or night colours once, after the list and adapter are in place.
        onNightModeChanged();
    }
    @Override
    protected TabEnum getTab() {
       return TabEnum.FOCUS;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see cn.ralvonex.android.tab.TabActivityBase#initContentView(android.os.Bundle)
     */
    protected void initContentView(Bundle savedInstanceState) {

        // 设置存储器
        configuration = new AndroidConfiguration(this);

        // Main 文件
        // 文章列表
        articleListView = (EntityListView) findViewById(R.id.listview);
        articleListView.initDivider();
        articleListView.setOnCreateContextMenuListener(this);
        articleListView.setAlwaysDrawnWithCacheEnabled(true);

        // 分类按钮
        linearLayoutButton = (TyButtonGroupLinearLayout) findViewById(R.id.LinearLayoutButton);
        // Button labels and keys come from two parallel string arrays. The keys are the type
        // strings that loadModuleData compares against, such as Rank or City.
        linearLayoutButton.initButton(R.array.forumchannel,R.array.forumchannel_values);
        linearLayoutButton.setOnButtonSelectedEventListener(this);
        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds only while channel lists contain ForumModule entities.
                ForumModule forumModule = (ForumModule) parent.getItemAtPosition(position);
                ActivityBuilder.showForumModuleActivity(ForumTabActivity.this, forumModule);
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.ralvonex.android.tab.TabActivityBase#onBackKeyDown()
     */
    @Override
    protected boolean onBackKeyDown() {
        // Back on this tab asks to exit, instead of the base behaviour of switching to the focus
        // tab. If no main activity is registered, the key is left to the system.
        if (AppContext.getMainActivity() != null) {
            AppContext.getMainActivity().showExitConfirmDialog();
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.ralvonex.android.view.TyButtonGroupLinearLayout.OnButtonSelectedEventListener#onButtonSelected
     * (java.lang.String, android.widget.Button, java.lang.String)
     */
    @Override
    public void onButtonSelected(String oldKey, View newbutton, String newkey) {
        String oldtype = currentType;
        currentType = newkey;
        FocusChannelData channelData = mChannelMap.get(newkey);
        // A channel already holding at least one entity is shown from memory. An unknown or empty
        // channel is loaded with refresh off, so a fresh cache entry can still satisfy it.
        if (channelData != null && channelData.entityList.size() >= 1) {
        	// Clearing the adapter first forces the list to rebind, even when the same adapter is
        	// set again.
        	articleListView.setAdapter(null);
        	articleListView.setAdapter(channelData.getListAdater());
        }
        else
            loadArticle(currentType, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.ralvonex.android.tab.TabActivityBase#onRefresh()
     */
    @Override
    public void onRefresh() {
        // Refresh always bypasses the cache for the channel on screen.
        loadArticle(currentType, true);
    }

    /**
     * 加载文章
     * 
     * @param type
     */
    private void loadArticle(String type, boolean clear) {
        // The payload carries the type and refresh flag to the task callbacks, which run after
        // this method returns.
        NoteLoadDataType loadDataType = new NoteLoadDataType();
        if (type == null)
            loadDataType.type = DEFAULT_TYPE_RANK;
        else
            loadDataType.type = type;
        loadDataType.refresh = clear;
        // The channel entry is created before the task starts, so onAsyncLoadUpdateDataProcess
        // finds a list to fill.
        FocusChannelData channelData = mChannelMap.get(type);
        if (channelData == null) {
            channelData = new FocusChannelData(this, type);
            mChannelMap.put(type, channelData);
        }
        // 刷新
        articleListView.setAdapter(null);
        articleListView.setAdapter(channelData.getListAdater());
        // Passing this twice makes the activity both the context and the listener whose callbacks
        // the task invokes.
        LoadDataAsyncTaskEx task = new LoadDataAsyncTaskEx(this, configuration, this, loadDataType,
                getString(R.string.load_data));
        task.execute();
    }

   
    /**
     * 加载论坛列表
     */
    @SuppressWarnings("unchecked")
    private ClientRecvObject loadModuleData(LoadDataAsyncTask loadAsyncTask, String type, boolean clear) {
        // Returns success when a list was published from fresh cache, the network or stale cache.
        // Otherwise it returns the null or failed network result.
        ClientRecvObject clientRecvObject = null;
        // 如果type为空，就为默认活跃的类型
        if (type == null)
            type = DEFAULT_TYPE_RANK;
        // Keeps one cache entry per channel, for example "ForumTabActivity_City" for the city
        // channel.
        String dataCacheKey = "ForumTabActivity_" + type;

        // 获取缓存数据
        EntityCacheject dataCache = CacheDataManager.getDataFromCache(this, dataCacheKey);

        // 获取缓存数据成功后：检查强制更新或者是否过期（6小时）
        if (!clear && dataCache != null && dataCache.getCacheData() != null
                && !DateUtils.checkExpireByHour(dataCache.getLastUpdateDate(), 6)) {
            // On the fresh-cache path no network call is made. The shared success object keeps the
            // completion callback from showing an error.
            ArrayList<Entity> modulelList = (ArrayList<Entity>) dataCache.getCacheData();
            loadAsyncTask.publishProcessData(modulelList);
            clientRecvObject = ClientRecvObject.clientRecvObjectSuccessed;
        } else {
            // Reached when refresh is forced, the cache entry or its data is missing, or
            // DateUtils.checkExpireByHour reports it past 6 hours.
            clientRecvObject = null;
            // 判断网络连接情况
            if (ContextUtils.checkNetworkConnection(this)) {
                // Each known type maps to one connector call. A type matching none, or no network
                // connection, leaves clientRecvObject null so the cache fallback below is tried.
                if (DEFAULT_TYPE_RANK.equals(type))
                    clientRecvObject = FocusConnector.getAllChannelRankList(this.getApplicationContext());
                else if (DEFAULT_TYPE_PUBLIC.equals(type))
                    clientRecvObject = QingConnecor.getChannelModuleList(this, "public");
                else if (DEFAULT_TYPE_CITY.equals(type))
                    clientRecvObject = QingConnecor.getChannelModuleList(this, "city");
                else if (DEFAULT_TYPE_TECH.equals(type))
                    clientRecvObject = QingConnecor.getChannelModuleList(this, "tech");
                else if (DEFAULT_TYPE_TRAVEL.equals(type))
                    clientRecvObject = QingConnecor.getLeftTravelNavByTopLevel(this);
            }

            // 获取并判断列表是否为空
            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                // A successful response is shown first and then stored under the same cache key
                // for later loads.
                ArrayList<Entity> moduleList = (ArrayList<Entity>) clientRecvObject.getClientData();
                loadAsyncTask.publishProcessData(moduleList);
                CacheDataManager.setDataToCache(this, dataCacheKey, moduleList);
            } else {
                // 加载缓存数据
                if (dataCache != null && dataCache.getCacheData() != null) {
                    // A failed or skipped network load still shows the last stored list, however
                    // old, and reports success, so no error appears.
                    ArrayList<Entity> moduleList = (ArrayList<Entity>) dataCache.getCacheData();
                    loadAsyncTask.publishProcessData(moduleList);
                    clientRecvObject = ClientRecvObject.clientRecvObjectSuccessed;
                } else {
                    // With neither data nor cache, the null or failed object is returned and
                    // onGetAsyncLoadDataCompleted shows the error on the UI thread.
                }
            }
        }

        return clientRecvObject;
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        // Runs inside the task. The returned ClientRecvObject later reaches
        // onGetAsyncLoadDataCompleted as its object argument.
        NoteLoadDataType loadDataType = (NoteLoadDataType) taskdata;
        return loadModuleData(loadAsyncTask, loadDataType.type, loadDataType.refresh);
    }

    @Override
    public void onAsyncLoadUpdateDataProcess(Object taskdata, Object... values) {
        NoteLoadDataType loadDataType = (NoteLoadDataType) taskdata;
        // Looks up the channel by the payload's type, not currentType, so a load that finishes
        // after the user switched channels still fills its own list.
        FocusChannelData channelData = mChannelMap.get(loadDataType.type);
        if (channelData != null) {

            // Replaces the list rather than appending to it, so publishing again never duplicates
            // rows. values[0] is the list passed to publishProcessData.
            channelData.getEntityList().clear();
            List<Entity> moduleList = (List<Entity>) values[0];
            channelData.getEntityList().addAll(moduleList);
            channelData.getListAdater().notifyDataSetChanged();

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.ralvonex.task.AsyncLoadDataListenerEx#onGetAsyncLoadDataCanceled(java.lang.Object)
     */
    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.ralvonex.task.AsyncLoadDataListenerEx#onGetAsyncLoadDataCompleted(java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        // 判断返回的对象是否为真，提示错误信息时使用
        ClientRecvObject clientRecvObject = (ClientRecvObject) object; // 设置返回对象
        // A null result means there was no usable network result and no cache. A non-success
        // result comes from the connector. Both go to showErrorMessage.
        if (clientRecvObject == null || !clientRecvObject.isSuccess()) {
            ClientMessageUtils.showErrorMessage(this, clientRecvObject);
        }

    }

    @Override
    public void onNightModeChanged() {
        // Recolours the buttons, divider and background, then notifies only the visible channel's
        // adapter so its rows redraw.
        linearLayoutButton.refreshUI();
        articleListView.changeDivider();
        // 刷新UI
        articleListView.changeBackColor();
        FocusChannelData channelData = mChannelMap.get(currentType);
        if (channelData != null)
            channelData.getListAdater().notifyDataSetChanged();
    }

    private boolean restoreInstanceState(Bundle savedInstanceState) {
        // The key list is semicolon-joined. For example, "Rank;City" rebuilds two channels, from
        // "instance_state_data_Rank" and "instance_state_data_City". An absent or empty key list
        // restores nothing.
        String keys = savedInstanceState.getString("instance_state1");
        if (!TextUtils.isEmpty(keys)) {
            String[] splist = keys.split(";");
            if (splist != null && splist.length > 0) {
                for (String key : splist) {
                    mChannelMap.put(key, new FocusChannelData(this, key, savedInstanceState));
                }
            }
        }
        // The result is always true.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the channel on screen under "instance_state" and the channel keys under
        // "instance_state1", which onCreate and restoreInstanceState read back.
        outState.putString("instance_state", currentType);
        if (mChannelMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Keys come out in HashMap order. Restore does not depend on that order because each
            // channel's list has its own bundle key.
            for (String key : mChannelMap.keySet()) {
                if (sb.length() > 0)
                    sb.append(";");
                sb.append(key);
                FocusChannelData channelData = mChannelMap.get(key);
                channelData.saveInstanceState(outState);
            }
            outState.putString("instance_state1", sb.toString());

        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Task payload holding the channel type and whether the cache must be bypassed.
     */
    private class NoteLoadDataType {
        private String type;
        private boolean refresh;
    }

    /**
     * Per-channel state: an entity list, and an adapter built around that same list instance,
     * named by the channel key.
     */
    private class FocusChannelData {

        private final PageEntity pageObject = new PageEntity();
        private final List<Entity> entityList = new ArrayList<Entity>();
        private final EntityImageListViewAdapter listAdater;
       
        private final String key;

        public FocusChannelData(Activity activity, String key) {

            this.key = key;
         
            // The adapter receives the live list, so later changes to entityList show up after
            // notifyDataSetChanged.
            listAdater = new EntityImageListViewAdapter(activity, getEntityList());
          
        }

        /**
         * Rebuilds a channel from a bundle written by saveInstanceState. A missing entry leaves
         * the list empty.
         */
        public FocusChannelData(Activity activity, String key, Bundle savedInstanceState) {

            this.key = key;
            
            @SuppressWarnings("unchecked")
            List<Entity> entities = (List<Entity>) savedInstanceState.getSerializable("instance_state_data_" + key);
            if (entities != null)
                getEntityList().addAll(entities);
           
            listAdater = new EntityImageListViewAdapter(activity, getEntityList());
        }

        public EntityImageListViewAdapter getListAdater() {
            return listAdater;
        }

        /**
         * Adds saved entities to any already present rather than replacing them, then refreshes
         * the list view.
         */
        public void restoreInstanceState(Bundle savedInstanceState) {
            @SuppressWarnings("unchecked")
            List<Entity> entities = (List<Entity>) savedInstanceState.getSerializable("instance_state_data_" + key);
            if (entities != null) {
                getEntityList().addAll(entities);
                listAdater.notifyDataSetChanged();
            }
        }

        public void saveInstanceState(Bundle outState) {
           
            // The cast holds because entityList is always created as an ArrayList, which is
            // Serializable as putSerializable requires.
            outState.putSerializable("instance_state_data_" + key, (ArrayList<Entity>) entityList);
        
        }

        public List<Entity> getEntityList() {
            return entityList;
        }

    }
}
