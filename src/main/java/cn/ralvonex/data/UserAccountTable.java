/*
 * Describes the TB_USERACCOUNT table to the shared provider base. It supplies the collection path
 * "useraccounts" under the context's authority, "useraccounts/#" for one row, and a static
 * identity projection map over _id, USERNAME, USERID, MOBILENUMBER, DELETEFLAG, ORDERNO and
 * TIME_STAMP. In the provider's generic query path this map limits which columns a projection may
 * name.
 */
package cn.ralvonex.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/* package */class UserAccountTable extends BaseProvider {
    /* package */

    static Map<String, String> createProjectionMap() {
        Map<String, String> projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("USERNAME", "USERNAME");
        projectionMap.put("USERID", "USERID");
        projectionMap.put("MOBILENUMBER", "MOBILENUMBER");
        projectionMap.put("DELETEFLAG", "DELETEFLAG");
        projectionMap.put("ORDERNO", "ORDERNO");
        projectionMap.put("TIME_STAMP", "TIME_STAMP");
        return projectionMap;
    }

    private static Map<String, String> projectionMap = createProjectionMap();

    @Override
    protected UriMatcher createMatcher(Context context) {
        String authority = getAuthority(context);
        UriMatcher tmpMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the whole table and code 2 a numeric row id, e.g. useraccounts/3.
        tmpMatcher.addURI(authority, "useraccounts", 1);
        tmpMatcher.addURI(authority, "useraccounts/#", 2);

        return tmpMatcher;
    }

    @Override
    public boolean matchesUri(Context context, Uri uri) {
        // A new matcher is built on each call; only the collection code counts, so a row URI such
        // as useraccounts/3 gives false.
        UriMatcher uriMatcher = createMatcher(context);
        int matchCode = uriMatcher.match(uri);
        return matchCode == 1;
    }

    @Override
    public String getTableName() {
        return "TB_USERACCOUNT";
    }

    @Override
    public Uri getContentUri(Context context) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(context) + "/useraccounts");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return projectionMap;
    }

}
