/*
 * Describes the TB_MODULEGROUP table to the ContentAdapter base, under the path "modulegroups".
 * Its projection map maps the id, NAME and ORDERNO columns to themselves. The URI matcher tells
 * the group collection apart from a single group row, and only the collection accepts inserts.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ModuleGroupContentAdapter extends ContentAdapter {

    static final String PATH = "modulegroups";

    private static final int MODULEGROUPS = 1;
    private static final int MODULEGROUP_ID = 2;
    /**
     * Built once at class load, then shared by all instances.
     */
    private static Map<String, String> sModuleGroupColumnItemsProjectionMap;

    static {
        sModuleGroupColumnItemsProjectionMap = createModuleGroupColumnItemsProjectionMap();
    }

    static Map<String, String> createModuleGroupColumnItemsProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("NAME", "NAME");
        map.put("ORDERNO", "ORDERNO");
        return map;
    }

    @Override
    protected UriMatcher getUriMatcher(final Context context) {
        String auth = getAuthority(context);
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "modulegroups" gives code 1 and "modulegroups/3" gives code 2; any other path gives
        // NO_MATCH.
        uriMatcher.addURI(auth, PATH, MODULEGROUPS);
        uriMatcher.addURI(auth, PATH + "/#", MODULEGROUP_ID);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        // The matcher is rebuilt on every call, and only code 1 counts as insertable.
        UriMatcher uriMatcher = getUriMatcher(context);
        int type = uriMatcher.match(uri);
        return type == MODULEGROUPS;
    }

    @Override
    public String getTableName() {
        return "TB_MODULEGROUP";
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sModuleGroupColumnItemsProjectionMap;
    }
}
