/*
 * Exposes the SQLite tables TB_DOWNLOAD and TB_DOWNLOADDATA through content URIs, plus three
 * read-only URIs that return a count, an update count and a maximum page index. Each entry point
 * first turns the URI into a code with matchUri. It then runs the table operation through the
 * OfflineDbHelper built in onCreate. Insert, update and delete then notify observers so that
 * cursors registered by query can reload. Single-row URIs carry the row id as the second path
 * segment, and that id is bound first, to a ROWID=? condition placed ahead of the caller's own
 * arguments. onCreate must run before any other call because it sets dbHelper.
 */
package cn.ralvonex.offline;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OfflineContentProvider extends ContentProvider {
    /**
     * Codes returned by matchUri. Codes 5 to 7 are read-only aggregates: only query handles them,
     * and getType, update and delete reject them as unknown URIs, while insert accepts only
     * DOWNLOADS and DATA.
     */
    private static final int DOWNLOADS = 1;
    private static final int DOWNLOAD_ID = 2;
    private static final int DATA = 3;
    private static final int DATA_ID = 4;
    private static final int DOWNLOADS_COUNT = 5;
    private static final int DATA_MAX_PAGECOUNT = 6;
    private static final int DOWNLOADS_UPDATE_COUNT = 7;

    /**
     * Identity maps given to SQLiteQueryBuilder for row queries. A null projection expands to
     * every listed column, and requested names are resolved through the map. TB_DOWNLOAD's EXT1 to
     * EXT3 are not listed.
     */
    private static Map<String, String> downloadProjectionMap = createDownloadProjectionMap();
    private static Map<String, String> DataProjectionMap = createDataProjectionMap();
    /**
     * Set in onCreate; every operation opens its database through it.
     */
    private OfflineDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // The helper must exist before markInterruptedDownloads, which opens the writable database
        // and so also runs any pending create or upgrade when the provider starts.
        dbHelper = createDbHelper();
        markInterruptedDownloads();
        return true;
    }

    /**
     * Subclasses can return a different helper; onCreate calls this once.
     */
    protected OfflineDbHelper createDbHelper() {
        return new OfflineDbHelper(getContext());
    }

    private static Map<String, String> createDownloadProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("TYPE", "TYPE");
        map.put("TITLE", "TITLE");
        map.put("WRITERID", "WRITERID");
        map.put("WRITER", "WRITER");
        map.put("CATEGORYNAME", "CATEGORYNAME");
        map.put("URL", "URL");
        map.put("PAGEINDEX", "PAGEINDEX");
        map.put("PAGECOUNT", "PAGECOUNT");
        map.put("BOOKCHAPTERID", "BOOKCHAPTERID");
        map.put("DOWNLOADSTATE", "DOWNLOADSTATE");
        map.put("DOWNLOADFLAG", "DOWNLOADFLAG");
        map.put("FILEVERSION", "FILEVERSION");
        map.put("TIME_STAMP", "TIME_STAMP");
        map.put("USERID", "USERID");
        map.put("LAST_UPDATETIME", "LAST_UPDATETIME");
        map.put("FILE_INDEX", "FILE_INDEX");
        map.put("SDOFFLINEID", "SDOFFLINEID");
        map.put("CATEGORYID", "CATEGORYID");
        map.put("NOTEID", "NOTEID");
        map.put("STOPFLAG", "STOPFLAG");
        map.put("ATTACHDATA", "ATTACHDATA");
        map.put("HASNEW", "HASNEW");
        map.put("LAST_REPLY_TIME", "LAST_REPLY_TIME");
        return map;
    }

    private static Map<String, String> createDataProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("PARENTID", "PARENTID");
        map.put("CATEGORYID", "CATEGORYID");
        map.put("NOTEID", "NOTEID");
        map.put("PAGEINDEX", "PAGEINDEX");
        map.put("NOTEDATA", "NOTEDATA");
        map.put("TIME_STAMP", "TIME_STAMP");
        return map;
    }

    // Never assigned, so URIs are matched by their path text below.
    private static UriMatcher uriMatcher;

    private int matchUri(Uri uri) {
        int urimatch;
        if (uriMatcher != null) {
            urimatch = uriMatcher.match(uri);
        } else {
            String uriTemp = uri.toString();
            if (uriTemp.endsWith("download_update_count")) {
                urimatch = DOWNLOADS_UPDATE_COUNT;
            } else if (uriTemp.endsWith("offlines")) {
                urimatch = DOWNLOADS;
            } else if (uriTemp.endsWith("offlineitems")) {
                urimatch = DATA;
            } else if (uriTemp.endsWith("offlinecount")) {
                urimatch = DOWNLOADS_COUNT;
            } else if (uriTemp.endsWith("maxpage")) {
                urimatch = DATA_MAX_PAGECOUNT;
            } else if (uriTemp.contains("offlines/")) {
                urimatch = DOWNLOAD_ID;
            } else if (uriTemp.contains("offlineitems/")) {
                urimatch = DATA_ID;
            } else {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        return urimatch;
    }

    /**
     * Returns a new array with arg first and the caller's arguments after it, and a null array
     * yields just {arg}. Example: arg "42" with {"1","x"} gives {"42","1","x"}. The id must come
     * first because the ROWID=? placeholder comes before the caller's selection in every WHERE
     * clause built here.
     */
    private static String[] prependSelectionArg(String arg, String[] selectionArgs) {
        if (selectionArgs == null) {
            return new String[]{arg};
        }
        String[] args = new String[selectionArgs.length + 1];
        args[0] = arg;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        String finalWhere;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (matchUri(uri)) {
            case DOWNLOADS:
                count = db.delete("TB_DOWNLOAD", selection, selectionArgs);
                break;

            case DOWNLOAD_ID:
                String segment = uri.getPathSegments().get(1);
                // The caller's selection is wrapped in parentheses so an OR inside it cannot widen
                // the match past this row. Example: ROWID=? AND (A=1 OR A=2).
                finalWhere = "ROWID=?"
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                count = db.delete(
                        "TB_DOWNLOAD", finalWhere, prependSelectionArg(segment, selectionArgs)
                );
                break;
            case DATA:
                count = db.delete("TB_DOWNLOADDATA", selection, selectionArgs);
                break;
            case DATA_ID:
                segment = uri.getPathSegments().get(1);
                finalWhere = "ROWID=?"
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                count = db.delete(
                        "TB_DOWNLOADDATA", finalWhere, prependSelectionArg(segment, selectionArgs)
                );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Only the four table URIs have a type; the count and max-page URIs throw here.
        switch (matchUri(uri)) {
            case DOWNLOADS:
            case DATA:
                return "vnd.android.cursor.dir/vnd.google.note";

            case DOWNLOAD_ID:
            case DATA_ID:
                return "vnd.android.cursor.item/vnd.google.note";

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (initialValues == null) {
            throw new IllegalArgumentException("initialValues can not be null");
        }

        int uriResource = matchUri(uri);
        if (uriResource != DOWNLOADS && uriResource != DATA) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The copy constructor leaves the caller's values untouched.
        ContentValues values = new ContentValues(initialValues);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Uri insertUri;
        if (uriResource == DOWNLOADS) {
            long rowId = db.insert("TB_DOWNLOAD", null, values);
            // SQLiteDatabase.insert returns -1 on failure, so only a positive id counts as
            // success. The new row's URI, for example .../offlines/17, is both notified and
            // returned.
            if (rowId > 0) {
                insertUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(insertUri, null);
                return insertUri;
            }
        } else if (uriResource == DATA) {
            long rowId = db.insert("TB_DOWNLOADDATA", null, values);
            if (rowId > 0) {
                insertUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(insertUri, null);
                return insertUri;
            }
        }

        // Reached only when the insert returned no row id.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int uriResource = matchUri(uri);
        Cursor ret = null;

        // The three aggregate URIs run raw SQL that yields one row with one column. The caller's
        // projection and sortOrder are not used in these branches.
        if (uriResource == DOWNLOADS_UPDATE_COUNT) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("TB_DOWNLOAD");
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // COUNT(HASNEW) counts the rows whose HASNEW is not NULL, not the rows where it is 1,
            // so any filter on its value has to come from the caller's selection.
            StringBuffer select = new StringBuffer(
                    "SELECT COUNT(HASNEW) FROM ").append(
                    "TB_DOWNLOAD");
            if (!TextUtils.isEmpty(selection)) {
                // The always-true 1>0 lets the caller's selection follow a plain AND. The
                // selection is appended without parentheses, and its ? placeholders bind to
                // selectionArgs in order.
                select.append(" WHERE 1>0 AND ").append(selection);
            }
            ret = db.rawQuery(select.toString(), selectionArgs);
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        } else if (uriResource == DOWNLOADS_COUNT) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("TB_DOWNLOAD");
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            StringBuffer select = new StringBuffer(
                    "SELECT COUNT(_id) FROM ").append(
                    "TB_DOWNLOAD");
            if (!TextUtils.isEmpty(selection)) {
                select.append(" WHERE 1>0 AND ").append(selection);
            }
            ret = db.rawQuery(select.toString(), selectionArgs);
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        } else if (uriResource == DATA_MAX_PAGECOUNT) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("TB_DOWNLOADDATA");
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            StringBuffer select = new StringBuffer(
                    "SELECT MAX(PAGEINDEX) FROM ").append(
                    "TB_DOWNLOADDATA");
            if (!TextUtils.isEmpty(selection)) {
                select.append(" WHERE 1>0 AND ").append(selection);
            }
            ret = db.rawQuery(select.toString(), selectionArgs);
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        } else {
            String orderBy;
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            switch (uriResource) {
                case DOWNLOADS:
                    qb.setTables("TB_DOWNLOAD");
                    qb.setProjectionMap(downloadProjectionMap);
                    break;

                case DOWNLOAD_ID:
                    qb.setTables("TB_DOWNLOAD");
                    qb.setProjectionMap(downloadProjectionMap);
                    // appendWhere puts ROWID=? ahead of the caller's selection, which the builder
                    // ANDs after it. That is why the row id is prepended to selectionArgs: it has
                    // to bind first.
                    qb.appendWhere("ROWID=?");
                    selectionArgs = prependSelectionArg(uri.getPathSegments().get(1), selectionArgs);
                    break;
                case DATA:
                    qb.setTables("TB_DOWNLOADDATA");
                    qb.setProjectionMap(DataProjectionMap);
                    break;

                case DATA_ID:
                    qb.setTables("TB_DOWNLOADDATA");
                    qb.setProjectionMap(DataProjectionMap);
                    qb.appendWhere("ROWID=?");
                    selectionArgs = prependSelectionArg(uri.getPathSegments().get(1), selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            // Without a caller order, rows come newest first by _id.
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "_id DESC";
            } else {
                orderBy = sortOrder;
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ret = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

            // Registers the cursor for change notices on the query URI; insert, update and delete
            // send these after writing.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String finalWhere;

        int count;

        // Mirrors delete: collection URIs pass the selection through unchanged, and row URIs add
        // ROWID=? with the id bound first.
        switch (matchUri(uri)) {
            case DOWNLOADS:
                count = db.update("TB_DOWNLOAD", values, selection, selectionArgs);
                break;

            case DOWNLOAD_ID:
               String segment = uri.getPathSegments().get(1);
               finalWhere = "ROWID=?"
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                count = db.update(
                        "TB_DOWNLOAD", values, finalWhere, prependSelectionArg(segment, selectionArgs)
                );
                break;

            case DATA:
                count = db.update("TB_DOWNLOADDATA", values, selection, selectionArgs);
                break;

            case DATA_ID:
                segment = uri.getPathSegments().get(1);
                finalWhere = "ROWID=?"
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                count = db.update(
                        "TB_DOWNLOADDATA", values, finalWhere, prependSelectionArg(segment, selectionArgs)
                );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Called from onCreate. Every TB_DOWNLOAD row whose DOWNLOADSTATE is below 3 is set to 3, and
     * rows at 3 or above are left as they are. The selection has no placeholders, so null
     * arguments are passed.
     */
    protected void markInterruptedDownloads() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DOWNLOADSTATE", Integer.valueOf(3));
        db.update("TB_DOWNLOAD", values, "DOWNLOADSTATE <3 ", null);
    }
}
