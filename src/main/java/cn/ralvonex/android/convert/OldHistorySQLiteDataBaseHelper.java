/*
 * Opens, or creates at version 3, the old history.db holding page state, visit history and
 * favorites tables whose names are exposed as constants. onCreate builds all three through
 * createDB3. onUpgrade does nothing, so an older file is only stamped with version 3 and keeps its
 * existing tables.
 */
package cn.ralvonex.android.convert;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OldHistorySQLiteDataBaseHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 3;

    private static final String DB_NAME = "history.db";

    public static final String DATABASE_TABLE_HISTORY = "TB_HISTORY";
    public static final String DATABASE_TABLE_PAGE = "TB_PAGE";
    public static final String DATABASE_TABLE_FAVORITE = "TB_FAVORITE";

    public OldHistorySQLiteDataBaseHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public OldHistorySQLiteDataBaseHelper(Context context, String name,
                                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        createDB3(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createDB3(SQLiteDatabase db) {
        // These tables key on _id rather than ID; every CREATE uses IF NOT EXISTS, so running
        // createDB3 again leaves existing tables as they are.
        String sql = "CREATE TABLE IF NOT EXISTS TB_PAGE (_id integer primary key autoincrement, TYPE int,URL nvarchar(256),EXURL nvarchar(256),CATEGORYID nvarchar(30),NOTEID int,NOTEPAGELIST nvarchar(200),ISOWNERVIEW BIT,PAGEINDEX int,PAGECOUNT int,STEPINDEX int,SERVERPAGEINDEX int,SERVERPAGECOUNT int)";
        String sql1 = "CREATE TABLE IF NOT EXISTS TB_HISTORY (_id integer primary key autoincrement, TYPE int,TITLE nvarchar(200), URL nvarchar(256),USERID int,PAGEINDEX int,PAGECOUNT int,TIME_STAMP nvarchar(30),HISDATA nvarchar(2000))";
        // TB_FAVORITE keeps a visit count and an integer TIME_STAMP_VALUE, while TB_HISTORY stores
        // TIME_STAMP as text and its data as HISDATA text.
        String sql2 = "CREATE TABLE IF NOT EXISTS TB_FAVORITE (_id integer primary key autoincrement, TYPE int,TITLE nvarchar(200), URL nvarchar(256),USERID int,VISITCOUNT int,TIME_STAMP_VALUE int)";
        db.execSQL(sql);
        db.execSQL(sql1);
        db.execSQL(sql2);
    }

}
