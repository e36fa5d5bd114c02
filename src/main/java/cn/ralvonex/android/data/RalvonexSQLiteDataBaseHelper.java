/*
 * SQLite helper for a database file named data.db at schema version 1. On first creation it runs
 * the base class setup and then creates the reply-log and message tables. The upgrade hook does
 * nothing.
 */
package cn.ralvonex.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvonex.data.SQLiteDataBaseHelper;

public class RalvonexSQLiteDataBaseHelper extends SQLiteDataBaseHelper {

    private static final int DB_VERSION = 1;

    /**
     * Default constructor: fixed file name, no cursor factory, and the current DB_VERSION.
     */
    protected RalvonexSQLiteDataBaseHelper(Context context) {
        this(context, "data.db", null, DB_VERSION);
    }

    protected RalvonexSQLiteDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        createDB1(db);
    }

    @Override
    protected void onUpgradeDb(SQLiteDatabase db, int oldVersion) {

    }


    private void createDB1(SQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so running them against a database that already has
        // these tables leaves those tables as they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS TB_REPLYLOG (_id integer primary key autoincrement, TITLE nvarchar(20), CONTENT nvarchar(1000),TIME_STAMP int64)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TB_MESSAGE (_id integer primary key autoincrement, TYPE int,URL nvarchar(256),WEBURL nvarchar(256),TITLE nvarchar(256),ORDERNO int,EXPIREDTIME nvarchar(30),TIMEOUT int,TIME_STAMP int64)");
    }

}
