/*
 * Serves row counts of TB_HISTORY, the same table HistoryTable maps, under the historycounts path.
 * Its query override builds a COUNT statement by hand instead of selecting columns, and it
 * supplies no projection map.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class HistoryCountTable extends BaseProvider {

    @Override
    protected UriMatcher createMatcher(Context context) {
        final String authority = getAuthority(context);
        UriMatcher matcher;
        matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(authority, "historycounts", 1);
        return matcher;
    }

    @Override
    public boolean matchesUri(Context context, Uri uri) {
        return false;
    }

    @Override
    public String getTableName() {
        return "TB_HISTORY";
    }

    @Override
    public Uri getContentUri(Context context) {
        final String authority = getAuthority(context);
        return Uri.parse("content://" + authority + "/historycounts");
    }

    @Override
    protected Map<String, String> getProjectionMap() {
        return null;
    }

    @Override
    protected Cursor query(Context context, AbstractDatabaseHelper mOpenHelper, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The projection and sortOrder arguments are ignored. For example, selection "TYPE=?" with
        // args {"1"} builds SELECT COUNT(_id) FROM TB_HISTORY WHERE TYPE=?, giving one row with
        // one column. An empty or null selection counts every row.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT COUNT(");
        builder.append("_id");
        String tableName = getTableName();
        builder.append(") FROM ");
        builder.append(tableName);
        if (!TextUtils.isEmpty(selection)) {
            builder.append(" WHERE ");
            builder.append(selection);
        }
        Cursor cursor = db.rawQuery(builder.toString(), selectionArgs);
        // Ties the cursor to the request URI, so a change notified on that URI reaches whoever
        // holds the count.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }
}
