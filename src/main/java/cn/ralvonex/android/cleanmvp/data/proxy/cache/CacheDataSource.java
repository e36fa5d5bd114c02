/*
 * Serves lists from the local cache through CacheManager2 and writes lists back to it. loadList
 * builds a key from section and order, and readCache loads the cached list and refreshes the
 * expiry flags as a side effect. loadList then reports the list and, if the cached entry counted
 * as outdated, follows with onLoadingStateChanged(true) so the caller can fetch fresh data.
 */
package cn.ralvonex.android.cleanmvp.data.proxy.cache;

import android.content.Context;

import cn.ralvonex.android.cleanmvp.data.proxy.DataSource;
import cn.ralvonex.android.cleanmvp.data.proxy.ListCallback;
import cn.ralvonex.android.cleanmvp.data.proxy.ListErrorCallback;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存数据源。
 */
public class CacheDataSource implements DataSource {

    private static final String TAG = CacheDataSource.class.getSimpleName();

    private static CacheDataSource instance = null;

    private Context context;

    private CacheDataSource(final Context context) {
        this.context = context;
    }


    /**
     * The first call keeps its context; every later call returns that same instance and ignores
     * the argument.
     */
    public static CacheDataSource getInstance(final Context context) {
        if(instance != null)
            return instance;
        instance = new CacheDataSource(context);
        return instance;
    }

    @Override
    public void saveList(String section, List<Entity> entities) {
        CacheManager2.saveCache(context, section, (Serializable) entities);
    }

    /**
     * Expiry flags are instance state written by readCache; they keep their last value when no
     * cache entry is found for a key.
     */
    private boolean otherColumnExpired = false;

    private boolean cmsExpired = false;

    /**
     * Returns an empty list when nothing is cached under the key. The key's prefix picks the
     * expiry check: keys containing column_other_ use DateUtil.isExpired with 20, and keys
     * containing v5_cms_key_ use DateUtil.isOutdated with 1.
     */
    private List<Entity> readCache(Context context, String cacheKey) {
        List<Entity> list = new ArrayList<Entity>();
        EntityCacheject cacheject = CacheManager2.loadCache(context, cacheKey);
        if (cacheject != null && cacheject.getCacheData() != null) {
            list = (List<Entity>) cacheject.getCacheData();

            // 控制缓存是否过期
            if (cacheKey.contains("column_other_")) {

                boolean isExpired = DateUtil.isExpired(cacheject.getCacheTime(), 20);
                Logger.debug(TAG, "start to check the other column cache whether is expired/isForced = "
                        + isExpired);
                if (isExpired) {
                    otherColumnExpired = true;
                } else {
                    otherColumnExpired = false;
                }
            } else if (cacheKey.contains("v5_cms_key_")) {
                if (DateUtil.isOutdated(cacheject.getCacheTime(), 1)) {
                    cmsExpired = true;
                } else {
                    cmsExpired = false;
                }
            }
        }
        return list;
    }

    @Override
    public void loadList(int pageSize, int order, final String section, final String mode, ListCallback callback) {
        // For section news and order 2 the key is v5_cms_key_news2, so only the cms expiry check
        // in readCache applies and cmsExpired is the flag read below.
        String cacheKey = "v5_cms_key_" + section + order;
        List<Entity> entityList = readCache(context, cacheKey);
        if(entityList != null && !entityList.isEmpty()){
            callback.onLoaded(entityList);
            // Data is shown first, and the loading-state signal follows only when the entry was
            // judged outdated and the callback can take it.
            if (cmsExpired) {
                if (callback instanceof ListErrorCallback) {
                    ((ListErrorCallback) callback).onLoadingStateChanged(true);
                }
            }
        } else {
                callback.onEmpty();
        }


    }

}
