/*
 * Wraps a context so that a database helper built on it opens the file at one fixed path, whatever
 * database name the helper asks for. LocalContentProvider uses it on SDK 7 and below to place the
 * database on external storage.
 */
package cn.ralvonex.dbalone;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database at a fixed file path regardless of the requested name.
 */
class DatabasePathContext extends ContextWrapper {

    final String path;
    final LocalContentProvider provider;

    DatabasePathContext(LocalContentProvider provider, Context base,
            String path) {
        super(base);
        this.path = path;
        this.provider = provider;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory) {
        // Ignores the name, mode and factory; CREATE_IF_NECESSARY makes the file on the first
        // open.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }
}
