/*
 * Describes the TB_IMCONTACT table to BaseProvider through overrides: its table name, content URI,
 * a URI matcher and a column projection map. The projection map is built once when the class loads
 * and maps each exposed column name to itself. Both the matcher and the content URI are derived
 * from the authority that getAuthority(context) returns, so they stay consistent with each other.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ImContactTable extends BaseProvider {

    private static Map<String, String> PROJECTION_MAP = buildProjectionMap();

    /**
     * Keys and values are identical, so a projected column keeps its own name; only the listed
     * names are present in the map.
     */
    static Map<String, String> buildProjectionMap() {
        Map<String, String> tempProjectMap = new HashMap<String, String>();
        tempProjectMap.put("_id", "_id");
        tempProjectMap.put("USERID", "USERID");
        tempProjectMap.put("OTHERUSERID", "OTHERUSERID");
        tempProjectMap.put("OTHERUSERNAME", "OTHERUSERNAME");
        tempProjectMap.put("UNREADCOUNT", "UNREADCOUNT");
        tempProjectMap.put("TYPE", "TYPE");
        tempProjectMap.put("CONTENT", "CONTENT");
        tempProjectMap.put("DURATION", "DURATION");
        tempProjectMap.put("LASTMESSAGETIME", "LASTMESSAGETIME");
        tempProjectMap.put("DURATION", "DURATION");
        tempProjectMap.put("TIME_STAMP", "TIME_STAMP");
        return tempProjectMap;
    }

    /**
     * 创建UriMatcher
     *
     * @param context Context to get authority
     * @return UriMatcher to match passed in Uris
     */
    @Override
    protected UriMatcher createMatcher(Context context) {
        final String authority = getAuthority(context);

        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "imcontacts", 1);
        matcher.addURI(authority, "imcontacts/#", 2);
        return matcher;
    }

    @Override
    public boolean matchesUri(Context context, Uri uri) {
        // A fresh matcher is built on every call, and only code 1 counts, so imcontacts returns
        // true while imcontacts/5 returns false.
        UriMatcher matcher = createMatcher(context);
        final int ret = matcher.match(uri);
        return ret == 1;
    }

    /**
     * The table name for the contacts table.
     */
    @Override
    public String getTableName() {
        return "TB_IMCONTACT";
    }

    /**
     * The content URI for this TableProvider.
     */
    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/imcontacts");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return PROJECTION_MAP;
    }

}
