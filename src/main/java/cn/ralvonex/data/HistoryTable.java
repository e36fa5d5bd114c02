package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 历史操作表
 */
public class HistoryTable extends BaseProvider {
    /**
     * A projection map used to select columns from the database
     */
    private static Map<String, String> projectionMap;

    static {
        // Built on first load of the class and shared across instances.
        projectionMap = createColumnMap();
    }

    /**
     * Each column name maps to itself. HistoryCountTable reads the same TB_HISTORY table but uses
     * no map.
     */
    static Map<String, String> createColumnMap() {
        Map<String, String> projectionMap;
        // Creates a new projection map instance. The map returns a column name
        // given a string. The two are usually equal.
        projectionMap = new HashMap<String, String>();

        projectionMap.put("_id", "_id");
        projectionMap.put("TYPE", "TYPE");
        projectionMap.put("TITLE", "TITLE");
        projectionMap.put("URL", "URL");
        projectionMap.put("PAGEINDEX", "PAGEINDEX");
        projectionMap.put("PAGECOUNT", "PAGECOUNT");
        projectionMap.put("TIME_STAMP", "TIME_STAMP");
        projectionMap.put("HISDATA", "HISDATA");
        projectionMap.put("USERID", "USERID");
        projectionMap.put("CATEGORYNAME", "CATEGORYNAME");
        return projectionMap;
    }

    /**
     * Code 1 for "historys", code 2 for "historys/<number>", NO_MATCH for everything else.
     * "historycounts" is matched by HistoryCountTable instead.
     */
    @Override
    protected UriMatcher createMatcher(Context context) {
        final String authority = getAuthority(context);

        // Creates a new instance of a UriMatcher object.
        UriMatcher matcher;

        matcher = new UriMatcher
                (UriMatcher.NO_MATCH);

        matcher.addURI
                (
                        authority, // The content URI authority
                        "historys", // The table's main path
                        1 // The main path matching code
                );

        // Adds a numeric code for an item retrieval request. When a content URI
        // has the data table's path followed by a numeric ID value, the UriMatcher
        // method will return a value of 2. In this case, the "#" wildcard matches
        // any numeric value.
        matcher.addURI
                (
                        authority, // The content URI authority
                        "historys" + "/#", // The table's path for a single
                                // history entry
                        2 // The path code for a single history entry
                );
        return matcher;
    }

    /**
     * False for single-entry URIs, since only code 1 counts.
     */
    @Override
    public boolean matchesUri(Context context, Uri uri) {
        UriMatcher matcher = createMatcher(context);
        return matcher.match(uri) == 1;
    }

    /**
     * HistoryCountTable counts this same table; renaming it here alone would split the two.
     */
    @Override
    public String getTableName() {
        return "TB_HISTORY";
    }

    /**
     * "historys" must agree with createMatcher and UriRouter.
     */
    @Override
    public Uri getContentUri(Context context) {
        final String authority = getAuthority(context);
        return Uri.parse("content://" + authority + "/historys");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return projectionMap;
    }
}
