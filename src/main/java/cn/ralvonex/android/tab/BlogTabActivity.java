/*
 * Shows a blog list split into channels, keeping one FocusChannelData per channel key so each
 * channel's entity list and adapter persist across switches. Loading runs through
 * LoadDataAsyncTaskEx. onGetAsyncLoadData calls loadBlogData, which either serves a cache entry
 * under an hour old or fetches through BlogConnector, then publishes the BlogList.
 * onAsyncLoadUpdateDataProcess copies that list into the channel and starts a read-state check.
 * currentType names the visible channel and is read by the item, night-mode and refresh handlers.
 * Channel keys and lists are written to the saved-state bundle and rebuilt in onCreate.
 */
package cn.ralvonex.android.tab;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.EntityListViewAdapter;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.CheckListReadedAsyncTask;
import cn.ralvonex.android.facade.ListReadedEventListener;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.view.TyButtonGroupLinearLayout;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.BlogList;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.log.Log;
import cn.ralvonex.network.BlogConnector;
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
import java.util.Set;

/**
 * 新版的博客频道
 */
public class BlogTabActivity extends TabActivityBase implements AsyncLoadDataListenerEx,
        TyButtonGroupLinearLayout.OnButtonSelectedEventListener {

    /**
     * TAG also prefixes cache keys, so each channel's list is cached under "BlogTabActivityNew_"
     * plus the channel key, for example "BlogTabActivityNew_blogchannel_0".
     */
    private final String TAG = "BlogTabActivityNew";
    private ConfigurationEx configuration;
    private TextView channelName;
    private EntityListView itemListView;
    private TyButtonGroupLinearLayout linearLayoutButton;
    /**
     * Key of the channel whose list is on screen; it starts at the hot channel and is changed by
     * button selection and refreshData.
     */
    private String currentType = DEFAULT_TYPE_HOT;
    /**
     * Holds one entry per channel key that has been loaded or restored; loadBlog creates entries
     * lazily and nothing here removes them.
     */
    private final Map<String, FocusChannelData> mChannelMap = new HashMap<String, FocusChannelData>();

    private static final String DEFAULT_TYPE_HOT = "blogchannel_0";// 热门
    private static final int CONTEXTMENU_ITEM_OPEN = 0;
    private static final int CONTEXTMENU_ITEM_DOWNLOAD = 1;

    @Override
    protected TabEnum getTab() {
        return TabEnum.BLOG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views used below must already be assigned by initContentView at this point, or
        // setSelection and setAdapter would fail.
        if (savedInstanceState != null) {
            // Restores the visible channel first, then rebuilds mChannelMap from the bundle before
            // looking up its adapter, so the lookup only finds data after restoreInstanceState.
            currentType = savedInstanceState.getString("instance_state");
            linearLayoutButton.setSelection(currentType);
            restoreInstanceState(savedInstanceState);
            FocusChannelData channelData = mChannelMap.get(currentType);
            if (channelData != null) {
                itemListView.setAdapter(channelData.getListAdater());
            }
        } else {
            // On a fresh start the hot channel is loaded, using its cache without the loading
            // message when the cache is under an hour old.
            refreshData(null);
        }
        // Runs on both paths so the divider, background and button colors match the current mode.
        onNightModeChanged();
    }

    @Override
    protected void initContentView(final Bundle savedInstanceState) {
        configuration = new AndroidConfiguration(this);
        linearLayoutButton = (TyButtonGroupLinearLayout) findViewById(R.id.LinearLayoutButton);
        // The two arrays give the button labels and the matching channel keys passed to
        // onButtonSelected.
        linearLayoutButton.initButton(R.array.blogchannel, R.array.blogchannel_values);
        linearLayoutButton.setOnButtonSelectedEventListener(this);
        itemListView = (EntityListView) findViewById(R.id.listview);
        itemListView.initDivider();
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are cast to Blog, so the adapter must hold only Blog entities.
                Blog blog = (Blog) parent.getItemAtPosition(position);
                showBlogItem(blog);
            }
        });

        // Long presses on the list call this activity's onCreateContextMenu.
        itemListView.setOnCreateContextMenuListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main;
    }

    /**
     * The entity argument is ignored; the method always resets to the hot channel and loads
     * without forcing a refresh.
     */
    private void refreshData(final Entity entity) {
        currentType = DEFAULT_TYPE_HOT;
        loadBlog(currentType, false);
    }

    public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfoIn) {
        // Menu items are added only for long presses on the blog list that carry an adapter
        // position.
        if (view == itemListView && menuInfoIn instanceof AdapterView.AdapterContextMenuInfo) {
            menu.setHeaderTitle(R.string.menutitle);
            menu.add(0, CONTEXTMENU_ITEM_OPEN, 0, R.string.open);
            menu.add(0, CONTEXTMENU_ITEM_DOWNLOAD, 0, R.string.download);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        Blog blog = null;
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The position comes from the menu info, so the action applies to the row that was
            // long-pressed; the method returns true even when there is no position.
            blog = (Blog) itemListView.getItemAtPosition(adapterMenuInfo.position);
            switch (item.getItemId()) {
                case CONTEXTMENU_ITEM_OPEN: {// 打开
                    showBlogItem(blog);
                    break;
                }
                case CONTEXTMENU_ITEM_DOWNLOAD: {// 下载
                    // Queues a download built from the selected blog, using this activity's
                    // configuration.
                    DownloadManager.add(this, configuration, EntityUtils.getDownloadBoFromEntity(blog));
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * 加载数据
     * @param isRefresh: 是否刷新数据
     */
    private void loadBlog(final String viewType, final boolean isRefresh) {
        // The LoadDataType is passed as task data to onGetAsyncLoadData and back to
        // onAsyncLoadUpdateDataProcess, which uses viewType to find the channel to fill.
        final LoadDataType loadDataType = new LoadDataType();
        loadDataType.viewType = viewType;
        loadDataType.reload = isRefresh;
        FocusChannelData channelData = mChannelMap.get(viewType);
        if (channelData == null) {
            channelData = new FocusChannelData(this, viewType);
            mChannelMap.put(viewType, channelData);
        }
        // Setting the adapter to null first makes the list rebind even when the same adapter is
        // set again.
        itemListView.setAdapter(null);
        itemListView.setAdapter(channelData.getListAdater());
        // When not refreshing and the channel's cache key was written within the last hour, the
        // task starts without the load_data text; otherwise it is given that text. Both paths run
        // the same loading task.
        if (!isRefresh) {
            String key = TAG + "_" + viewType;
            if (CacheDataManager.isKeyInTempCacheInHour(this, key, 1)) {
                // 获取数据,缓存在一小时内
                LoadDataAsyncTaskEx loadDataTask = new LoadDataAsyncTaskEx(this, configuration, this, loadDataType);
                loadDataTask.execute();// 获取数据
                return;
            }
        }
        LoadDataAsyncTaskEx loadDataTask = new LoadDataAsyncTaskEx(this, configuration, this, loadDataType,
                getString(R.string.load_data));
        loadDataTask.execute();// 获取数据
    }

    private void showBlogItem(final Blog blog) {
        ActivityBuilder.openNoteActivity(this, 1, blog, configuration);
        // Marks the blog read and redraws the current channel's list so the read state shows at
        // once.
        blog.setReaded(true);
        FocusChannelData channelData = mChannelMap.get(currentType);
        if (channelData != null) {
            channelData.getListAdater().notifyDataSetChanged();
        }
    }

    /**
     * 按钮事件
     */
    public void onButtonSelected(final String oldKey, final View newbutton, final String newkey) {
        final String oldType = currentType;
        currentType = newkey;
        FocusChannelData channelData = mChannelMap.get(newkey);
        // A channel that already holds at least one entity is shown from memory with no load. An
        // empty or never-created channel goes through loadBlog, which still uses a fresh cache.
        if (channelData != null && channelData.entityList.size() >= 1) {
            itemListView.setAdapter(null);
            itemListView.setAdapter(channelData.getListAdater());
        } else {
            loadBlog(currentType, false);
        }
    }

    private ClientRecvObject loadBlogData(final LoadDataAsyncTask loadAsyncTask, final String viewType,
            final boolean isRefresh) {
        // A null type falls back to the hot channel for the cache key and the request.
        String type = viewType;
        if (type == null) {
            type = BlogTabActivity.DEFAULT_TYPE_HOT;
        }
        String key = TAG + "_" + type;
        EntityCacheject entityCacheject = CacheDataManager.getDataFromCache(this, key);
        ClientRecvObject clientObject = null;
        // Fetches when a refresh is forced, nothing is cached, or the cache's last update is over
        // an hour old; otherwise the cached list is published as it is.
        if (isRefresh || entityCacheject == null || entityCacheject.getCacheData() == null
                || DateUtils.checkExpireByHour(entityCacheject.getLastUpdateDate(), 1)) {
            clientObject = null;
            // Without a network connection clientObject stays null, and the cached fallback below
            // is tried.
            if (ContextUtils.checkNetworkConnection(this)) {
                if (viewType == null) {
                    clientObject = BlogConnector.getBlogList(this, BlogTabActivity.DEFAULT_TYPE_HOT, "");
                } else {
                    clientObject = BlogConnector.getBlogList(this, type, "");
                }
            }
            if (clientObject != null && clientObject.isSuccess()) {
                BlogList blogList = (BlogList) clientObject.getClientData();
                // Publishes the new list, then stores it under the channel key so later calls can
                // use the one-hour check.
                loadAsyncTask.publishProcessData(blogList);
                CacheDataManager.setDataToCache(this, key, blogList);
            } else {
                if (entityCacheject != null && entityCacheject.getCacheData() != null) {
                    BlogList blogList = (BlogList) entityCacheject.getCacheData();
                    loadAsyncTask.publishProcessData(blogList);
                    // Stale cached data is reported as success, so no error appears when the fetch
                    // fails but old data exists.
                    clientObject = ClientRecvObject.clientRecvObjectSuccessed;
                } else {
                    // With neither network data nor cache, the null or failed object is returned
                    // and onGetAsyncLoadDataCompleted shows the error on the UI thread.
                }
            }
        } else {
            BlogList blogList = (BlogList) entityCacheject.getCacheData();
            loadAsyncTask.publishProcessData(blogList);
            clientObject = ClientRecvObject.clientRecvObjectSuccessed;
        }
        return clientObject;
    }

    /**
     * Task payload: the channel to load and whether to bypass the cache.
     */
    private class LoadDataType {

        public String viewType;
        public boolean reload;
    }

    /**
     * Called by LoadDataAsyncTask with the LoadDataType given at construction; the returned
     * ClientRecvObject is later passed to onGetAsyncLoadDataCompleted.
     */
    public Object onGetAsyncLoadData(final LoadDataAsyncTask loadAsyncTask, final Object taskdata) {
        LoadDataType loadDataType = (LoadDataType) taskdata;
        return loadBlogData(loadAsyncTask, loadDataType.viewType, loadDataType.reload);
    }

    /**
     * values[0] is the BlogList given to publishProcessData. The channel's list is cleared and
     * refilled in place because the adapter holds that same list object.
     */
    public void onAsyncLoadUpdateDataProcess(final Object data, final Object... values) {
        LoadDataType loadDataType = (LoadDataType) data;
        FocusChannelData channelData = mChannelMap.get(loadDataType.viewType);
        if (channelData != null) {
            channelData.getEntityList().clear();
            BlogList blogList = (BlogList) values[0];
            channelData.getEntityList().addAll(blogList.getList());
            channelData.getListAdater().notifyDataSetChanged();
            Log.v(TAG, "CheckListReadedAsyncTask ready to start");
            // 启动检查已读任务
            new CheckListReadedAsyncTask(this, channelData.getEntityList(), listReadedListener).execute(new Void[0]);
        }

    }

    public void onGetAsyncLoadDataCanceled(final Object data) {
    }

    /**
     * 任务完成,失败时提示错误
     */
    public void onGetAsyncLoadDataCompleted(final Object taskdata, final Object object) {
        ClientRecvObject clientObject = (ClientRecvObject) object;
        // A null result (no network and no cache) and a failed fetch both show an error message.
        if (clientObject == null || !clientObject.isSuccess()) {
            ClientMessageUtils.showErrorMessage(this, clientObject);
        }
    }

    public void onRefresh() {
        // Deletes the cache entries named by all channel values, then reloads the current channel
        // with isRefresh true, which makes loadBlogData fetch from the network.
        CacheDataManager.deleteCache(this, getResources().getStringArray(R.array.blogchannel_values));
        if (currentType == null) {
            currentType = BlogTabActivity.DEFAULT_TYPE_HOT;
        }
        loadBlog(currentType, true);
    }

    public void onNightModeChanged() {
        itemListView.changeDivider();
        itemListView.changeBackColor();
        linearLayoutButton.refreshUI();
        // Only the visible channel's adapter is redrawn here.
        FocusChannelData channelData = mChannelMap.get(currentType);
        if (channelData != null) {
            channelData.getListAdater().notifyDataSetChanged();
        }
    }

    private final ListReadedEventListener listReadedListener = new ListReadedEventListener() {
        @Override
        public void onEntityListReaded(final List<Entity> entityList) {
            if (itemListView == null) {
                return;
            }
            // Identity check: the redraw applies only if the checked list is the one now bound to
            // the list view, so a result for a channel the user has left is ignored.
            if (entityList == itemListView.getEntityList()) {
                EntityListViewAdapter<Entity> adapter = itemListView.getEntityListViewAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Holds one channel's entity list and an adapter built over that same list, so clearing or
     * filling entityList and then calling notifyDataSetChanged updates the view.
     */
    private class FocusChannelData {

        private final String key;
        private final List<Entity> entityList = new ArrayList<Entity>();
        private final EntityListViewAdapter<Entity> listAdater;

        public FocusChannelData(final Activity activity, final String key) {
            this.key = key;
            listAdater = new EntityListViewAdapter<Entity>(activity, getEntityList());
        }

        /**
         * Restore constructor: it reads the list saved under "instance_state_data_" plus the key,
         * and a missing entry leaves the list empty.
         */
        public FocusChannelData(Activity activity, String key, Bundle savedInstanceState) {
            this.key = key;
            @SuppressWarnings("unchecked")
            List<Entity> entityListTemp = (List<Entity>) savedInstanceState
                    .getSerializable("instance_state_data_" + key);
            if (entityListTemp != null) {
                getEntityList().addAll(entityListTemp);
            }
            listAdater = new EntityListViewAdapter<Entity>(activity, getEntityList());
        }

        public EntityListViewAdapter<Entity> getListAdater() {
            return listAdater;
        }

        /**
         * Appends the saved list to the current contents without clearing them first.
         */
        public void restoreInstanceState(final Bundle savedInstanceState) {
            @SuppressWarnings("unchecked")
            List<Entity> entityListTemp = (List<Entity>) savedInstanceState
                    .getSerializable("instance_state_data_" + key);
            if (entityListTemp != null) {
                getEntityList().addAll(entityListTemp);
                listAdater.notifyDataSetChanged();
            }
        }

        public void saveInstanceState(final Bundle outState) {
            // The cast holds because entityList is always created as an ArrayList, which is
            // Serializable.
            outState.putSerializable("instance_state_data_" + key, (ArrayList<Entity>) entityList);
        }

        public List<Entity> getEntityList() {
            return entityList;
        }
    }

    /**
     * Reads the ";"-joined channel keys written by onSaveInstanceState and creates a
     * FocusChannelData for each key from its saved list. An empty or missing string leaves
     * mChannelMap unchanged, and the method always returns true.
     */
    private boolean restoreInstanceState(final Bundle savedInstanceState) {
        String viewKeys = savedInstanceState.getString("instance_state1");
        if (!TextUtils.isEmpty(viewKeys)) {
            String[] keys = viewKeys.split(";");
            if (keys != null && keys.length > 0) {
                for (String key : keys) {
                    mChannelMap.put(key, new FocusChannelData(this, key, savedInstanceState));
                }
            }
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Saved state layout: "instance_state" holds the current channel, "instance_state1" the
        // channel keys joined by ";", plus one list per key. For keys blogchannel_0 and
        // blogchannel_1 the joined string is "blogchannel_0;blogchannel_1", in HashMap iteration
        // order.
        outState.putString("instance_state", currentType);
        if (mChannelMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = mChannelMap.keySet();
            for (String key : keys) {
                // The separator goes before every key except the first.
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(key);
                FocusChannelData channelData = mChannelMap.get(key);
                channelData.saveInstanceState(outState);
            }
            outState.putString("instance_state1", sb.toString());
        }
        super.onSaveInstanceState(outState);
    }

}
