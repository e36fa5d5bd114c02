package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes the TB_USERINFO table served under the "userInfos" path of the data authority.
 * UriRouter picks this class for that path.
 */
class UserInfoTable extends BaseProvider {
    /**
     * A projection map used to select columns from the database
     */
    private static Map<String, String> projectionMap;

    static {
        // Built once when the class loads and shared by every instance.
        projectionMap = createColumnMap();
    }

    /**
     * Every key maps to itself, so requested column names pass through unchanged. A name not
     * listed here has no entry in the map.
     */
    static Map<String, String> createColumnMap() {
        Map<String, String> projectionMap;
        // Creates a new projection map instance. The map returns a column name
        // given a string. The two are usually equal.
        projectionMap = new HashMap<String, String>();

        projectionMap.put("_id", "_id");
        projectionMap.put("USERID", "USERID");
        projectionMap.put("USERNAME", "USERNAME");
        projectionMap.put("FREETEXT", "FREETEXT");
        projectionMap.put("VIP", "VIP");
        projectionMap.put("VIP_DESCRIPTION", "VIP_DESCRIPTION");
        projectionMap.put("SEX", "SEX");
        projectionMap.put("CITY", "CITY");
        projectionMap.put("PROVINCE", "PROVINCE");
        projectionMap.put("BIRTHDAY", "BIRTHDAY");
        projectionMap.put("REGISTERDATE", "REGISTERDATE");
        projectionMap.put("ABOUTME", "ABOUTME");
        projectionMap.put("ADDRESS", "ADDRESS");
        projectionMap.put("DESC", "DESC");
        projectionMap.put("POSTCOUNT", "POSTCOUNT");
        projectionMap.put("TWEETCOUNT", "TWEETCOUNT");
        projectionMap.put("ATMECOUNT", "ATMECOUNT");
        projectionMap.put("COMMENTCOUNT", "COMMENTCOUNT");
        projectionMap.put("LIKECOUNT", "LIKECOUNT");
        projectionMap.put("MARKCOUNT", "MARKCOUNT");
        projectionMap.put("ARTICLECOUNT", "ARTICLECOUNT");
        projectionMap.put("REPLYCOUNT", "REPLYCOUNT");
        projectionMap.put("FANSCOUNT", "FANSCOUNT");
        projectionMap.put("FOLLOWCOUNT", "FOLLOWCOUNT");
        projectionMap.put("FRIENDCOUNT", "FRIENDCOUNT");
        projectionMap.put("TIME_STAMP", "TIME_STAMP");
        return projectionMap;
    }

    /**
     * Code 1 is the collection path and code 2 a single row. Any other URI yields NO_MATCH.
     */
    @Override
    protected UriMatcher createMatcher(Context context) {
        final String authority = getAuthority(context);

        // Creates a new instance of a UriMatcher object.
        UriMatcher matcher;

        matcher = new UriMatcher
                (UriMatcher.NO_MATCH);

        matcher.addURI
                (
                        authority, // The content URI authority
                        "userInfos", // The table's main path
                        1 // The main path matching code
                );

        // Adds a numeric code for an item retrieval request. When a content URI
        // has the data table's path followed by a numeric ID value, the UriMatcher
        // method will return a value of 2. In this case, the "#" wildcard matches
        // any numeric value.
        matcher.addURI
                (
                        authority, // The content URI authority
                        "userInfos" + "/#", // The table's path for a single
                                // row
                        2 // The path code for a single row
                );
        return matcher;
    }

    /**
     * True only for the collection URI, not for "userInfos/<id>". A new matcher is built on each
     * call.
     */
    @Override
    public boolean matchesUri(Context context, Uri uri) {
        UriMatcher matcher = createMatcher(context);
        return matcher.match(uri) == 1;
    }

    @Override
    public String getTableName() {
        return "TB_USERINFO";
    }

    /**
     * The "userInfos" path must stay the same as in createMatcher and UriRouter, or URIs built
     * here stop routing to this table.
     */
    @Override
    public Uri getContentUri(Context context) {
        final String authority = getAuthority(context);
        return Uri.parse("content://" + authority + "/userInfos");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return projectionMap;
    }
}
