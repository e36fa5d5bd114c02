/*
 * Builds the content uris of the cache provider for notes, blogs and books, and clears all three
 * through the ContentResolver.
 */
package cn.ralvonex.cache;

import android.content.Context;
import android.net.Uri;

/**
 * 内容缓存库（CacheContentProvider）的地址
 */
public class CacheContentHelper {

    private static Uri buildUri(Context context, String path) {
        return Uri.parse("content://" + context.getString(cn.ralvonex.R.id.authority_cache) + "/" + path);
    }

    public static Uri getNoteContentUri(Context context) {
        return buildUri(context, CacheContentProvider.PATH_NOTES);
    }

    public static Uri getBlogContentUri(Context context) {
        return buildUri(context, CacheContentProvider.PATH_BLOGS);
    }

    public static Uri getBookContentUri(Context context) {
        return buildUri(context, CacheContentProvider.PATH_BOOKS);
    }

    /**
     * 删除所有缓存的帖子、博客和书籍内容
     */
    public static void clearAllCache(Context context) {
        // All three deletes share one try block, so a failure on one skips the deletes after it.
        // The Throwable is printed and not rethrown, so callers never see it.
        try {
            context.getContentResolver().delete(getNoteContentUri(context), null, null);
            context.getContentResolver().delete(getBlogContentUri(context), null, null);
            context.getContentResolver().delete(getBookContentUri(context), null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
