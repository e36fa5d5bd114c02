/*
 * Defines the schema of the local SQLite database "data.db" at version 6 and builds it both on
 * first creation and through the base helper's upgrade hook. Creation runs the base helper's own
 * setup, then builds the tag and click-history tables, the module visit history table and the
 * draft table. The upgrade hook runs the same steps and also the user info step, which creates
 * TB_USERINFO and TB_DOWNLOAD and adds columns to TB_HISTORY. Every step can run again on an
 * existing database because tables are created only if missing, except the draft table, which is
 * dropped first.
 */
package cn.ralvonex.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvonex.data.AbstractDatabaseHelper;

/**
 * 数据库操作基类
 */
public class DataOpenHelper extends AbstractDatabaseHelper {

    /**
     * 构造函数
     * 
     * @param context Context
     */
    protected DataOpenHelper(Context context) {
        // Defaults to the file "data.db" at schema version 6 with no cursor factory; the version
        // is the number the base helper compares against the stored one to decide on an upgrade.
        this(context, "data.db", null, 6);
    }

    /**
     * 构造函数
     * 
     * @param context Context
     * @param name String
     * @param factory CursorFactory
     * @param version int 数据库版本
     */
    protected DataOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /*
     * (non-Javadoc)
     * @see
     * cn.ralvonex.data.AbstractDatabaseHelper#onCreate(android.database.sqlite
     * .SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base helper builds its own schema first, and the app tables follow.
        super.onCreate(db);
        createBaseTables(db);
        addHistoryColumns(db);
        createDownloadTable(db);
    }

    /*
     * (non-Javadoc)
     * @see
     * cn.ralvonex.data.AbstractDatabaseHelper#onUpgradeHook(android.database.sqlite
     * .SQLiteDatabase, int)
     */
    @Override
    protected void onUpgradeHook(SQLiteDatabase db, int oldVersion) {
        // Runs the same steps whatever oldVersion is, which works because each one either skips
        // existing tables or ignores failed column additions; the draft step still drops TB_DRAFT,
        // so saved drafts are cleared on every upgrade.
        createBaseTables(db);
        createUserInfoTable(db);
        addHistoryColumns(db);
        createDownloadTable(db);
    }

    /**
     * 创建标签表和帖子点击记录表
     * 
     * @param db
     */
    private void createBaseTables(SQLiteDatabase db) {
        // TIME_STAMP holds epoch milliseconds, as written by the history helpers, so it can be
        // compared and sorted numerically.
        String sql = "CREATE TABLE IF NOT EXISTS TB_NOTETAG (_id integer primary key autoincrement,"
                + " TAGWORD nvarchar(20), VISITCOUNT int, TIME_STAMP int64)";
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS TB_NOTECLICKHISTORY (_id integer primary key autoincrement,"
                + " CATEGORYID nvarchar(30), NOTEID int, HASHCODE int64, TIME_STAMP int64)";
        db.execSQL(sql);
    }

    /**
     * 创建用户表、下载表，并为历史表添加字段
     *
     * @param db
     */
    private void createUserInfoTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS TB_USERINFO (_id integer primary key autoincrement, " +
                "USERID int,USERNAME nvarchar(30), FREETEXT nvarchar(30),VIP bit,VIP_DESCRIPTION nvarchar(500), SEX nvarchar(10), " +
                "CITY nvarchar(10), PROVINCE nvarchar(10), BIRTHDAY nvarchar(20),REGISTERDATE nvarchar(20)," +
                "ABOUTME nvarchar(120), ADDRESS nvarchar(20), DESC nvarchar(30), POSTCOUNT int,TWEETCOUNT int" +
                ",ATMECOUNT int,COMMENTCOUNT int,LIKECOUNT int,MARKCOUNT int,ARTICLECOUNT int,REPLYCOUNT int, " +
                "FANSCOUNT int,FOLLOWCOUNT int,FRIENDCOUNT int,TIME_STAMP int64)";
        db.execSQL(sql);
        sql = "CREATE INDEX IF NOT EXISTS IX_USERINFO on TB_USERINFO(USERID)";
        db.execSQL(sql);
        sql = "CREATE INDEX IF NOT EXISTS IX_USERINFO_NAME on TB_USERINFO(USERNAME)";
        db.execSQL(sql);
        // SQLite rejects ADD COLUMN when the column already exists or TB_HISTORY is missing.
        // Catching the error keeps the download table below from being skipped, but the first
        // failing ALTER also skips the ALTERs after it.
        try {
            sql = "ALTER TABLE TB_HISTORY ADD COLUMN CATEGORYID nvarchar(30)";
            db.execSQL(sql);
            sql = "ALTER TABLE TB_HISTORY ADD COLUMN NOTEID INT";
            db.execSQL(sql);
            sql = "ALTER TABLE TB_HISTORY ADD COLUMN CATEGORYNAME nvarchar(50)";
            db.execSQL(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // TB_DOWNLOAD is created here, on the upgrade path only; the DEFAULT 0 columns start new
        // rows as not downloaded and not stopped.
        sql = "CREATE TABLE IF NOT EXISTS TB_DOWNLOAD (_id integer primary key autoincrement, "
                + "TYPE int,"
                + "URL nvarchar(256),"
                + "CATEGORYID nvarchar(30),"
                + "NOTEID int,"
                + "TITLE nvarchar(200)," // 标题
                + "WRITERID nvarchar(200)," // 作者ID
                + "WRITER nvarchar(200)," // 作者
                + "CATEGORYNAME nvarchar(100),"
                + "PAGEINDEX int,PAGECOUNT int,BOOKCHAPTERID int," +
                "DOWNLOADSTATE int DEFAULT 0," + "DOWNLOADFLAG bit DEFAULT 0,"
                + "STOPFLAG bit DEFAULT 0,"
                + "FILEVERSION int," +
                "USERID int DEFAULT 0,"
                + "FILE_INDEX int," +
                "SDOFFLINEID int," + "TIME_STAMP int64)";
        db.execSQL(sql);
    }

    /**
     * 创建模块历史浏览记录表
     *
     * @param db
     */
    private void addHistoryColumns(SQLiteDatabase db) {
        // Despite its name, this method only creates the module visit history table, keyed in
        // practice by CATEGORYID.
        String sql = "CREATE TABLE IF NOT EXISTS TB_MODULEVISITHISTORY (_id integer primary key autoincrement, "
                + "CATEGORYID nvarchar(30),"
                + " CATEGORYNAME nvarchar(50),"
                + " VISITCOUNT int,"
                + "TIME_STAMP int64)";
        db.execSQL(sql);
    }

    /**
     * 重建草稿表格
     *
     * @param db
     */
    private void createDownloadTable(SQLiteDatabase db) {
        // Dropping first makes the CREATE below always build a fresh, empty TB_DRAFT with the
        // current columns, discarding any existing drafts.
        String sql = "Drop table if exists TB_DRAFT";
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS TB_DRAFT (_id integer primary key autoincrement," +
                "USERID int," +
                "TITLE TEXT," +     // 标题
                "CONTENT TEXT," +   // 内容
                "CATEGORYID nvarchar(50),"  +
                "NOTEID nvarchar(50),"  +
                "NAME nvarchar(50),"        +
                "CATEGORY nvarchar(30)," +
                "TYPE int," +
                "IMAGEPATH TEXT," +// 图片
                "VOICEPATH TEXT," +// 声音
                "VOICETIME int," +  //录音时间
                "TIME_STAMP int64)";
        db.execSQL(sql);
    }

}
