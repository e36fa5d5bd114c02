/*
 * Describes the module-history table to the shared ContentAdapter code. It supplies the table name
 * TB_MODULEHISTORY and a content URI made from the context's authority plus the modulehistorys
 * path. It also gives a URI matcher that tells the whole collection apart from one numeric row,
 * and a column projection map. Inserts are accepted only on the collection URI.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 版块历史记录Content适配器
 */
public class ModuleHistoryContentAdapter extends ContentAdapter {
    static final String PATH = "modulehistorys";
    private static final int MODULEHISTORYS = 1;
    private static final int MODULEHISTORY_ID = 2;
    /**
     * Built once when the class loads. Every exposed column name maps to itself, so a requested
     * name comes back unchanged.
     */
    private static Map<String, String> sModuleHistoryColumnItemsProjectionMap = createModuleHistoryColumnItemsProjectionMap();

    static Map<String, String> createModuleHistoryColumnItemsProjectionMap() {
        Map<String, String> pojectionMap = new HashMap<String, String>();

        pojectionMap.put("_id", "_id");
        pojectionMap.put("CATEGORYID", "CATEGORYID");
        pojectionMap.put("NAME", "NAME");
        pojectionMap.put("VISITCOUNT", "VISITCOUNT");
        pojectionMap.put("USERID", "USERID");
        pojectionMap.put("MICROBBSTYPE", "MICROBBSTYPE");
        pojectionMap.put("TIME_STAMP", "TIME_STAMP");
        return pojectionMap;
    }

    @Override
    protected UriMatcher getUriMatcher(Context context) {
        String authority = getAuthority(context);
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, ModuleHistoryContentAdapter.PATH, MODULEHISTORYS);
        // The # wildcard matches only a numeric segment, so modulehistorys/42 gives
        // MODULEHISTORY_ID while modulehistorys/abc gives NO_MATCH.
        uriMatcher.addURI(authority, ModuleHistoryContentAdapter.PATH + "/#", MODULEHISTORY_ID);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        // A fresh matcher is built on each call. Only the bare collection URI passes, so a row URI
        // such as modulehistorys/42 returns false.
        UriMatcher matcher = getUriMatcher(context);
        int matchCode = matcher.match(uri);
        return matchCode == MODULEHISTORYS;
    }

    @Override
    public String getTableName() {
        return "TB_MODULEHISTORY";
    }

    @Override
    public Uri getContentUri(Context context) {
        String localauth = "content://" + getAuthority(context) + "/" + ModuleHistoryContentAdapter.PATH;
        return Uri.parse(localauth);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sModuleHistoryColumnItemsProjectionMap;
    }
}
