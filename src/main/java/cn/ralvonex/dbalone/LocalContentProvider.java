/*
 * Content provider that serves three tables from one local SQLite database: navigation data,
 * TB_TIANYAHAO and the favor cache. Each table is reachable as a collection URI and as a
 * single-row URI ending in a numeric row id. attachInfo registers the six URI patterns for the
 * provider's authority, and onCreate chooses whether the database lives in internal storage or in
 * a directory on external storage. query, insert, update and delete each turn the URI into a match
 * code and act on the matching table. Writes notify the content resolver on the URI, and query
 * registers that URI on its cursor so its observers see those changes.
 */
package cn.ralvonex.dbalone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvonex.config.SettingsCache;

import java.io.File;
import java.util.Map;

/**
 * 本地数据操话类
 */
public class LocalContentProvider extends ContentProvider {
    private static final String TAG = LocalContentProvider.class.getSimpleName();

    /**
     * Single-column projection that the store classes use to look up a row's _id for a key.
     */
    public static String[] ID_PROJECTION = new String[] { "_id", };
    /**
     * Match codes: each table has a collection code, and its item code is one higher.
     */
    private static final int NAVIGATION = 1;
    private static final int NAVIGATION_ITEM = 2;
    private static final int TIANYAHAO = 3;
    private static final int TIANYAHAO_ITEM = 4;
    private static final int FAVOR = 5;
    private static final int FAVOR_ITEM = 6;

    /**
     * Static, so every instance shares it and each attachInfo call rebuilds it. While it is null,
     * matchUri falls back to string checks.
     */
    private static UriMatcher uriMatcher;
    protected SQLiteOpenHelper dbHelper;
    /**
     * Column maps for SQLiteQueryBuilder, built once when the class loads.
     */
    private static Map<String, String> navigationProjection = NavigationStore.projectionMap();
    private static Map<String, String> tianyahaoProjection = TianyahaoStore.projectionMap();
    private static Map<String, String> favorProjection = CacheStore.projectionMap();

    @Override
    public boolean onCreate() {
        // The setting decides where the database lives. In the external case the full file path is
        // computed first, which also creates the missing directories.
        if (SettingsCache.getConfig(getContext()).useInternalDatabase()) {
            dbHelper = new DatabaseHelper(getContext());
        } else {
            int sdkVersion = Build.VERSION.SDK_INT;
            String path = getDbFilePath("local_alone.db");
            // On SDK 7 and below, the wrapping context sends the helper's open call to the full
            // path. On later versions the full path itself is passed as the database name.
            if (sdkVersion <= 7) {
                Context context = new DatabasePathContext(this, getContext(), path);
                dbHelper = new DatabaseHelper(context, "local_alone.db", null);
            } else {
                Context context = getContext();
                String name = path;
                SQLiteDatabase.CursorFactory factory = null;
                dbHelper = new DatabaseHelper(context, name, factory);
            }
        }
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // The patterns are tied to the authority from this provider's info, so URIs built by
        // LocalUris with the same authority match them. A # segment matches a numeric row id.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(info.authority, "navigation", NAVIGATION);
        uriMatcher.addURI(info.authority, "navigation/#", NAVIGATION_ITEM);
        uriMatcher.addURI(info.authority, "tianyahao", TIANYAHAO);
        uriMatcher.addURI(info.authority, "tianyahao/#", TIANYAHAO_ITEM);
        uriMatcher.addURI(info.authority, "fav_path", FAVOR);
        uriMatcher.addURI(info.authority, "fav_path/#", FAVOR_ITEM);
    }

    protected int matchUri(Uri uri) {
        if (uriMatcher != null) {
            return uriMatcher.match(uri);
        } else {
            int code = UriMatcher.NO_MATCH;
            final String path = uri.toString();
            if (path.endsWith("navigation")) {
                code = NAVIGATION;
            } else if (path.endsWith("tianyahao")) {
                code = TIANYAHAO;
            } else if (path.endsWith("fav_path")) {
                code = FAVOR;
            } else if (path.contains("navigation/")) {
                code = NAVIGATION_ITEM;
            } else if (path.contains("tianyahao/")) {
                code = TIANYAHAO_ITEM;
            } else if (path.contains("fav_path/")) {
                code = FAVOR_ITEM;
            } else {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            return code;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        final SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        String order = "";
        int uriMaxTatch = matchUri(uri);
        switch (uriMaxTatch) {

        case NAVIGATION:
            qBuilder.setTables(NavigationStore.TABLE_NAME);
            qBuilder.setProjectionMap(navigationProjection);
            break;

        case NAVIGATION_ITEM:
            qBuilder.setTables(NavigationStore.TABLE_NAME);
            qBuilder.setProjectionMap(navigationProjection);
            // For an item URI such as .../navigation/5 the path segments are navigation and 5, so
            // segment 1 limits the query to ROWID=5. The same holds for the other item cases.
            qBuilder.appendWhere("ROWID=" + uri.getPathSegments().get(1));
            break;

        case TIANYAHAO:
            qBuilder.setTables("TB_TIANYAHAO");
            qBuilder.setProjectionMap(tianyahaoProjection);
            break;

        case TIANYAHAO_ITEM:
            qBuilder.setTables("TB_TIANYAHAO");
            qBuilder.setProjectionMap(tianyahaoProjection);
            qBuilder.appendWhere("ROWID=" + uri.getPathSegments().get(1));
            break;
        case FAVOR:
            qBuilder.setTables(CacheStore.TABLE_NAME);
            qBuilder.setProjectionMap(favorProjection);
            break;

        case FAVOR_ITEM:
            qBuilder.setTables(CacheStore.TABLE_NAME);
            qBuilder.setProjectionMap(favorProjection);
            qBuilder.appendWhere("ROWID=" + uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown uri = " + uri);
        }

        // Without a caller order, rows come newest first by _id. The store classes rely on this
        // when they take the first row for a key.
        if (TextUtils.isEmpty(sortOrder)) {
            order = "_id DESC";
        } else {
            order = sortOrder;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = qBuilder.query(db, projection, selection, selectionArgs, null, null, order);

        // Registers the URI so that the notifyChange calls in insert, update and delete reach the
        // observers of this cursor.
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Collection URIs report a dir MIME type and row URIs an item type; any other URI throws.
        int uriType = matchUri(uri);
        switch (uriType) {

        case NAVIGATION:
        case TIANYAHAO:
        case FAVOR:
            return "vnd.android.cursor.dir/vnd.google.note";

        case NAVIGATION_ITEM:
        case TIANYAHAO_ITEM:
        case FAVOR_ITEM:
            return "vnd.android.cursor.item/vnd.google.note";

        default:
            throw new IllegalArgumentException("Unknown Uri + " + uri);

        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {

        // A null value set is rejected before the URI is even matched.
        if (initialValues == null) {
            throw new IllegalArgumentException("initialValues can not be null!!");
        }

        final int uriType = matchUri(uri);
        // Only collection URIs accept inserts; inserting at a row URI throws.
        switch (uriType) {
        case NAVIGATION:
        case TIANYAHAO:
        case FAVOR:
            break;
        default:
            throw new IllegalArgumentException("Unknown Uri = " + uri);
        }

        // The copy of the caller's values is what gets handed to SQLite.
        ContentValues values = new ContentValues(initialValues);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (uriType == NAVIGATION) {
            // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
            // success. The returned URI carries that id, e.g. row 12 gives .../navigation/12, and
            // observers are notified on that row URI.
            long rowID = db.insert(NavigationStore.TABLE_NAME, null, values); // content
                                                                              // changes
            if (rowID > 0) {
                Uri contentUri = ContentUris.withAppendedId(uri, rowID);
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(contentUri, null);
                }
                return contentUri;
            }
        } else if (uriType == TIANYAHAO) {
            long rowID = db.insert("TB_TIANYAHAO", null, values); // content
                                                                  // changes
            if (rowID > 0) {
                Uri contentUri = ContentUris.withAppendedId(uri, rowID);
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(contentUri, null);
                }
                return contentUri;
            }
        } else if (uriType == FAVOR) {
            long rowID = db.insert(CacheStore.TABLE_NAME, null, values); // content
                                                                         // changes
            if (rowID > 0) {
                Uri contentUri = ContentUris.withAppendedId(uri, rowID);
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(contentUri, null);
                }
                return contentUri;
            }
        }

        // Reached when none of the branches got a positive row id back.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {

        int count;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int uriType = matchUri(uri);
        switch (uriType) {

        // A collection delete passes the caller's where clause unchanged. A null where removes
        // every row, which CacheStore.clear relies on.
        case NAVIGATION:
            count = db.delete(NavigationStore.TABLE_NAME, where, whereArgs);
            break;

        case NAVIGATION_ITEM:
            // Item deletes combine the row id with any caller condition. For example, row 7 with
            // where KEY=? becomes ROWID=7 AND (KEY=?), and whereArgs still fill the caller's
            // placeholders.
            String navId = uri.getPathSegments().get(1);
            count = db.delete(NavigationStore.TABLE_NAME, "ROWID=" + navId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;

        case TIANYAHAO:
            count = db.delete("TB_TIANYAHAO", where, whereArgs);
            break;

        case TIANYAHAO_ITEM:
            String tianyahaoId = uri.getPathSegments().get(1);
            count = db.delete("TB_TIANYAHAO", "ROWID=" + tianyahaoId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case FAVOR:
            count = db.delete(CacheStore.TABLE_NAME, where, whereArgs);
            break;

        case FAVOR_ITEM:
            String favorId = uri.getPathSegments().get(1);
            count = db.delete(CacheStore.TABLE_NAME, "ROWID=" + favorId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies on the URI exactly as given, even when no row was deleted.
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;

        // Same dispatch as delete: collection URIs apply the caller's where directly, and item
        // URIs prepend the row id taken from path segment 1, joined with AND.
        int uriType = matchUri(uri);
        switch (uriType) {

        case NAVIGATION:
            count = db.update(NavigationStore.TABLE_NAME, values, where, whereArgs);
            break;

        case NAVIGATION_ITEM:
            String navId = uri.getPathSegments().get(1);
            count = db.update(NavigationStore.TABLE_NAME, values, "ROWID=" + navId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;

        case TIANYAHAO:
            count = db.update("TB_TIANYAHAO", values, where, whereArgs);
            break;

        case TIANYAHAO_ITEM:
            String tianyahaoId = uri.getPathSegments().get(1);
            count = db.update("TB_TIANYAHAO", values, "ROWID=" + tianyahaoId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;

        case FAVOR:
            count = db.update(CacheStore.TABLE_NAME, values, where, whereArgs);
            break;

        case FAVOR_ITEM:
            String favorId = uri.getPathSegments().get(1);
            count = db.update(CacheStore.TABLE_NAME, values, "ROWID=" + favorId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown Uri = " + uri);
        }
        // content changes
        if (getContext() != null) {
            // Notification goes out for every matched update, including one that changed no rows.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Builds external storage, then the app directory, then the database directory, then dbName.
     * For example, app directory A and database directory B give .../A/B/local_alone.db. Each
     * directory is made with a single mkdir only when it is missing, and the parent is handled
     * before the database directory.
     */
    private String getDbFilePath(String dbName) {
        String path = SettingsCache.getConfig(getContext()).getAppDirectory();
        final String fullpath = Environment.getExternalStorageDirectory() + "/" + path;
        File file = new File(fullpath);
        if (!file.exists()) {
            file.mkdir();
        }
        String dbFileName = fullpath + "/";
        dbFileName += SettingsCache.getConfig(getContext()).getDatabaseDirectory();
        file = new File(dbFileName);
        if (!file.exists()) {
            file.mkdir();
        }
        dbFileName += "/";
        dbFileName += dbName;
        return dbFileName;
    }
}
