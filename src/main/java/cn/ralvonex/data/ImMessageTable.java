/*
 * Describes the TB_IMCONTACTMSG table to BaseProvider: table name, content URI, URI matcher and
 * projection map. The static projection map is built once at class load and exposes every message
 * column under its own name, covering sender and peer ids, content, media and file fields, audio
 * state, timing, send status and flags. The matcher and the content URI are both built from
 * getAuthority(context), so a path change must be made in both createMatcher and getContentUri.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ImMessageTable  extends BaseProvider{
	
	private static Map<String, String> PROJECTION_MAP = buildProjectionMap();

	/**
	 * Each put maps a column to itself; adding a column to the table means adding it here too, or
	 * it is absent from the map.
	 */
	static Map<String, String> buildProjectionMap() {
		Map<String, String> tempProjectMap = new HashMap<String, String>();
		tempProjectMap.put("_id", "_id");
		tempProjectMap.put("USERID", "USERID");
		tempProjectMap.put("OTHERUSERID", "OTHERUSERID");
        tempProjectMap.put("OTHERUSERNAME", "OTHERUSERNAME");
		tempProjectMap.put("SYSMESSAGEID", "SYSMESSAGEID");
		tempProjectMap.put("ORIENTATION", "ORIENTATION");
        tempProjectMap.put("CONTENT", "CONTENT");
        tempProjectMap.put("MEDIAFLAG", "MEDIAFLAG");
        tempProjectMap.put("PICTURES", "PICTURES");
        tempProjectMap.put("FILEPATH", "FILEPATH");
        tempProjectMap.put("FILETYPE", "FILETYPE");
        tempProjectMap.put("AUDIOPLAYED", "AUDIOPLAYED");
        tempProjectMap.put("MESSAGETYPE", "MESSAGETYPE");
        tempProjectMap.put("MESSAGETIME", "MESSAGETIME");
        tempProjectMap.put("DURATION", "DURATION");
        tempProjectMap.put("READTIME", "READTIME");
		tempProjectMap.put("SENDSTATUS", "SENDSTATUS");
		tempProjectMap.put("HTMLFLAG", "HTMLFLAG");
		tempProjectMap.put("TIME_STAMP", "TIME_STAMP");
        tempProjectMap.put("FILEID", "FILEID");
        tempProjectMap.put("FILENAME", "FILENAME");
        tempProjectMap.put("FILEEXTNAME", "FILEEXTNAME");
        tempProjectMap.put("PENDINGFLAG", "PENDINGFLAG");
		return tempProjectMap;
     }

    /**
     * 创建UriMatcher
     *
     * @param context Context to get authority
     * @return UriMatcher to match passed in Uris
     */
    @Override
    protected UriMatcher createMatcher(Context context) {
        final String authority = getAuthority(context);

        // Code 1 matches immessages (all messages), code 2 matches immessages/<number> (one row);
        // other paths give NO_MATCH.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "immessages", 1);
        matcher.addURI(authority, "immessages/#", 2);
        return matcher;
    }

	@Override
	public boolean matchesUri(Context context, Uri uri) {
        // The matcher is rebuilt per call; only the collection path returns true, so immessages/12
        // is not reported as a match.
        UriMatcher matcher = createMatcher(context);
        final int ret = matcher.match(uri);
        return ret == 1;
	}

    /** The table name for the contact messages table. */
    @Override
    public String getTableName() {
        return "TB_IMCONTACTMSG";
    }

    /** The content URI for this TableProvider. */
    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse("content://"+getAuthority(context)+"/immessages");
    }

	@Override
	protected Map<String, String> getProjectionMap() {
		return PROJECTION_MAP;
	}

}
