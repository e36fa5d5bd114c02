/*
 * Routes content URIs for the TB_USERACCOUNT table. getUriMatcher registers the bare useraccounts
 * path as the collection code and useraccounts/<number> as the single-row code, both under the
 * authority from getAuthority. isInsertable rebuilds that matcher on each call and accepts only
 * the collection form. getContentUri builds the same collection URI, and a shared static
 * projection map lists the table's columns, each mapped to itself.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供用户账号数据的适配器
 */
class UserAccountContentAdapter extends ContentAdapter {

    static final String PATH = "useraccounts";

    private static final int USERS = 1;

    private static final int USER_ID = 2;

    /**
     * Built once when the class loads and returned to every caller of getColumItemProjectionMap,
     * so a change to this map is seen by all instances.
     */
    private static Map<String, String> sUserAccountColumnItemsProjectionMap = createUserAccountColumnItemsProjectionMap();

    static Map<String, String> createUserAccountColumnItemsProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("USERNAME",
                "USERNAME");
        map.put("USERID", "USERID");
        map.put("MOBILENUMBER",
                "MOBILENUMBER");
        map.put("DELETEFLAG",
                "DELETEFLAG");
        map.put("ORDERNO",
                "ORDERNO");
        map.put("TIME_STAMP",
                "TIME_STAMP");
        return map;
    }

    @Override
    protected UriMatcher getUriMatcher(Context context) {
        String contentProviderAuthority = getAuthority(context);
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(contentProviderAuthority, PATH, USERS);
        uriMatcher.addURI(contentProviderAuthority, PATH + "/#", USER_ID);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        UriMatcher uriMatcher = getUriMatcher(context);
        int matchType = uriMatcher.match(uri);
        // An id URI such as useraccounts/7 matches the single-row code and is refused.
        return matchType == USERS;
    }
    
    @Override
    public String getTableName() {
        return "TB_USERACCOUNT";
    }
    
    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sUserAccountColumnItemsProjectionMap;
    }

}
