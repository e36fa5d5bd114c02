/*
 * Exposes three SQLite cache tables in cache.db through a content provider: the first path segment
 * picks the table, and an optional second segment, a row id, narrows the operation to that row.
 * Every operation resolves its table with getTable. Apart from insert, each also joins the row id
 * to the caller's selection through whereFor and argsFor, which must stay in step. Queries run
 * through SQLiteQueryBuilder with a per-table projection map. Inserts, updates and deletes go
 * straight to the writable database and then notify content observers.
 */
package cn.ralvonex.cache;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * 帖子、博客、书籍内容的缓存库（cache.db），地址为 content://authority_cache/{notes|blogs|books}[/id]
 */
public class CacheContentProvider extends ContentProvider {
    /**
     * Projection naming only the row id column.
     */
    public static final String[] ID_PROJECTION = new String[] { "_id" };

    /**
     * First path segments that getTable maps to the three tables; any other segment is rejected
     * there.
     */
    static final String PATH_NOTES = "notes";
    static final String PATH_BLOGS = "blogs";
    static final String PATH_BOOKS = "books";

    private static final String TABLE_NOTE = "TB_NOTE_CACHE";
    private static final String TABLE_BLOG = "TB_BLOG_CACHE";
    private static final String TABLE_BOOK = "TB_BOOK_CACHE";

    /**
     * Created in onCreate; every query and write opens the database through it, so cache.db is
     * created on first use rather than when the provider starts.
     */
    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new CacheDatabaseHelper(getContext());
        return true;
    }

    private static class CacheDatabaseHelper extends SQLiteOpenHelper {
        CacheDatabaseHelper(Context context) {
            // Schema version 1 of the file cache.db; the onCreate below runs only when the
            // database does not yet exist.
            super(context, "cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS keeps each statement harmless if the table or index is already there.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NOTE + " (_id integer primary key autoincrement,"
                    + " CATEGORYID nvarchar(50), NOTEID int, PAGEINDEX int, NOTEDATA blob, TIME_STAMP int64)");
            // Index on the note table's category, note and page columns, in that order.
            db.execSQL("CREATE INDEX IF NOT EXISTS IX_NOTE_CACHE on " + TABLE_NOTE + "(CATEGORYID, NOTEID, PAGEINDEX)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BLOG + " (_id integer primary key autoincrement,"
                    + " BLOGID int, ARTICLEID int, BLOGDATA blob, TIME_STAMP int64)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BOOK + " (_id integer primary key autoincrement,"
                    + " BOOKID int, CHAPTERID int, FIRSTCHAPTER int, BOOKDATA blob, TIME_STAMP int64)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String getTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // A URI with no path gives an empty segment, which matches no table and falls through to
        // the exception.
        String path = segments.isEmpty() ? "" : segments.get(0);
        if (PATH_NOTES.equals(path)) {
            return TABLE_NOTE;
        } else if (PATH_BLOGS.equals(path)) {
            return TABLE_BLOG;
        } else if (PATH_BOOKS.equals(path)) {
            return TABLE_BOOK;
        }
        // Unknown paths fail here, so query, insert, update, delete and getType all reject them
        // before touching the database.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static Map<String, String> getProjectionMap(String table) {
        if (TABLE_BLOG.equals(table)) {
            return BlogCacheDataManager.createCacheColumnItems();
        } else if (TABLE_BOOK.equals(table)) {
            return BookCacheDataManager.createCacheColumnItems();
        }
        // Any table other than the blog or book table gets the note map; callers pass only names
        // returned by getTable.
        return NoteCacheDataManager.createCacheColumnItems();
    }

    /**
     * Adds "_id = ?" for a row URI such as ".../notes/5" to the caller's selection.
     */
    private static String whereFor(Uri uri, String selection) {
        // Only a URI with a second segment, such as .../notes/5, is treated as a single row; a
        // collection URI keeps the selection unchanged, null included.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String where = "_id=?";
        // Example: selection NOTEID=? becomes _id=? AND (NOTEID=?); the parentheses keep an OR
        // inside the caller's selection from escaping the row filter.
        return TextUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
    }

    /**
     * The row URI's id first, for the "_id=?" that whereFor adds, then the caller's arguments.
     */
    private static String[] argsFor(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // ContentUris.parseId reads the last segment and throws NumberFormatException if it is not
        // a number. Example: .../notes/5 with args {12} gives {5, 12}.
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTable(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        builder.setProjectionMap(getProjectionMap(table));
        // Without a sort order rows come newest first, since autoincrement ids only grow.
        String orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
        // With a null projection the builder selects every column in the table's map; names absent
        // from the map are rejected by the builder.
        Cursor cursor = builder.query(dbHelper.getReadableDatabase(), projection, whereFor(uri, selection),
                argsFor(uri, selectionArgs), null, null, orderBy);
        // Lets the cursor's observers hear notifyChange on this URI and on URIs beneath it, so a
        // list cursor on .../notes sees the row URIs that insert announces.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Called only to throw for an unknown URI; its result is discarded.
        getTable(uri);
        return uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/vnd.ralvonex.cache"
                : "vnd.android.cursor.item/vnd.ralvonex.cache";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = dbHelper.getWritableDatabase().insert(getTable(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the failure is
        // turned into an exception here.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // The new row's URI is the given URI with the row id appended, e.g. .../notes with id 7
        // gives .../notes/7.
        Uri rowUri = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(getTable(uri), whereFor(uri, selection), argsFor(uri, selectionArgs));
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(getTable(uri), values, whereFor(uri, selection),
                argsFor(uri, selectionArgs));
        // As in delete, the change is announced on the request URI whatever the count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
