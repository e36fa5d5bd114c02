/*
 * Fetches a page from CmsHotConnector.getHotBbs, which returns its result directly, so loadList
 * runs the request on the caller's thread. A successful result is copied into a new list and
 * reported with onLoaded. A failed one goes to onError only when the callback is a
 * ListErrorCallback. A null result becomes onEmpty.
 */
package cn.ralvonex.android.cleanmvp.data.proxy.network;

import android.content.Context;

import cn.ralvonex.android.cleanmvp.data.proxy.DataSource;
import cn.ralvonex.android.cleanmvp.data.proxy.ListCallback;
import cn.ralvonex.android.cleanmvp.data.proxy.ListErrorCallback;
import cn.ralvonex.android.cms.CmsHotConnector;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络数据源。
 */
public class NetworkDataSource implements DataSource {

    private static final String TAG = NetworkDataSource.class.getSimpleName();

    private static NetworkDataSource instance = null;

    private Context context;

    private NetworkDataSource(final Context context) {
        this.context = context;
    }


    /**
     * The first call keeps its context; later calls return the same instance regardless of the
     * context passed.
     */
    public static NetworkDataSource getInstance(final Context context) {
        if(instance != null)
            return instance;
        instance = new NetworkDataSource(context);
        return instance;
    }

    /**
     * Network results are not stored here; CompositeDataSource sends saves only to its fallback
     * source.
     */
    @Override
    public void saveList(String section, List<Entity> entities) {
    }


    @Override
    public void loadList(int pageSize, int order, final String section, final String mode, ListCallback callback) {
        List<Entity> entityList = new ArrayList<>();
        Logger.debug(TAG, "getCMSHotList, pageSize = " + pageSize + "; order = " + order + "; itemName = " + section +
                "; orderSort = " + mode);
        ApiResult result = CmsHotConnector.getHotBbs(context, null, pageSize,
                order, section, mode);
        if(result != null) {
            if (result.isSuccess()) {
                entityList.clear();
                // The result data is cast to a raw ArrayList and copied into the fresh list handed
                // to onLoaded.
                entityList.addAll((ArrayList)result.getData());
                callback.onLoaded(entityList);
            } else {
                if (callback instanceof ListErrorCallback) {
                    ((ListErrorCallback) callback).onError(result.getErrorCode(), result.getErrorMessage());
                }
            }
        } else {
            callback.onEmpty();
        }
    }

}
