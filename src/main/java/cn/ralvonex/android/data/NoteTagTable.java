/*
 * Describes the TB_NOTETAG table to the provider framework: its content URI, its URI patterns and
 * the columns a query may project.
 */
package cn.ralvonex.android.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.ralvonex.data.BaseProvider;

import java.util.HashMap;
import java.util.Map;

//CHECKSTYLE:OFF
public class NoteTagTable extends BaseProvider {

    /**
     * Built once when the class loads and shared by all instances.
     */
    private static Map<String, String> projectionMap = null;

    static {
        projectionMap = buildProjectionMap();
    }

    /**
     * Maps each of the four exposed columns to itself, so projections can use only these column
     * names.
     */
    static Map<String, String> buildProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(BaseColumns._ID, BaseColumns._ID);
        map.put("TAGWORD", "TAGWORD");
        map.put("VISITCOUNT", "VISITCOUNT");
        map.put("TIME_STAMP", "TIME_STAMP");
        return map;
    }

    @Override
    protected UriMatcher createMatcher(Context context) {
        String authority = getAuthority(context);
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the whole tag collection; code 2 is a single row addressed by a numeric id,
        // such as ".../notetags/7".
        uriMatcher.addURI(authority, "notetags", 1);
        uriMatcher.addURI(authority, "notetags" + "/#", 2);
        return uriMatcher;
    }

    @Override
    public boolean matchesUri(Context context, Uri uri) {
        // Only the collection URI counts as a match here, so a single-row URI yields false; the
        // matcher is rebuilt on each call.
        return (createMatcher(context).match(uri) == 1);
    }

    @Override
    public String getTableName() {
        return "TB_NOTETAG";
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/notetags");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return projectionMap;
    }
}
//CHECKSTYLE:ON
