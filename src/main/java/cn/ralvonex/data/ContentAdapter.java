/*
 * Base class for the per-table adapters used on the data provider side. Each subclass names its
 * table, content URI, column projection and UriMatcher, and decides which URIs accept inserts. The
 * base class supplies the provider authority from a resource and tells item URIs from collection
 * URIs for MIME types. Its query, insert and update return fixed results unless a subclass
 * overrides them.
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

/**
 * 数据代理抽象类, 代理数据库读写功能
 * 
 */
public abstract class ContentAdapter {

    /**
     * Every subclass builds its content URI and matcher from this string, so all tables share one
     * authority.
     */
    public String getAuthority(Context context) {
        return context.getString(R.id.authority_data);
    }

    /**
     * 获取匹配器
     * 
     * @param context context
     * @return UriMatcher
     */
    protected abstract UriMatcher getUriMatcher(Context context);

    /**
     * 获取表名称
     * 
     * @return 表名
     */
    public abstract String getTableName();

    /**
     * 获取URI地址
     * 
     * @param context context
     * @return Uri 地址
     */
    public abstract Uri getContentUri(Context context);

    protected abstract Map<String, String> getColumItemProjectionMap();

    protected boolean isUriAsItem(Uri uri) {
        try {
            // parseId reads the last path segment as a number: ".../drafts/3" gives 3 and so true,
            // ".../drafts" throws NumberFormatException and gives false, and a URI with no path
            // gives -1 and false.
            return ContentUris.parseId(uri) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    protected abstract boolean isInsertable(Context context, Uri uri);

    /**
     * Null leaves row order to the query unless a subclass overrides this.
     */
    protected String getSortOrder() {
        return null;
    }

    protected Cursor query(Context context, SQLiteDataBaseHelper openHelper, Uri url, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    public String getContentType(Context context, Uri url) {
        boolean t = isUriAsItem(url);
        // Item URIs get the single-row type and collection URIs the directory type.
        return t ? "vnd.android.cursor.item/vnd.google.note" : "vnd.android.cursor.dir/vnd.google.note";
    }

    protected Uri insert(Context context, Uri url, ContentValues values) {
        return null;
    }

    protected int update(Context context, SQLiteDatabase db, Uri url, ContentValues values, String whereClause, String[] whereArgs) {
        return -1;
    }
}
