/*
 * Keyed store of Serializable objects backed by CacheStore: writes and reads go through
 * CacheStore.put and get, while remove deletes the key's row directly through the content resolver
 * on the store's URI. Every other method is an alias of saveCache, getCache or remove, so a change
 * to those three reaches all the names.
 */
package cn.ralvonex.cache;

import android.content.Context;

import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.dbalone.CacheStore;
import cn.ralvonex.dbalone.LocalUris;

import java.io.Serializable;

/**
 * 以键保存可序列化的数据（dbalone.CacheStore的TB_FAVOR表），读取时带上保存时间。
 * 各版本的界面以不同的方法名调用同一组读写。
 */
public class CacheManager2 {

    /**
     * Saves obj under key, replacing an earlier entry; false when obj is not Serializable or the
     * write fails.
     */
    public static boolean saveCache(Context context, String key, Object obj) {
        // instanceof is false for null too, so a null or non-Serializable object is refused
        // without touching the store.
        if (!(obj instanceof Serializable)) {
            return false;
        }
        return CacheStore.put(context, key, (Serializable) obj);
    }

    /**
     * The entry saved under key with its save time, or null.
     */
    public static EntityCacheject getCache(Context context, String key) {
        return CacheStore.get(context, key);
    }

    public static boolean isCached(Context context, String key) {
        // True for any stored entry, however old; CacheDataManager.isKeyInTempCacheInHour is the
        // variant that also checks data and age.
        return getCache(context, key) != null;
    }

    public static void remove(Context context, String key) {
        try {
            // Deletes rows whose key column equals key; a key with no row deletes nothing.
            context.getContentResolver().delete(LocalUris.favorUri(context), CacheStore.KEY_NAME + "=?",
                    new String[] { key });
        } catch (Throwable e) {
            // Any Throwable is printed and swallowed, so remove never throws to its caller.
            e.printStackTrace();
        }
    }

    public static void clearAll(Context context) {
        CacheStore.clear(context);
    }

    /**
     * This and the next four methods only forward to saveCache.
     */
    public static boolean put(Context context, String key, Object obj) {
        return saveCache(context, key, obj);
    }

    public static boolean putCache(Context context, String key, Object obj) {
        return saveCache(context, key, obj);
    }

    public static boolean save(Context context, String key, Object obj) {
        return saveCache(context, key, obj);
    }

    public static boolean saveCacheEntity(Context context, String key, Object obj) {
        return saveCache(context, key, obj);
    }

    public static boolean writeCache(Context context, String key, Object obj) {
        return saveCache(context, key, obj);
    }

    /**
     * This and the next four methods only forward to getCache.
     */
    public static EntityCacheject get(Context context, String key) {
        return getCache(context, key);
    }

    public static EntityCacheject getCacheEntity(Context context, String key) {
        return getCache(context, key);
    }

    public static EntityCacheject load(Context context, String key) {
        return getCache(context, key);
    }

    public static EntityCacheject loadCache(Context context, String key) {
        return getCache(context, key);
    }

    public static EntityCacheject readCache(Context context, String key) {
        return getCache(context, key);
    }

    /**
     * Forwards to remove, so it never throws either.
     */
    public static void deleteCache(Context context, String key) {
        remove(context, key);
    }
}
