/*
 * Static front over CacheManager2's keyed store that adds a freshness test. isKeyInTempCacheInHour
 * reads the entry, then requires stored data and a save time that DateUtils.checkExpireByHour does
 * not report as expired.
 */
package cn.ralvonex.cache;

import android.content.Context;

import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.util.DateUtils;

/**
 * 临时数据缓存：按键保存列表等数据，并判断缓存是否仍在有效时间内
 */
public class CacheDataManager {

    public static EntityCacheject getDataFromCache(Context context, String key) {
        return CacheManager2.getCache(context, key);
    }

    public static boolean setDataToCache(Context context, String key, Object data) {
        return CacheManager2.saveCache(context, key, data);
    }

    /**
     * True when data is cached under key and was saved less than the given number of hours ago.
     */
    public static boolean isKeyInTempCacheInHour(Context context, String key, int hours) {
        EntityCacheject cache = getDataFromCache(context, key);
        // A missing entry or one with null data counts as not cached, and the expiry check then
        // never runs.
        return cache != null && cache.getCacheData() != null
                && !DateUtils.checkExpireByHour(cache.getLastUpdateDate(), hours);
    }

    public static void deleteCache(Context context, String[] keys) {
        // A null array does nothing; each key is removed on its own, and removing a key with no
        // entry deletes nothing.
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            CacheManager2.remove(context, key);
        }
    }
}
