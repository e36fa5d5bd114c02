/*
 * Describes the splash table to the shared ContentAdapter machinery: it routes content URIs under
 * the app's authority, names the backing table and supplies the column projection map. The path
 * plans addresses the whole table and plans followed by a number addresses one row, but only the
 * whole-table URI is accepted for inserts. getContentUri builds that same whole-table URI, which
 * the splash data manager uses for its queries and batches.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

class SplashPlanContentAdapter extends ContentAdapter {
    static final String PATH = "plans";
    private static final int PLANS = 1;
    private static final int PLAN_ID = 2;
    /**
     * Built once in the static block below and shared by every instance.
     */
    private static Map<String, String> sSplashColumnItemsProjectionMap;
    static {
        sSplashColumnItemsProjectionMap = createUserColumnItemsProjectionMap();
    }

    /**
     * Each key maps to the same column name; the map covers _id and five data columns.
     */
    static Map<String, String> createUserColumnItemsProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("BEGIN_TIME", "BEGIN_TIME");
        map.put("END_TIME", "END_TIME");
        map.put("IMAGE_PATH", "IMAGE_PATH");
        map.put("IMAGE_URL", "IMAGE_URL");
        map.put("TIME_STAMP", "TIME_STAMP");
        return map;
    }

    @Override
    protected UriMatcher getUriMatcher(Context context) {
        String authority = getAuthority(context);
        UriMatcher matchUri = new UriMatcher(UriMatcher.NO_MATCH);
        matchUri.addURI(authority, PATH, PLANS);
        // The # matches one numeric path segment, so plans/42 resolves to PLAN_ID.
        matchUri.addURI(authority, PATH + "/#", PLAN_ID);
        return matchUri;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        UriMatcher matchUri = getUriMatcher(context);
        int matchType = matchUri.match(uri);
        switch (matchType) {
        case PLANS:
            return true;
        default:
            return false;
        }
    }

    @Override
    public String getTableName() {
        return SQLiteDataBaseHelper.DATABASE_TABLE_SPLASH;
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sSplashColumnItemsProjectionMap;
    }
}
