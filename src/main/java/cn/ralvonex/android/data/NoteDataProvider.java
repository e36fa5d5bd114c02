/*
 * Routes content URIs to the table handler that serves them, falling back to the base router for
 * anything unrecognised.
 */
package cn.ralvonex.android.data;

import android.content.Context;
import android.net.Uri;

import cn.ralvonex.data.BaseProvider;
import cn.ralvonex.data.UriRouter;

/**
 * 读取数据文件content provider
 * 
 */
public class NoteDataProvider extends UriRouter {

    /*
     * (non-Javadoc)
     * @see cn.ralvonex.data.UriRouter#resolveTable(android.content.Context,
     * android.net.Uri)
     */
    @Override
    public BaseProvider resolveTable(Context context, Uri uri) {
        final String lastPath = uri.getLastPathSegment();
        final String path = uri.getPath();
        // A URI matches when its last segment is the table path or its path contains that segment
        // between slashes, so both ".../notetags" and ".../notetags/5" reach the tag table. Checks
        // run in order, and the first match wins.
        if (lastPath.equals("notetags") || path.contains("/notetags/")) {
            return new NoteTagTable();
        }
        if (lastPath.equals("notes") || path.contains("/notes/")) {
            return new NoteClickHistoryTable();
        }
        if (lastPath.equals("modulevisithistory") || path.contains("/modulevisithistory/")) {
            return new ModuleVisitHistoryTable();
        }
        return super.resolveTable(context, uri);
    }
}
