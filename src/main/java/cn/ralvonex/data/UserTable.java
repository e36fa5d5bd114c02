/*
 * Describes the TB_USER table to the shared provider base. It supplies the collection path "users"
 * under the context's authority, "users/#" for one row, and a static identity projection map over
 * _id, USERNAME, USERDATA, LASTLOGINTIME, ORDERNO and TIME_STAMP. UserStorage reaches this table
 * through getContentUri.
 */
package cn.ralvonex.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/* package */class UserTable extends BaseProvider {
    /* package */

    static Map<String, String> createProjectionMap() {
        Map<String, String> projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("USERNAME", "USERNAME");
        projectionMap.put("USERDATA", "USERDATA");
        projectionMap.put("LASTLOGINTIME", "LASTLOGINTIME");
        projectionMap.put("ORDERNO", "ORDERNO");
        projectionMap.put("TIME_STAMP", "TIME_STAMP");
        return projectionMap;
    }

    private static Map<String, String> projectionMap = createProjectionMap();

    @Override
    protected UriMatcher createMatcher(Context context) {
        String authority = getAuthority(context);
        UriMatcher tmpMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the whole table and code 2 a numeric row id, e.g. users/5.
        tmpMatcher.addURI(authority, "users", 1);
        tmpMatcher.addURI(authority, "users/#", 2);

        return tmpMatcher;
    }

    @Override
    public boolean matchesUri(Context context, Uri uri) {
        // A matcher is rebuilt on every call, and only the collection code 1 returns true, so
        // users/5 gives false.
        UriMatcher uriMatcher = createMatcher(context);
        int matchCode = uriMatcher.match(uri);
        return matchCode == 1;
    }

    @Override
    public String getTableName() {
        return "TB_USER";
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(context) + "/users");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return projectionMap;
    }
}
