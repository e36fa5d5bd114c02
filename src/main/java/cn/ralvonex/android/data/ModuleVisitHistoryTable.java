/*
 * A BaseProvider table definition for per-module visit history. It names the table
 * TB_MODULEVISITHISTORY, builds its content URI under the provider authority, and supplies a
 * projection that maps each column to itself. createMatcher registers code 1 for the collection
 * path and code 2 for a numeric row path, and matchesUri accepts only code 1.
 */
package cn.ralvonex.android.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import cn.ralvonex.data.BaseProvider;

import java.util.HashMap;
import java.util.Map;

public class ModuleVisitHistoryTable extends BaseProvider {

    private static Map<String, String> projectionMap = createProjectionMap();

    static Map<String, String> createProjectionMap() {
        Map<String, String> columnMap = new HashMap<String, String>();
        columnMap.put("_id", "_id");
        columnMap.put("CATEGORYID", "CATEGORYID");
        columnMap.put("CATEGORYNAME", "CATEGORYNAME");
        columnMap.put("VISITCOUNT", "VISITCOUNT");
        columnMap.put("TIME_STAMP", "TIME_STAMP");
        return columnMap;
    }

    @Override
    protected UriMatcher createMatcher(Context context) {
        String mAuthority = getAuthority(context);
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(mAuthority, "modulevisithistory", 1);
        matcher.addURI(mAuthority, "modulevisithistory/#", 2);
        return matcher;
    }

    @Override
    protected boolean matchesUri(Context context, Uri uri) {
        // A new matcher is built on every call. A row URI such as ".../modulevisithistory/5"
        // matches code 2, so it returns false.
        return createMatcher(context).match(uri) == 1;
    }

    @Override
    public String getTableName() {
        return "TB_MODULEVISITHISTORY";
    }

    @Override
    public Uri getContentUri(Context context) {
        // This path must stay the same as the "modulevisithistory" path in createMatcher, or
        // matchesUri rejects this table's own URI.
        return Uri.parse("content://" + getAuthority(context) + "/modulevisithistory");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return projectionMap;
    }
}
