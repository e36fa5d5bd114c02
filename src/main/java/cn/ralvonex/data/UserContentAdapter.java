/*
 * Maps content URIs onto the TB_USER table in the same way as the account adapter, under the users
 * path. A matcher built from the authority tells the collection URI apart from users/<number>,
 * inserts are allowed only on the collection URI, and a static map lists the six columns, each
 * under its own name.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供用户数据的适配器
 */
class UserContentAdapter extends ContentAdapter {

    static final String PATH = "users";

    private static final int USERS = 1;

    private static final int USER_ID = 2;

    /**
     * Shared by all instances and built once at class load.
     */
    private static Map<String, String> sUserColumnItemsProjectionMap = createUserColumnItemsProjectionMap();

    static Map<String, String> createUserColumnItemsProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("USERNAME", "USERNAME");
        map.put("USERDATA", "USERDATA");
        map.put("LASTLOGINTIME", "LASTLOGINTIME");
        map.put("ORDERNO", "ORDERNO");
        map.put("TIME_STAMP", "TIME_STAMP");
        return map;
    }

    @Override
    protected UriMatcher getUriMatcher(Context context) {
        String contentProviderAuthority = getAuthority(context);
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(contentProviderAuthority, PATH, USERS);
        // The # wildcard matches only a numeric segment, so users/12 gets the row code while
        // users/abc matches nothing.
        uriMatcher.addURI(contentProviderAuthority, PATH + "/#", USER_ID);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        UriMatcher uriMatcher = getUriMatcher(context);
        int matchType = uriMatcher.match(uri);
        return matchType == USERS;
    }
    
    @Override
    public String getTableName() {
        return "TB_USER";
    }
    
    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sUserColumnItemsProjectionMap;
    }

}
