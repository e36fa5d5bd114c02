/*
 * Abstract content provider that resolves each URI to a table description through a router and
 * runs the CRUD calls against it. Query, insert and update first offer the call to the table. When
 * the table declines, by returning a null cursor, a null row URI or a negative count, generic
 * SQLite code on the helper's database takes over, using the table's name and projection map. A
 * URI whose last segment is all digits is treated as a single row, with its second segment used as
 * the ROWID. Subclasses supply the database helper, and onCreate builds both the helper and the
 * router before any other call can work.
 */
package cn.ralvonex.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public abstract class MainContentProvider extends ContentProvider {
    private AbstractDatabaseHelper dbHelper;

    private UriRouter tableMapper = null;

    @Override
    public boolean onCreate() {
        dbHelper = createDatabaseHelper();
        tableMapper = createTableMapper();
        return true;
    }

    /**
     * Overridable factory; the default router is used unless a subclass returns its own.
     */
    protected UriRouter createTableMapper() {
        return new UriRouter();
    }

    protected final boolean isSingleRowUri(Uri uri) {
        String idStr = uri.getLastPathSegment();
        String path = uri.getPath();
        // Only the last segment is checked. For .../users/5 it is "5", so the URI is single-row;
        // for .../users it is "users", so it is not.
        return TextUtils.isDigitsOnly(idStr);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BaseProvider table = tableMapper.resolveTable(getContext(), uri);

        Cursor c = table.query(getContext(), dbHelper, uri, projection, selection, selectionArgs, sortOrder);
        if (c != null) {
            return c;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table.getTableName());
        builder.setProjectionMap(table.getProjectionMap());
        if (isSingleRowUri(uri)) {
            // The row id comes from the second path segment, e.g. users/5 gives ROWID=5, and the
            // builder ANDs it with any selection.
            builder.appendWhere("ROWID=" + uri.getPathSegments().get(1));
        }

        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // Example: with no sortOrder and an empty table default, rows are ordered by _id.
            orderBy = TextUtils.isEmpty(table.getDefaultSortOrder()) ? "_id" : table
                    .getDefaultSortOrder();
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        c = builder.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Ties the cursor to the queried URI so the notifyChange calls in the write paths can
        // refresh it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        BaseProvider table = tableMapper.resolveTable(getContext(), uri);
        return table.getType(getContext(), uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        BaseProvider table;
        if (initialValues == null) {
            throw new IllegalArgumentException("initialValues can not be null");
        }
        table = tableMapper.resolveTable(getContext(), uri);
        // Inserts go only to collection URIs that the table itself recognises; a row URI, or one
        // the table rejects, throws.
        if (!isSingleRowUri(uri) && table.matchesUri(getContext(), uri)) {
            Uri rowUri = table.insert(getContext(), uri, initialValues);
            if (rowUri != null) {
                return rowUri;
            }
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values = new ContentValues(initialValues);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(table.getTableName(), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes an exception here.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        // Appends the new id to the collection URI, e.g. users plus 12 gives users/12, and only
        // that URI is notified.
        Uri noteUri = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(noteUri, null);
        return noteUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        BaseProvider table = tableMapper.resolveTable(getContext(), uri);
        int count = 0;
        if (isSingleRowUri(uri)) {
            String rowidStr = uri.getPathSegments().get(1);
            // The caller's selection is wrapped in parentheses, so an OR inside it cannot widen
            // the match beyond this row.
            String where = "ROWID=" + rowidStr;
            if (!TextUtils.isEmpty(selection)) {
                where += " AND (" + selection + ")";
            }
            count = db.delete(table.getTableName(), where, selectionArgs);

        } else {
            count = db.delete(table.getTableName(), selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        BaseProvider table = tableMapper.resolveTable(getContext(), uri);

        // A count of zero or more means the table did the update itself; only a negative count
        // falls through to the generic update below.
        int count = table.update(getContext(), db, uri, values, selection, selectionArgs);
        if (count >= 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
        if (isSingleRowUri(uri)) {
            String rowidStr = uri.getPathSegments().get(1);
            String where = "ROWID=" + rowidStr;
            if (!TextUtils.isEmpty(selection)) {
                where += " AND (" + selection + ")";
            }
            count = db.update(table.getTableName(), values, where, selectionArgs);

        } else {
            count = db.update(table.getTableName(), values, selection, selectionArgs);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All operations share one transaction. If any of them throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the whole batch back.
        db.beginTransaction();
        try {
            ContentProviderResult[] result = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    protected abstract AbstractDatabaseHelper createDatabaseHelper();
}
