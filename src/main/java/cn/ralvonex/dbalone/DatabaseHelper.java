/*
 * Creates and upgrades the SQLite schema behind LocalContentProvider at schema version 2. There
 * are three tables of the same shape: an auto-increment _id, a key text column, a blob payload and
 * a 64-bit time stamp. A fresh database gets all three tables at once, while an upgrade adds only
 * the tables its old version lacked.
 */
package cn.ralvonex.dbalone;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvonex.log.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    public DatabaseHelper(Context context) {
        this(context, "local_alone.db", null);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Version 2 is the schema that includes the favor table; raising this number makes
        // onUpgrade run on existing databases.
        super(context, name, factory, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        createCoreTables(db);
        createFavorTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log(TAG, "DB->> onUpgrade... oldVersion = " + oldVersion + "; newVersion = "
                + newVersion);
        // Each step checks the old version on its own. Going from 1 to 2 creates only TB_FAVOR,
        // while from 0 both steps run. IF NOT EXISTS leaves any table already present untouched.
        if (oldVersion < 1) {
            createCoreTables(db);
        }
        if (oldVersion < 2) {
            createFavorTable(db);
        }

    }
    
    private void createCoreTables(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + NavigationStore.TABLE_NAME
                + " (_id integer primary key autoincrement, " + NavigationStore.KEY_NAME
                + " nvarchar(200)," + NavigationStore.NAVDATA + " blob,"
                + NavigationStore.CREATED_TIME + " int64)";
        db.execSQL(sql);

        // The column names are written out literally here: KEY, a TYHDATA blob and TIME_STAMP, in
        // the same layout as the other tables.
        sql = "CREATE TABLE IF NOT EXISTS TB_TIANYAHAO"
                + " (_id integer primary key autoincrement, KEY"
                + " nvarchar(200),TYHDATA blob,"
                + "TIME_STAMP int64)";
        db.execSQL(sql);
    }

    private void createFavorTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + CacheStore.TABLE_NAME
                + " (_id integer primary key autoincrement, " + CacheStore.KEY_NAME
                + " nvarchar(200)," + CacheStore.FAVDATA + " blob," + CacheStore.CREATED_TIME
                + " int64)";
        db.execSQL(sql);
    }
}
