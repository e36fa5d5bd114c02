/*
 * Describes the TB_CONFIG table to the shared provider base. It supplies the collection path
 * "configes" under the context's authority, the single-row form "configes/#", and a static
 * identity projection map over _id, CONFIGNAME and CONFIGVALUE that all instances share.
 */
package cn.ralvonex.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/* package */class ConfigTable extends BaseProvider {

    /* package */static Map<String, String> createProjectionMap() {
        Map<String, String> projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("CONFIGNAME", "CONFIGNAME");
        projectionMap.put("CONFIGVALUE", "CONFIGVALUE");
        return projectionMap;
    }

    private static Map<String, String> projectionMap = createProjectionMap();

    @Override
    protected UriMatcher createMatcher(Context context) {
        String authority = getAuthority(context);
        UriMatcher tmpMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the whole table and code 2 a numeric row id, e.g. configes/7.
        tmpMatcher.addURI(authority, "configes", 1);
        tmpMatcher.addURI(authority, "configes/#", 2);

        return tmpMatcher;
    }

    @Override
    public boolean matchesUri(Context context, Uri uri) {
        // A fresh matcher is built on every call, and only the collection code 1 counts, so
        // configes/7 gives false.
        UriMatcher uriMatcher = createMatcher(context);
        int matchCode = uriMatcher.match(uri);
        return matchCode == 1;
    }

    @Override
    public String getTableName() {
        return "TB_CONFIG";
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(context) + "/configes");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return projectionMap;
    }
}
