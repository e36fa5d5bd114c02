/*
 * Describes the TB_MODULE table of forum modules, under the path "modules", to the ContentAdapter
 * base. It supplies the table name, a content URI, a URI matcher and an identity projection map.
 * The map covers the category id, name, type, description, the sub-item list, the content length
 * limit, the counters, the group name and flag, and a time stamp. ModuleDBDataManager and
 * ModuleGroupDBDataManager reach this table through the content URI this class builds.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ModuleContentAdapter extends ContentAdapter {

    static final String PATH = "modules";

    private static final int MODULES = 1;
    private static final int MODULE_ID = 2;
    private static Map<String, String> sModuleColumnItemsProjectionMap;

    static {
        // The shared map is built once, through createUserColumnItemsProjectionMap.
        sModuleColumnItemsProjectionMap = createUserColumnItemsProjectionMap();
    }

    static Map<String, String> createUserColumnItemsProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("CATEGORYID", "CATEGORYID");
        map.put("NAME", "NAME");
        map.put("TYPE", "TYPE");
        map.put("DESC", "DESC");
        map.put("CATEGORY", "CATEGORY");
        map.put("SUBITEMS", "SUBITEMS");
        map.put("CONTENTLIMITLEN", "CONTENTLIMITLEN");
        map.put("REPLYCOUNT", "REPLYCOUNT");
        map.put("ARTICLECOUNT", "ARTICLECOUNT");
        map.put("CLICKCOUNT", "CLICKCOUNT");
        map.put("MODULEGROUPID", "MODULEGROUPID");
        map.put("MODULEGROUPNAME", "MODULEGROUPNAME");
        map.put("MODULEFLAG", "MODULEFLAG");
        map.put("TIME_STAMP", "TIME_STAMP");
        return map;
    }

    @Override
    protected UriMatcher getUriMatcher(final Context context) {
        String auth = getAuthority(context);
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "modules" gives code 1 and "modules/5" gives code 2; any other path gives NO_MATCH.
        uriMatcher.addURI(auth, PATH, MODULES);
        uriMatcher.addURI(auth, PATH + "/#", MODULE_ID);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        // A new matcher is built per call. Only the plain collection URI counts as insertable, so
        // an insert aimed at "modules/5" is refused.
        UriMatcher uriMatcher = getUriMatcher(context);
        int type = uriMatcher.match(uri);
        return type == MODULES;
    }

    @Override
    public String getTableName() {
        return "TB_MODULE";
    }

    @Override
    public Uri getContentUri(Context context) {
        // ModuleDBDataManager passes this URI to every query, update, insert and delete it makes.
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sModuleColumnItemsProjectionMap;
    }
}
