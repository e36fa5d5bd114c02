/*
 * Shows a book list for the Hot or Rank channel, chosen by the name given to the constructor. The
 * list is filled by a cache-first background load, and a long-press menu can open or download a
 * book. onRefresh always starts a LoadDataAsyncTaskEx. onGetAsyncLoadData uses a cached list that
 * passes a one-hour check; otherwise it requests the ranking for the channel, falls back to a
 * stale cached list on failure, and sends the list to the view through setBooks.
 * onGetAsyncLoadDataCompleted then checks read state for a list result or shows an error. Clicks
 * and the open menu item both reach the base-class listener through showBookItem.
 */
package cn.ralvonex.android.book;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.CheckListReadedAsyncTask;
import cn.ralvonex.android.facade.ListReadedEventListener;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.network.EBookConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.DateUtils;
import cn.ralvonex.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书列表频道实现类
 */

public class BookListChannelView extends BookChannelViewBase implements AdapterView.OnItemClickListener, AsyncLoadDataListener {
    /**
     * onContextItemSelected switches on these same menu item ids.
     */
    private static final int CONTEXTMENU_ITEM_OPEN = 0;
    private static final int CONTEXTMENU_ITEM_DOWNLOAD = 1;

    private final String TAG = getClass().getSimpleName();
    /**
     * The channel name, Hot or Rank when built by getChannelView, picks the request and forms part
     * of the cache key.
     */
    private final String name;
    private EntityListView listView;
    private final Handler handler = new Handler();

    public BookListChannelView(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public View getView() {
        return listView;
    }

    protected void onInit(Activity activity) {
        super.onInit(activity);
        listView = new EntityListView(activity);
        listView.initDivider();
        // The activity receives the long-press callback; createContextMenu builds items only when
        // it is handed this listView.
        listView.setOnCreateContextMenuListener(activity);
        listView.setOnItemClickListener(this);
        listView.setFadingEdgeLength(0);
        listView.setClipToPadding(false);
    }

    public void onLoadData() {
        if (listView.getCount() == 0) {
            onRefresh();
        }
    }

    public void onRefresh() {
        // Unlike the category view, every refresh passes the 0 and load_data arguments and does no
        // cache-age check before starting the task.
        new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), this, 0, activity.getString(R.string.load_data)).execute();
    }

    public void onRefreshUI() {
        // 修改显示效果（白天黑夜）
        listView.changeBackColor();
    }

    @Override
    public void onReopenView() {
        // On returning to the view, this re-runs the read-state check for the list already shown
        // so the adapter can redraw items that changed.
        if (listView != null && listView.getEntityList() != null && listView.getEntityListViewAdapter() != null) {
            new CheckListReadedAsyncTask(activity, listView.getEntityList(), listReadedListener).execute();
        }
    }

    public void onChangeNightMode() {
        // 修改显示效果（白天黑夜）
        listView.changeDivider();
        listView.notifyDataSetChanged();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Book book = (Book) parent.getItemAtPosition(position);
        showBookItem(book);
    }

    public void createContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
        // Menus for other views, or without adapter position info, are ignored.
        if (v == listView && menuInfoIn instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfoIn;
            menu.setHeaderTitle(R.string.menutitle);
            menu.add(0, CONTEXTMENU_ITEM_OPEN, 0, R.string.open);
            menu.add(0, CONTEXTMENU_ITEM_DOWNLOAD, 0, R.string.download);
        }
    }

    public void onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo infos = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The row is looked up by the long-pressed position and assumed to be a
            // CommonNoteBase.
            CommonNoteBase entity = (CommonNoteBase) listView.getItemAtPosition(infos.position);
            switch (item.getItemId()) {
                case CONTEXTMENU_ITEM_OPEN:
                    showBookItem(entity);
                    break;
                case CONTEXTMENU_ITEM_DOWNLOAD:
                    // Without a network connection the download is refused with a toast and
                    // nothing is queued.
                    if (!ContextUtils.checkNetworkConnection(activity)) {
                        ContextUtils.showToast(activity, R.string.downloadaddrefuse);
                        return;
                    }
                    DownloadManager.add(activity, new AndroidConfiguration(activity), EntityUtils.getDownloadBoFromEntity(entity));
                    break;
            }
        }
    }

    public void setBooks(final List<Entity> entitys) {
        handler.post(new Runnable() {
            public void run() {
                listView.setEntitys(entitys);
            }
        });
    }

    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        Object objRet = null;
        // Each channel gets its own cache entry, for example "BookListChannelView_Hot" and
        // "BookListChannelView_Rank".
        final String cacheName = TAG + "_" + name;
        EntityCacheject entityCacheject = CacheDataManager.getDataFromCache(activity, cacheName);
        ArrayList<Entity> data = null;
        // The freshness window is shorter than the category list's: checkExpireByHour with 1
        // instead of 24.
        if (null != entityCacheject && null != entityCacheject.getCacheData() && !DateUtils.checkExpireByHour(entityCacheject.getLastUpdateDate(), 1)) {
            data = ((ArrayList<Entity>) entityCacheject.getCacheData());
        }
        // 联网处理
        if (data == null) {
            ClientRecvObject result = null;
            // Hot requests ranking type 1 and Rank type 2. Any other name leaves objRet and result
            // null, so the null check below skips result.isSuccess() and the cache fallback is
            // tried.
            if (name.equals(BookChannelViewBase.BOOKCHANNEL_HOT)) {
                objRet = result = EBookConnector.getRank(activity.getApplicationContext(), 1);
            } else if (name.equals(BookChannelViewBase.BOOKCHANNEL_RANK)) {
                objRet = result = EBookConnector.getRank(activity.getApplicationContext(), 2);
            }
            // 是否加载成功
            if (objRet != null && result.isSuccess()) {
                data = (ArrayList<Entity>) result.getClientData();
                CacheDataManager.setDataToCache(activity, cacheName, data);
                setBooks(data);
            } else if (entityCacheject != null && entityCacheject.getCacheData() != null) {
                data = (ArrayList<Entity>) entityCacheject.getCacheData();
                objRet = data;
                setBooks(data);
            } else {
                setBooks(null);
            }
        } else {
            objRet = data;
            setBooks(data);
        }
        return objRet;
    }

    public void onGetAsyncLoadDataCompleted(Object taskdata, Object obj) {
        // The split is the same as in the category view: a list result starts a read-state check,
        // a ClientRecvObject is only examined for failure, and null also shows an error.
        if (obj != null && !(obj instanceof ClientRecvObject)) {
            List<Entity> list = (List<Entity>) obj;
            new CheckListReadedAsyncTask(activity, list, listReadedListener).execute();
        } else {
            ClientRecvObject clientRecvObject = (ClientRecvObject) obj;
            if (clientRecvObject == null || !clientRecvObject.isSuccess()) {
                // 显示错误信息
                ClientMessageUtils.showErrorMessage(activity, clientRecvObject);
            }
        }
    }

    public void onGetAsyncLoadDataCanceled(Object taskdata) {

    }

    /**
     * 显示电子书信息
     */
    private void showBookItem(CommonNoteBase entity) {
        if (bookSelectedEventListener != null) {
            bookSelectedEventListener.onEntitySelected(BookListChannelView.this, entity);
        }
    }

    private final ListReadedEventListener listReadedListener = new ListReadedEventListener() {
        public void onEntityListReaded(List<Entity> list) {
            // The view refreshes only if the checked list is still the one shown, so late results
            // for a replaced list are dropped.
            if (listView != null && list == listView.getEntityList()) {
                if (listView.getEntityListViewAdapter() != null) listView.getEntityListViewAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    public void saveInstanceState(Bundle outState) {
        outState.putSerializable("instance_state_data", (ArrayList<Entity>) listView.getEntityList());
        outState.putInt("listview_loaction", listView.getFirstVisiblePosition());
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        List<Entity> list = (List<Entity>) savedInstanceState.getSerializable("instance_state_data");
        // A missing or empty saved list leaves the view empty, so onLoadData will fetch again.
        if (list != null && list.size() > 0) {
            listView.setEntitys(list);
            int position = savedInstanceState.getInt("listview_loaction");
            listView.setSelection(position);
        }
    }

}
