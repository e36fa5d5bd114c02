/*
 * Describes the page table to the shared provider base: its table name, a content URI under the
 * app's authority, a URI matcher and a column map. NotePageDao creates an instance on each call
 * only to get the URI it reads and writes through.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class PageProvider extends BaseProvider {

    /**
     * Built once at class load; every column maps to itself, including URL, SERVERPAGEINDEX and
     * SERVERPAGECOUNT, which NotePageDao never writes.
     */
    private static Map<String, String> columnMap = buildColumnMap();

    @Override
    protected UriMatcher createMatcher(Context context) {
        final String auth = getAuthority(context);
        final UriMatcher matcher;
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "pages" is the whole table (code 1); "pages/#" is one row by numeric id (code 2).
        matcher.addURI(auth, "pages", 1);
        matcher.addURI(auth, "pages/#", 2);
        return matcher;
    }

    @Override
    public boolean matchesUri(Context context, Uri uri) {
        UriMatcher matcher = createMatcher(context);
        // Only the collection URI matches; a single-row URI gives code 2 and so false, and the
        // matcher is rebuilt on every call.
        return matcher.match(uri) == 1;
    }

    @Override
    public String getTableName() {
        return "TB_PAGE";
    }

    @Override
    public Uri getContentUri(Context context) {
        final String auth = getAuthority(context);
        return Uri.parse("content://" + auth + "/pages");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return columnMap;
    }

    static Map<String, String> buildColumnMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("TYPE", "TYPE");
        map.put("URL", "URL");
        map.put("EXURL", "EXURL");
        map.put("CATEGORYID", "CATEGORYID");
        map.put("NOTEID", "NOTEID");
        map.put("NOTEPAGELIST", "NOTEPAGELIST");
        map.put("ISOWNERVIEW", "ISOWNERVIEW");
        map.put("PAGEINDEX", "PAGEINDEX");
        map.put("PAGECOUNT", "PAGECOUNT");
        map.put("STEPINDEX", "STEPINDEX");
        map.put("SERVERPAGEINDEX", "SERVERPAGEINDEX");
        map.put("SERVERPAGECOUNT", "SERVERPAGECOUNT");
        return map;
    }
}
