/*
 * Builds and migrates the app's SQLite file, named data.db unless a subclass passes another name,
 * and publishes its table names as the constants below. A new file goes through onCreate, which
 * runs every create step; each step uses IF NOT EXISTS and already lists the columns that the
 * ALTER steps add. An existing file goes through onUpgrade, which chooses create and ALTER steps
 * by the difference between the stored version and the subclass version, then passes a rescaled
 * version to onUpgradeDb for subclass work. Subclasses give only their own version, and
 * baseVersion is added before SQLiteOpenHelper sees it.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * DataBaseHelper, SQLiteOpenHelper的实现类。
 *
 */
public abstract class SQLiteDataBaseHelper extends SQLiteOpenHelper {
    /**
     * The two-argument constructor uses this as the file name, while the four-argument one accepts
     * any name.
     */
    protected static final String DB_NAME = "data.db";
    /**
     * The subclass's version before baseVersion is added; onUpgrade subtracts it from the stored
     * version to get its step counter.
     */
    private final int version;
    /**
     * Offset between subclass versions and the number SQLiteOpenHelper stores in the file: a
     * subclass version of 2 is stored as 8.
     */
    private static final int baseVersion = 6; //用于兼容老版本
    /**
     * Table names shared with the content adapters and data managers; the splash adapter, for one,
     * returns DATABASE_TABLE_SPLASH as its table.
     */
    public static final String DATABASE_TABLE_USER = "TB_USER";
    public static final String DATABASE_TABLE_PAGE = "TB_PAGE";
    public static final String DATABASE_TABLE_DOWNLOAD = "TB_DOWNLOAD";
    public static final String DATABASE_TABLE_HISTORY = "TB_HISTORY";
    public static final String DATABASE_TABLE_SPLASH = "TB_SPLASH";
    public static final String DATABASE_TABLE_CONFIG = "TB_CONFIG";
    public static final String DATABASE_TABLE_MODULEGROUP = "TB_MODULEGROUP";
    public static final String DATABASE_TABLE_MODULE = "TB_MODULE";
    public static final String DATABASE_TABLE_MODULEHISTORY = "TB_MODULEHISTORY";
    public static final String DATABASE_TABLE_USERINFO = "TB_USERINFO";
    public static final String DATABASE_TABLE_DRAFT = "TB_DRAFT";
    public static final String DATABASE_TABLE_IMCONTACT = "TB_IMCONTACT";
    public static final String DATABASE_TABLE_IMCONTACTMSG = "TB_IMCONTACTMSG";
    public static final String DATABASE_TABLE_USERACCOUNT = "TB_USERACCOUNT";
    /**
     * The four-argument constructor adds baseVersion. A caller's 1 reaches SQLiteOpenHelper as 7
     * and is stored in version as 1.
     */
    protected SQLiteDataBaseHelper(final Context context, final int version) {
        this(context, SQLiteDataBaseHelper.DB_NAME, null, version);
    }

    /**
     * SQLiteOpenHelper compares the sum passed here with the number stored in the file to choose
     * between onCreate, onUpgrade and downgrade handling, while the raw value stays in the field
     * for onUpgrade.
     */
    protected SQLiteDataBaseHelper(final Context context, final String name,
            final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, (version + baseVersion));
        this.version = version;
    }

    /**
     * Returns the same sum that was given to SQLiteOpenHelper, which is the number stored in the
     * file after it opens; a subclass version of 1 gives 7.
     */
    protected final int getDBVersion() {
        return version + baseVersion;
    }

    /**
     * Runs every create step in order on an empty file. createDB1 already calls createDB6, and the
     * second createDB6 call changes nothing because each statement uses IF NOT EXISTS. No modify
     * step runs here, since the new tables already contain the columns those steps add, and
     * onUpgradeDb is not called.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createDB1(db);
        createDB2(db);
        createDB3(db);
        createDB4(db);
        createDB6(db);
        createDB7(db);
    }

    /**
     * Declared final, so a subclass can add migration work only through onUpgradeDb, which runs
     * after the schema steps below.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // bv counts how far behind the file is. The later steps are cumulative, so a smaller bv
        // runs every step that follows, in order. Example: version 7 and oldVersion 8 give bv 1,
        // which runs modifyDB3, createDB3, createDB4, modifyDB4, modifyDB5, createDB6 and
        // createDB7. A negative bv runs the same steps as bv 0.
        int bv = oldVersion - version; //counter base version old
        // A bv of 0 or less also creates TB_USERINFO; a bv of 1 skips that but still adds the
        // history columns and the download table; a bv of 2 enters neither branch.
        if (bv <= 0) {
            createDB2(db);
            // modifyDB3 only alters TB_HISTORY and does not depend on createDB3. If TB_HISTORY is
            // missing, the ALTER throws and modifyDB3 swallows the error.
            modifyDB3(db);
            createDB3(db);
        } else if (bv == 1) {
            modifyDB3(db);
            createDB3(db);
        }

        // createDB4 runs before modifyDB4. When createDB3 has just run, TB_DOWNLOAD already has
        // STOPFLAG, so that ALTER fails and is caught; the TB_PAGE ALTER still runs because each
        // ALTER has its own try.
        if (bv < 3) {
            createDB4(db);
            modifyDB4(db);
        }

        if (bv < 4) {
            modifyDB5(db);
        }

        if (bv < 5) {
            createDB6(db);
        }

        // With a bv of 6 or more, every schema step is skipped and only onUpgradeDb runs.
        if (bv < 6) {
            createDB7(db);
        }

        // Converts the stored version back to the subclass scale and adds one, giving the first
        // subclass version still to apply: a stored 8 is subclass version 2, so v is 3.
        int v = (oldVersion - baseVersion) + 1;
        onUpgradeDb(db, v);
    }

    /**
     * 子类实现的更新数据库
     */
    protected void onUpgradeDb(SQLiteDatabase db, int oldVersion) {

    }

    /**
     * Creates the oldest tables (users, module groups, modules, splash entries, pages, history,
     * module history and config), already holding the columns the modify steps add, then the IM
     * tables through createDB6.
     */
    private void createDB1(SQLiteDatabase db) {
        // 创建用户信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_USER
                + " (" + BaseColumns._ID + " integer primary key autoincrement, " +
                "USERNAME nvarchar(200)," +
                "USERDATA blob," +
                "LASTLOGINTIME int64," +
                "ORDERNO int," +
                "TIME_STAMP int64" +
                ")");

        // Because of IF NOT EXISTS, repeating this in a later create pass changes nothing.
        db.execSQL("CREATE INDEX IF NOT EXISTS IX_USER on " + DATABASE_TABLE_USER + "(" +
                "USERNAME" + ")");

        //创建模块分组表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_MODULEGROUP
                + " (" + BaseColumns._ID + " integer primary key autoincrement, " +
                "NAME nvarchar(50)," +
                "ORDERNO int DEFAULT 0" +
                ")");

        //创建模块表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_MODULE
                + " (" + BaseColumns._ID + " integer primary key autoincrement, " +
                "CATEGORYID nvarchar(50)," +
                "NAME nvarchar(50)," +
                "TYPE nvarchar(8)," +
                "DESC nvarchar(256)," +
                "CATEGORY nvarchar(30)," +
                "SUBITEMS nvarchar(256)," +
                "CONTENTLIMITLEN int," +
                "REPLYCOUNT int," +
                "ARTICLECOUNT int," +
                "CLICKCOUNT int," +
                "MODULEGROUPID int," +
                " MODULEGROUPNAME nvarchar(50)," +
                "MODULEFLAG int DEFAULT 0," +
                "TIME_STAMP int64" +
                ")");

        //创建开屏广告表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_SPLASH + "(" +
                BaseColumns._ID + " integer primary key autoincrement, " +
                "FESTIVALID int," +
                "BEGIN_TIME nvarchar(20), " +
                "END_TIME nvarchar(20), " +
                "IMAGE_PATH nvarchar(100), " +
                "IMAGE_URL nvarchar(100)," +
                "TIME_STAMP int64" +
                ")");
        // Indexes FESTIVALID, the column that the splash manager's lookup and delete selections
        // filter on.
        db.execSQL("CREATE INDEX IF NOT EXISTS IX_SPLASH on " + DATABASE_TABLE_SPLASH + "(" +
                "FESTIVALID" + ")");

        //创建页面信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_PAGE
                + " (" +
                BaseColumns._ID + " integer primary key autoincrement, " +
                "TYPE int," +
                "URL nvarchar(256)," +
                "EXURL nvarchar(256)," +
                "CATEGORYID nvarchar(30)," +
                "NOTEID int," +
                "NOTEPAGELIST nvarchar(200)," +
                "ISOWNERVIEW BIT," +
                "PAGEINDEX int," +
                "PAGECOUNT int," +
                "STEPINDEX int," +
                "REPLYID int," +
                "SERVERPAGEINDEX int," +
                "SERVERPAGECOUNT int" +
                ")");

        // 创建浏览历史表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_HISTORY
                + " (" + BaseColumns._ID + " integer primary key autoincrement, " +
                "TYPE int," +
                "TITLE nvarchar(200), " +
                "URL nvarchar(256)," +
                "USERID int," +
                "PAGEINDEX int," +
                "PAGECOUNT int," +
                "HISDATA nvarchar(2000)," +
                "TIME_STAMP int64," +
                "CATEGORYID nvarchar(30)," +
                "NOTEID int," +
                "CATEGORYNAME nvarchar(50)" +
                ")");

        // EXTCOLUMN1 to EXTCOLUMN4 have no declared type here, which SQLite accepts; on upgraded
        // files modifyDB5 adds them as nvarchar(50).
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_MODULEHISTORY
                + " (" + BaseColumns._ID + " integer primary key autoincrement, " +
                "CATEGORYID nvarchar(10)," +
                "NAME nvarchar(200), " +
                "CATEGORYDESC nvarchar(200)," +
                "MICROBBSTYPE int," +
                "CHIEFNAME nvarchar(50)," +
                "USERID int," +
                "VISITCOUNT int," +
                "TIME_STAMP int64," +
                "EXTCOLUMN1," +
                "EXTCOLUMN2," +
                "EXTCOLUMN3," +
                "EXTCOLUMN4" +
                ")");

        //创建系统参数配置表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_CONFIG + " (" +
                BaseColumns._ID + " integer primary key autoincrement, " +
                "CONFIGNAME nvarchar(500), " +
                "CONFIGVALUE nvarchar(200)" +
                ")");
        // A plain, non-unique index, so the same CONFIGNAME can appear in more than one row.
        db.execSQL("CREATE INDEX IF NOT EXISTS IX_CONFIG on " + DATABASE_TABLE_CONFIG + "(" +
                "CONFIGNAME" + ")");
        // Ensures the IM tables exist after createDB1 alone; the later createDB6 call in onCreate
        // then finds them already present.
        createDB6(db);
    }

    /**
     * Creates the user profile table with two separate indexes, one on USERID and one on USERNAME;
     * onCreate and the upgrade path with a bv of 0 or less call it.
     */
    private void createDB2(SQLiteDatabase db) {
        // 创建用户基本信息
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_USERINFO + " (" + BaseColumns._ID
                + " integer primary key autoincrement, " +
                "USERID int," +
                "USERNAME nvarchar(30), " +
                "FREETEXT nvarchar(30)," +
                "VIP bit," +
                "VIP_DESCRIPTION nvarchar(500), " +
                "SEX nvarchar(10), " +
                "CITY nvarchar(10), " +
                "PROVINCE nvarchar(10), " +
                "BIRTHDAY nvarchar(20)," +
                "REGISTERDATE nvarchar(20)," +
                "ABOUTME nvarchar(120), " +
                "ADDRESS nvarchar(20), " +
                "DESC nvarchar(30), " +
                "POSTCOUNT int," +
                "TWEETCOUNT int," +
                "ATMECOUNT int," +
                "COMMENTCOUNT int," +
                "LIKECOUNT int," +
                "MARKCOUNT int," +
                "ARTICLECOUNT int," +
                "REPLYCOUNT int, " +
                "FANSCOUNT int," +
                "FOLLOWCOUNT int," +
                "FRIENDCOUNT int," +
                "TIME_STAMP int64" +
                ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS IX_USERINFO on " + DATABASE_TABLE_USERINFO + "(" +
                "USERID" + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS IX_USERINFO_NAME on " + DATABASE_TABLE_USERINFO + "(" +
                "USERNAME" + ")");
    }

    /**
     * Adds three history columns inside a single try. Once one ALTER throws, for instance because
     * its column already exists, the ALTERs after it are not attempted; the Throwable is printed
     * and the upgrade continues.
     */
    private void modifyDB3(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_HISTORY + " ADD COLUMN " +
                    "CATEGORYID nvarchar(30)");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_HISTORY + " ADD COLUMN " +
                    "NOTEID INT");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_HISTORY + " ADD COLUMN " +
                    "CATEGORYNAME nvarchar(50)");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * STOPFLAG is part of this definition, and DOWNLOADSTATE, DOWNLOADFLAG, STOPFLAG and USERID
     * default to 0 when an insert omits them.
     */
    private void createDB3(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_DOWNLOAD
                + " (" + BaseColumns._ID + " integer primary key autoincrement, " +
                "TYPE int," +
                "URL nvarchar(256)," +
                "CATEGORYID nvarchar(30)," +
                "NOTEID int," +
                "TITLE nvarchar(200)," +
                "WRITERID nvarchar(200)," +
                "WRITER nvarchar(200)," +
                "CATEGORYNAME nvarchar(100)," +
                "PAGEINDEX int," +
                "PAGECOUNT int," +
                "BOOKCHAPTERID int," +
                "DOWNLOADSTATE int DEFAULT 0," +
                "DOWNLOADFLAG bit DEFAULT 0," +
                "STOPFLAG bit DEFAULT 0," +
                "FILEVERSION int," +
                "USERID int DEFAULT 0," +
                "FILE_INDEX int," +
                "SDOFFLINEID int," +
                "TIME_STAMP int64" +
                ")");
    }

    /**
     * Draft table, indexed on TIME_STAMP.
     */
    private void createDB4(SQLiteDatabase db) {
        //创建草稿表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_DRAFT + " (" + BaseColumns._ID
                + " integer primary key autoincrement, " +
                "USERID int," +
                "TITLE nvarchar(30), " +
                "CONTENT nvarchar(30)," +
                "TYPE int," +
                "TIME_STAMP int64," +
                "EXCOCLUM1 nvarchar(200)," +
                "EXCOCLUM2 nvarchar(200)" +
                ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS IX_DRAFT on " + DATABASE_TABLE_DRAFT + "(" +
                "TIME_STAMP" + ")");
    }

    /**
     * Each ALTER has its own try, so a failure on TB_PAGE, such as REPLYID already existing, does
     * not stop the TB_DOWNLOAD change.
     */
    private void modifyDB4(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_PAGE + " ADD COLUMN " +
                    "REPLYID int");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_DOWNLOAD + " ADD COLUMN " +
                    "STOPFLAG bit DEFAULT 0");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Uses the same single-try pattern as modifyDB3 for the module history columns, so the first
     * failing ALTER ends the block.
     */
    private void modifyDB5(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_MODULEHISTORY + " ADD COLUMN " +
                    "CATEGORYDESC nvarchar(200)");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_MODULEHISTORY + " ADD COLUMN " +
                    "MICROBBSTYPE int");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_MODULEHISTORY + " ADD COLUMN " +
                    "CHIEFNAME nvarchar(50)");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_MODULEHISTORY + " ADD COLUMN " +
                    "EXTCOLUMN1 nvarchar(50)");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_MODULEHISTORY + " ADD COLUMN " +
                    "EXTCOLUMN2 nvarchar(50)");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_MODULEHISTORY + " ADD COLUMN " +
                    "EXTCOLUMN3 nvarchar(50)");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_MODULEHISTORY + " ADD COLUMN " +
                    "EXTCOLUMN4 nvarchar(50)");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    //创建IM表
    private void createDB6(SQLiteDatabase db) {
        //IM联系人表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_IMCONTACT + " (" +
                BaseColumns._ID + " integer primary key autoincrement," +
                "USERID int," +
                " OTHERUSERID int," +
                "OTHERUSERNAME nvarchar(200)," +
                "UNREADCOUNT int," +
                "TYPE int," +
                "MESSAGECOUNT int," +
                "CONTENT nvarchar(200)," +
                "MESSAGEID int," +
                "MESSAGETYPE int," +
                "LASTMESSAGETIME int64," +
                "DURATION int," +
                "FILETYPE int," +
                "TIME_STAMP int64," +
                "EXTCOLUMN1 nvarchar(50)," +
                "EXTCOLUMN2 nvarchar(50)," +
                "EXTCOLUMN3 nvarchar(50)," +
                "EXTCOLUMN4 nvarchar(50)" +
                ")");
        // Contacts are indexed by their owning USERID, while the message table below is indexed by
        // MESSAGETIME instead.
        db.execSQL("CREATE INDEX IF NOT EXISTS IX_IMCONTACT on " + DATABASE_TABLE_IMCONTACT + "(" +
                "USERID" + ")");

        //IM消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_IMCONTACTMSG + " (" +
                BaseColumns._ID + " integer primary key autoincrement," +
                "USERID int," +
                " OTHERUSERID int," +
                "OTHERUSERNAME nvarchar(200)," +
                "SYSMESSAGEID nvarchar(50)," +
                "ORIENTATION int," +
                "TITLE nvarchar(20)," +
                "CONTENT nvarchar(50)," +
                "MEDIAFLAG int," +
                "PICTURES nvarchar(50)," +
                "FILEID nvarchar(50)," +
                "FILENAME nvarchar(50)," +
                "FILEEXTNAME nvarchar(50)," +
                "MESSAGECOUNT int," +
                "FILEPATH nvarchar(50)," +
                "FILETYPE int," +
                "AUDIOPLAYED bit," +
                "DURATION int," +
                "MESSAGETYPE int," +
                "MESSAGETIME int64," +
                "READTIME int64," +
                "SENDSTATUS int," +
                "HTMLFLAG bit," +
                "PENDINGFLAG bit DEFAULT 0," +
                "TIME_STAMP int64," +
                "EXTCOLUMN1 nvarchar(50)," +
                "EXTCOLUMN2 nvarchar(50)," +
                "EXTCOLUMN3 nvarchar(50)," +
                "EXTCOLUMN4 nvarchar(50)" +
                ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS IX_IMCONTACTMSG on " + DATABASE_TABLE_IMCONTACTMSG + "(" +
                "MESSAGETIME" + ")");
    }

    /**
     * Column names come from UserAccountColumnItems, so code that reads those constants matches
     * this schema; DELETEFLAG defaults to 0.
     */
    private void createDB7(SQLiteDatabase db) {
        //用户账户表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_USERACCOUNT + " (" +
                BaseColumns._ID + " integer primary key autoincrement, " +
                UserAccountColumnItems.NAME + " nvarchar(200)," +
                UserAccountColumnItems.USERID + " nvarchar(200)," +
                UserAccountColumnItems.MOBILENUMBER + " nvarchar(200)," +
                UserAccountColumnItems.DELETEFLAG + " bit DEFAULT 0," +
                UserAccountColumnItems.ORDERNO + " int," +
                UserAccountColumnItems.TIME_STAMP + " int64," +
                "EXTCOLUMN1 nvarchar(50)," +
                "EXTCOLUMN2 nvarchar(50)," +
                "EXTCOLUMN3 nvarchar(50)," +
                "EXTCOLUMN4 nvarchar(50)" +
                ")");
    }
}
