/*
 * Defines the per-table contract that UriRouter chooses from. Each subclass supplies a UriMatcher,
 * a table name, a content URI and a projection map. This base reads the content authority from a
 * string resource and gives default query, insert and update bodies that return null or -1 unless
 * a subclass overrides them. getType and isItemUri treat a URI whose last segment parses as a
 * non-negative id as a single row.
 */
package cn.ralvonex.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.ralvonex.R;

import java.util.Map;

public abstract class BaseProvider {

    protected abstract UriMatcher createMatcher(Context context);

    protected abstract boolean matchesUri(Context context, Uri uri);

    public abstract String getTableName();

    public abstract Uri getContentUri(Context context);

    protected abstract Map<String, String> getProjectionMap();

    public String getAuthority(Context context) {
        return context.getString(R.id.authority_data);
    }

    /**
     * ContentUris.parseId reads the last path segment as a long. For example, .../drafts/5 gives 5
     * and so true, while .../drafts throws NumberFormatException and gives false.
     */
    protected boolean isItemUri(Uri uri) {
        try {
            return ContentUris.parseId(uri) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    protected String getDefaultSortOrder() {
        return null;
    }

    protected Cursor query(Context context, AbstractDatabaseHelper mOpenHelper, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    public String getType(Context context, Uri uri) {
        return isItemUri(uri) ? "vnd.android.cursor.item/vnd.google.note" : "vnd.android.cursor.dir/vnd.google.note";
    }

    protected Uri insert(Context context, Uri uri, ContentValues initialValues) {
        return null;
    }

    protected int update(Context context, SQLiteDatabase db, Uri uri, ContentValues updateValues, String whereClause, String[] whereArgs) {
        return -1;
    }
}
