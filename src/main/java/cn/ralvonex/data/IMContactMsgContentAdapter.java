/*
 * Describes the TB_IMCONTACTMSG table, under the path "immessages", to the ContentAdapter base. It
 * supplies the table name, the content URI, a URI matcher that tells the collection from single
 * rows, and an identity projection map of the message columns. These columns cover the two user
 * ids, content, media and file fields, timing, read and send state, and a pending flag. The class
 * follows the same pattern as the other content adapters, so only the path, table and column set
 * differ.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class IMContactMsgContentAdapter extends ContentAdapter {

    static final String PATH = "immessages";

    /**
     * These codes are only used inside this adapter's own matcher, so using 1 and 2 again in other
     * adapters does not clash.
     */
    private static final int IMCONTACTMSGS = 1;

    private static final int IMCONTACTMSG_ID = 2;

    /**
     * Filled once at class load and returned unchanged by getColumItemProjectionMap for every
     * instance.
     */
    private static Map<String, String> sIMContactMsgColumnItemsProjectionMap;

    static {
        sIMContactMsgColumnItemsProjectionMap = createIMContactMsgColumnItemsProjectionMap();
    }

    static Map<String, String> createIMContactMsgColumnItemsProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("USERID", "USERID");
        map.put("OTHERUSERID", "OTHERUSERID");
        map.put("OTHERUSERNAME", "OTHERUSERNAME");
        map.put("SYSMESSAGEID", "SYSMESSAGEID");
        map.put("ORIENTATION", "ORIENTATION");
        map.put("CONTENT", "CONTENT");
        map.put("MEDIAFLAG", "MEDIAFLAG");
        map.put("PICTURES", "PICTURES");
        map.put("FILEPATH", "FILEPATH");
        map.put("FILETYPE", "FILETYPE");
        map.put("AUDIOPLAYED", "AUDIOPLAYED");
        map.put("MESSAGETYPE", "MESSAGETYPE");
        map.put("MESSAGETIME", "MESSAGETIME");
        map.put("DURATION", "DURATION");
        map.put("READTIME", "READTIME");
        map.put("SENDSTATUS", "SENDSTATUS");
        map.put("HTMLFLAG", "HTMLFLAG");
        map.put("TIME_STAMP", "TIME_STAMP");
        map.put("FILEID", "FILEID");
        map.put("FILENAME", "FILENAME");
        map.put("FILEEXTNAME", "FILEEXTNAME");

        map.put("PENDINGFLAG", "PENDINGFLAG");
        return map;
    }

    @Override
    protected UriMatcher getUriMatcher(final Context context) {
        String auth = getAuthority(context);
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 stands for the whole message collection and code 2 for "immessages/<number>"; the
        // "#" wildcard matches digits only.
        uriMatcher.addURI(auth, PATH, IMCONTACTMSGS);
        uriMatcher.addURI(auth, PATH + "/#", IMCONTACTMSG_ID);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        // The matcher is rebuilt on every check. "immessages" returns true, while "immessages/7"
        // and unrelated paths return false.
        UriMatcher uriMatcher = getUriMatcher(context);
        int type = uriMatcher.match(uri);
        return type == IMCONTACTMSGS;
    }

    @Override
    public String getTableName() {
        return "TB_IMCONTACTMSG";
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sIMContactMsgColumnItemsProjectionMap;
    }

}
