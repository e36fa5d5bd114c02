package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes TB_DRAFT under the "drafts" path. DraftDao reads and writes it through getContentUri.
 */
public class DraftTable extends BaseProvider {
    /**
     * A projection map used to select columns from the database
     */
    private static Map<String, String> projectionMap;

    static {
        // Computed once at class load; all instances share this map.
        projectionMap = createColumnMap();
    }

    /**
     * Identity mapping of the draft columns. DraftDao writes these same column names.
     */
    static Map<String, String> createColumnMap() {
        Map<String, String> projectionMap;
        // Creates a new projection map instance. The map returns a column name
        // given a string. The two are usually equal.
        projectionMap = new HashMap<String, String>();

        projectionMap.put("_id", "_id");
        projectionMap.put("USERID", "USERID");
        projectionMap.put("TITLE", "TITLE");
        projectionMap.put("CONTENT", "CONTENT");
        projectionMap.put("TYPE", "TYPE");
        projectionMap.put("CATEGORYID", "CATEGORYID");
        projectionMap.put("NOTEID", "NOTEID");
        projectionMap.put("CATEGORY", "CATEGORY");
        projectionMap.put("NAME", "NAME");
        projectionMap.put("IMAGEPATH", "IMAGEPATH");
        projectionMap.put("VOICEPATH", "VOICEPATH");
        projectionMap.put("VOICETIME", "VOICETIME");
        projectionMap.put("TIME_STAMP", "TIME_STAMP");
        return projectionMap;

    }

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
                        "drafts", // The table's main path
                        1 // The main path matching code
                );

        // Adds a numeric code for an item retrieval request. When a content URI
        // has the data table's path followed by a numeric ID value, the UriMatcher
        // method will return a value of 2. In this case, the "#" wildcard matches
        // any numeric value.
        matcher.addURI
                (
                        authority, // The content URI authority
                        "drafts" + "/#", // The table's path for a single
                                // draft
                        2 // The path code for a single draft
                );
        return matcher;
    }

    /**
     * Matches only the "drafts" collection URI. An item URI such as "drafts/3" gives code 2 and so
     * returns false.
     */
    @Override
    public boolean matchesUri(Context context, Uri uri) {
        UriMatcher matcher = createMatcher(context);
        return matcher.match(uri) == 1;
    }

    @Override
    public String getTableName() {
        return "TB_DRAFT";
    }

    /**
     * The path here must match "drafts" in createMatcher and in UriRouter.
     */
    @Override
    public Uri getContentUri(Context context) {
        final String authority = getAuthority(context);
        return Uri.parse("content://" + authority + "/drafts");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return projectionMap;
    }
}
