/*
 * Describes the TB_IMCONTACT table to the ContentAdapter base: its table name, a content URI under
 * the path "imcontacts", a URI matcher and a projection map. Every column in the map points to
 * itself. Rows can be inserted only through the collection URI; a URI that ends in a numeric row
 * id is matched but refused by isInsertable.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class IMContactContentAdapter extends ContentAdapter {

    static final String PATH = "imcontacts";

    private static final int IMCONTACTS = 1;

    private static final int IMCONTACT_ID = 2;

    /**
     * Built once when the class loads, from createIMContactColumnItemsProjectionMap, and shared by
     * every instance through getColumItemProjectionMap.
     */
    private static Map<String, String> sIMContactColumnItemsProjectionMap;

    static {
        sIMContactColumnItemsProjectionMap = createIMContactColumnItemsProjectionMap();
    }

    static Map<String, String> createIMContactColumnItemsProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("USERID", "USERID");
        map.put("OTHERUSERID", "OTHERUSERID");
        map.put("OTHERUSERNAME", "OTHERUSERNAME");
        map.put("UNREADCOUNT", "UNREADCOUNT");
        map.put("TYPE", "TYPE");
        map.put("CONTENT", "CONTENT");
        map.put("DURATION", "DURATION");
        map.put("LASTMESSAGETIME", "LASTMESSAGETIME");
        map.put("DURATION", "DURATION");
        map.put("TIME_STAMP", "TIME_STAMP");
        return map;
    }

    @Override
    protected UriMatcher getUriMatcher(final Context context) {
        String auth = getAuthority(context);
        // A new matcher is built on each call from the context's authority. "imcontacts" matches
        // code 1, "imcontacts/42" matches code 2, and any other path gives NO_MATCH (-1).
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(auth, PATH, IMCONTACTS);
        uriMatcher.addURI(auth, PATH + "/#", IMCONTACT_ID);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        UriMatcher uriMatcher = getUriMatcher(context);
        int type = uriMatcher.match(uri);
        return type == IMCONTACTS;
    }

    @Override
    public String getTableName() {
        return "TB_IMCONTACT";
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sIMContactColumnItemsProjectionMap;
    }
}
