/*
 * Opens, or creates at version 12, the old tydata.db with the reply log, message, user and module
 * tables plus TB_OFFLINE, all built in onCreate by the createDB methods run in order. Every
 * statement uses IF NOT EXISTS, so running them against a database that already has some of these
 * tables adds only the missing ones. onUpgrade does nothing, so opening an older file only raises
 * its stored version to 12 without altering its tables.
 */
package cn.ralvonex.android.convert;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 表：日志（TB_REPLYLOG）<br>
 * 表：消息（TB_MESSAGE）<br>
 * 表：用户（TB_USER）<br>
 * 表：版块（TB_MODULE）<br>
 *
 */
public class OldDataSQLiteDataBaseHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 12;

    private static final String DB_NAME = "tydata.db";

    /**
     * The one-argument constructor fixes the name and version; the four-argument one lets a caller
     * point the helper at another file or version.
     */
    public OldDataSQLiteDataBaseHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public OldDataSQLiteDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDB1(db);
        createDB6(db);
        createDB9(db);
        createDB12(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createDB1(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS TB_REPLYLOG (ID integer primary key autoincrement, TITLE nvarchar(20), CONTENT nvarchar(1000))";
        // This TB_OFFLINE has no BOOKCHAPTERID, DOWNLOADFLAG, ATTACHDATA or FILEVERSION columns,
        // unlike the table that OfflineConverter reads from tyoffline.db.
        String sql1 = "CREATE TABLE IF NOT EXISTS TB_OFFLINE (ID integer primary key autoincrement, TYPE int,TITLE nvarchar(200),WRITER nvarchar(200),URL nvarchar(256),FILENAME nvarchar(256),PAGEINDEX int,PAGECOUNT int,TIME_STAMP nvarchar(30))";
        db.execSQL(sql);
        db.execSQL(sql1);
    }

    private void createDB6(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS TB_MESSAGE (ID integer primary key autoincrement, TYPE int,URL nvarchar(256),WEBURL nvarchar(256),TITLE nvarchar(256),ORDERNO int,TIME_STAMP nvarchar(30),EXPIREDTIME nvarchar(30),TIMEOUT int)";
        db.execSQL(sql);
    }

    private void createDB9(SQLiteDatabase db) {
        // TB_USER keeps user data as a blob and login state in four BIT flags; IX_USER indexes it
        // by USERNAME.
        String sql = "CREATE TABLE IF NOT EXISTS TB_USER (ID integer primary key autoincrement, ORDERNO int,USERNAME nvarchar(200),USERDATA blob,SAVEPASSWORDFLAG BIT,AUTOLOGINFLAG BIT,LOGINEDFLAG BIT,LASTLOGINEDFLAG BIT,TIME_STAMP INT)";
        String sql1 = "CREATE INDEX IF NOT EXISTS IX_USER on TB_USER(USERNAME)";
        db.execSQL(sql);
        db.execSQL(sql1);
    }

    private void createDB12(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS TB_MODULE (ID integer primary key autoincrement, CATEGORYID nvarchar(50),NAME nvarchar(50),TYPE int,DESC nvarchar(256),CATEGORY nvarchar(30),SUBITEMS nvarchar(256),"
                + "CONTENTLIMITLEN int,REPLYCOUNT int,ARTICLECOUNT int,CLICKCOUNT int,CREATETIME nvarchar(30))";
        db.execSQL(sql);
    }

}
