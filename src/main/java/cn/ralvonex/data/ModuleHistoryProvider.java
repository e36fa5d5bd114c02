/*
 * Describes the module-history table to the shared provider base: its table name, its content URI
 * under the app's authority, a URI matcher and a column map. ModuleHistoryDao builds an instance
 * only to get the URI it queries and writes through.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ModuleHistoryProvider extends BaseProvider {

    /**
     * Built once when the class loads and shared by every instance; each public column name maps
     * to the same column name.
     */
    private static Map<String, String> columnMap = buildColumnMap();

    @Override
    protected UriMatcher createMatcher(Context context) {
        final String auth = getAuthority(context);
        final UriMatcher matcher;
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the whole table and code 2 a single row addressed by a numeric id.
        matcher.addURI(auth, "modulehistorys", 1);
        matcher.addURI(auth, "modulehistorys/#", 2);
        return matcher;
    }

    @Override
    public boolean matchesUri(Context context, Uri uri) {
        UriMatcher matcher = createMatcher(context);
        // Only the collection URI counts as a match; a URI with a trailing row id returns false,
        // and a new matcher is built on each call.
        return matcher.match(uri) == 1;
    }

    @Override
    public String getTableName() {
        return "TB_MODULEHISTORY";
    }

    @Override
    public Uri getContentUri(Context context) {
        final String auth = getAuthority(context);
        return Uri.parse("content://" + auth + "/modulehistorys");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return columnMap;
    }

    static Map<String, String> buildColumnMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("CATEGORYID", "CATEGORYID");
        map.put("NAME", "NAME");
        map.put("VISITCOUNT", "VISITCOUNT");
        map.put("USERID", "USERID");
        map.put("MICROBBSTYPE", "MICROBBSTYPE");
        map.put("TIME_STAMP", "TIME_STAMP");
        return map;
    }
}
