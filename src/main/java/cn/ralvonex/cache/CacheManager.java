/*
 * Gives the note cache's content URI and clears both cache stores together: first the provider
 * tables through CacheContentHelper, then the keyed entries through CacheManager2.
 */
package cn.ralvonex.cache;

import android.content.Context;
import android.net.Uri;

/**
 * 帖子分页缓存（NoteCache）的地址及缓存清理
 */
public class CacheManager {

    public static Uri getNoteUri(Context context) {
        return CacheContentHelper.getNoteContentUri(context);
    }

    /**
     * 清除内容缓存和按键保存的数据缓存
     */
    public static void clearCache(Context context) {
        CacheContentHelper.clearAllCache(context);
        CacheManager2.clearAll(context);
    }

    /**
     * Same as clearCache.
     */
    public static void clearAll(Context context) {
        clearCache(context);
    }
}
