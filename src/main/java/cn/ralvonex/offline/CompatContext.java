package cn.ralvonex.offline;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database at a fixed file path whatever name is asked for (old SDKs only accept a name).
 */
class CompatContext extends ContextWrapper {
    private final String path;

    CompatContext(Context base, String path) {
        super(base);
        this.path = path;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openDatabase(path, factory, SQLiteDatabase.CREATE_IF_NECESSARY);
    }
}
