/*
 * Counts rows of the TB_HISTORY table behind its own "historycounts" content URI. The query
 * ignores the projection and sort order. It returns a one-row cursor whose first column is
 * COUNT(_id), filtered by the caller's selection and arguments.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class HistoryCountContentAdapter extends ContentAdapter {

    /** 指定数据表中的一条/多条记录的常量 * */
    private static final int HISTORYS = 1;
    static final String PATH = "historycounts";

    @Override
    protected UriMatcher getUriMatcher(final Context context) {
        // The matcher knows only the single count path; every other URI under the authority stays
        // NO_MATCH.
        final String authority = getAuthority(context);
        final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, PATH, HISTORYS);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(final Context context, final Uri uri) {
        // Always false: this URI only serves counts.
        return false;
    }

    @Override
    public String getTableName() {
        return "TB_HISTORY";
    }

    @Override
    public Uri getContentUri(final Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        // No projection map is supplied; query builds its own column list and ignores any
        // projection.
        return null;
    }

    @Override
    protected Cursor query(final Context context, final SQLiteDataBaseHelper openHelper, final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        final StringBuilder sql = new StringBuilder("SELECT COUNT(_id)");
        sql.append(" FROM ").append(getTableName());
        if (!TextUtils.isEmpty(selection)) {
            // The selection is appended verbatim, and its "?" placeholders are bound from
            // selectionArgs; "TYPE=0" yields SELECT COUNT(_id) FROM TB_HISTORY WHERE TYPE=0.
            sql.append(" WHERE ").append(selection);
        }
        final SQLiteDatabase db = openHelper.getReadableDatabase();
        final Cursor c = db.rawQuery(sql.toString(), selectionArgs);
        // Ties the cursor to the count URI so it is told about changes signalled on that URI.
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }

}
