/*
 * Opens the old tyoffline.db that OfflineConverter reads, and exposes its name, version 7 and the
 * two table names at package level for those queries. onCreate and onUpgrade do nothing, so the
 * helper only reads an existing file. OfflineConverter checks that the file exists first, since
 * opening a missing one would create an empty database with no tables.
 */
package cn.ralvonex.android.convert;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OldOfflineDataBaseHelper extends SQLiteOpenHelper {
    static final int DB_VERSION = 7;

    static final String DB_NAME = "tyoffline.db";

    static final String DATABASE_TABLE_OFFLINE = "TB_OFFLINE";
    static final String DATABASE_TABLE_OFFLINEDATA = "TB_OFFLINEDATA";

    public OldOfflineDataBaseHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The four-argument constructor lets OfflineConverter pass an absolute sd-card path as the
     * database name.
     */
    public OldOfflineDataBaseHelper(Context context, String name,
                                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Builds TB_OFFLINEDATA, whose PARENTID holds a TB_OFFLINE id, and TB_OFFLINE with the columns
     * getOfflineList reads; DOWNLOADFLAG defaults to 0, and getOfflineList loads only rows where
     * it is 1.
     */
    private void createDB1(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(DATABASE_TABLE_OFFLINEDATA).append(" (");
        sb.append("ID integer primary key autoincrement, ");// ID主键
        sb.append("PARENTID int,");
        sb.append("PAGEINDEX int,");
        sb.append("NOTEDATA blob,");// 通知实体数据
        sb.append("TIME_STAMP nvarchar(30))");// 时间戳
        String sql = sb.toString();
        db.execSQL(sql);

        sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(DATABASE_TABLE_OFFLINE).append(" (");
        sb.append("ID integer primary key autoincrement, ");// ID主键
        sb.append("TYPE int,");
        sb.append("TITLE nvarchar(200),");
        sb.append("WRITER nvarchar(200),");
        sb.append("URL nvarchar(256),");
        sb.append("FILENAME nvarchar(256),");
        sb.append("PAGEINDEX int,");// 记录的最后一次保存的通知页码
        sb.append("PAGECOUNT int,");
        sb.append("BOOKCHAPTERID int,");
        sb.append("DOWNLOADFLAG bit DEFAULT 0,");// 是否存储了
        sb.append("ATTACHDATA blob,");
        sb.append("FILEVERSION int,");
        sb.append("TIME_STAMP nvarchar(30))");// 时间戳
        sql = sb.toString();
        db.execSQL(sql);

        sb = new StringBuilder();
        // The index on PARENTID serves the per-article page lookup by PARENTID in
        // convertOfflineDB.
        sb.append("create index IX_OFFLINEDATA on " + DATABASE_TABLE_OFFLINEDATA + "(PARENTID)");
        sql = sb.toString();
        db.execSQL(sql);
    }

}
