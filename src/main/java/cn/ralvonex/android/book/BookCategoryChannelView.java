/*
 * Shows the book category list as an image list, filled by a cache-first background load.
 * onRefresh starts a LoadDataAsyncTaskEx with this object as its listener. onGetAsyncLoadData uses
 * a cached list that passes the 24-hour check; otherwise it fetches categories from the network,
 * falls back to any cached list on failure, and sends the result to the view through setBooks.
 * onGetAsyncLoadDataCompleted then starts a read-state check for a list result or reports an
 * error. Clicking a row hands the BookCategory to the listener held by the base class.
 */
package cn.ralvonex.android.book;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.CheckListReadedAsyncTask;
import cn.ralvonex.android.facade.ListReadedEventListener;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.view.EntityImageListView;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.bo.BookCategory;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.network.EBookConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书分类频道实现类
 */

public class BookCategoryChannelView extends BookChannelViewBase implements AdapterView.OnItemClickListener, AsyncLoadDataListener {
    private final String TAG = getClass().getSimpleName();
    private EntityImageListView listView;
    private final Handler handler = new Handler();

    @Override
    public String getName() {
        return BOOKCHANNEL_CATEGORY;
    }

    @Override
    public View getView() {
        return listView;
    }

    protected void onInit(Activity activity) {
        super.onInit(activity);
        listView = new EntityImageListView(activity);
        listView.initDivider();
        listView.setOnItemClickListener(this);
        listView.setFadingEdgeLength(0);
        listView.setClipToPadding(false);
    }

    public void onLoadData() {
        // Loads only when the list is empty, so after restoreInstanceState has put back a saved
        // list no request is made.
        if (listView.getCount() == 0) {
            onRefresh();
        }
    }

    public void onRefresh() {
        final String cacheName = TAG;
        // 读取Cache
        if (CacheDataManager.isKeyInTempCacheInHour(activity, cacheName, 23)) {
            new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), this).execute();
        } else {
            new LoadDataAsyncTaskEx(activity, new AndroidConfiguration(activity), this, 0, activity.getString(R.string.load_data)).execute();
        }
    }

    public void onRefreshUI() {
        // 修改显示效果（白天黑夜）
        EntityListView.changeBackColor(listView);
    }

    public void onChangeNightMode() {
        // 修改显示效果（白天黑夜）
        EntityListView.changeDivider(listView);
        listView.notifyDataSetChanged();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every adapter item is assumed to be a BookCategory; with no listener set, a click does
        // nothing.
        BookCategory entity = (BookCategory) parent.getItemAtPosition(position);
        if (bookSelectedEventListener != null) {
            bookSelectedEventListener.onEntitySelected(this, entity);
        }
    }

    public void setBooks(final List<Entity> entitys) {
        // Posting through the Handler created with this object runs setEntitys on that Handler's
        // looper thread rather than the caller's, which matters because onGetAsyncLoadData calls
        // this.
        handler.post(new Runnable() {
            public void run() {
                listView.setEntitys(entitys);
            }
        });
    }

    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        Object objRet = null;
        final String cacheName = TAG;
        EntityCacheject entityCacheject = CacheDataManager.getDataFromCache(activity, cacheName);
        ArrayList<Entity> data = null;
        // The cache counts as fresh only if the entry and its data exist and checkExpireByHour
        // with 24 returns false; a stale entry stays in entityCacheject as a fallback.
        if (null != entityCacheject && null != entityCacheject.getCacheData() && !DateUtils.checkExpireByHour(entityCacheject.getLastUpdateDate(), 24)) {
            data = ((ArrayList<Entity>) entityCacheject.getCacheData());
        }
        // 联网处理
        if (data == null) {
            objRet = EBookConnector.getCategories(activity.getApplicationContext());
            // 是否加载成功
            if (objRet != null && ((ClientRecvObject) objRet).isSuccess()) {
                data = (ArrayList<Entity>) ((ClientRecvObject) objRet).getClientData();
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
        // A list result, from the cache or the stale fallback, starts a read-state check; a fresh
        // network result is a ClientRecvObject, so it skips that check, and only a failure or null
        // shows a message.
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

    private final ListReadedEventListener listReadedListener = new ListReadedEventListener() {
        public void onEntityListReaded(List<Entity> list) {
            // The identity comparison ignores results for a list that the view has since replaced.
            if (listView != null && list == listView.getEntityList()) {
                if (listView.getEntityImageListViewAdapter() != null)
                    listView.getEntityImageListViewAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    public void saveInstanceState(Bundle outState) {
        // These two keys must match the ones read in restoreInstanceState.
        outState.putSerializable("instance_state_data", (ArrayList<Entity>) listView.getEntityList());
        outState.putInt("listview_loaction", listView.getFirstVisiblePosition());
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        List<Entity> list = (List<Entity>) savedInstanceState.getSerializable("instance_state_data");
        // A missing or empty saved list leaves the view empty, so a later onLoadData will fetch
        // again.
        if (list != null && list.size() > 0) {
            listView.setEntitys(list);
            int position = savedInstanceState.getInt("listview_loaction");
            listView.setSelection(position);
        }
    }

}
