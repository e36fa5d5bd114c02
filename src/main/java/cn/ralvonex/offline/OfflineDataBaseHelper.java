/*
 * Creates and upgrades the SQLite schema of the offline store, which has a download index table
 * and a download data table. The constructor chooses between two databases. The default offline.db
 * has an index table with extra columns for a stop flag, file index, SD row id and update time. A
 * database opened under a caller-given name is flagged as SD card and leaves those columns out.
 * onUpgrade brings older versions up to 13 by chaining the same create and alter steps, printing
 * and swallowing failures so that one existing column does not abort the upgrade.
 */
package cn.ralvonex.offline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线数据库操作类主类
 */

public class OfflineDataBaseHelper extends SQLiteOpenHelper {
    /**
     * 数据库名称
     */
    public static final String DB_FILENAME = "offline";
    /**
     * 数据库版本
     */
    public static final int DB_VERSION = 13;
    /**
     * 离线数据表名称
     */
    public static final String DATABASE_TABLE_DOWNLOADDATA = "TB_DOWNLOADDATA";
    /**
     * 离线索引数据库表名称
     */
    public static final String DATABASE_TABLE_DOWNLOAD = "TB_DOWNLOAD";
    /**
     * 离线文件名称
     */
    public static final String DB_NAME = DB_FILENAME + ".db";
    /**
     * 标记，用于标记此离线数据库操作的类是运行在SD还是内存中
     */
    private final boolean mIsSDCard;

    /**
     * 构造函数，采用内存
     *
     * @param context 上下文
     */
    public OfflineDataBaseHelper(final Context context) {
        // A plain file name, which SQLiteOpenHelper places in the app's database directory.
        super(context, DB_NAME, null, DB_VERSION);
        mIsSDCard = false;
    }

    /**
     * 构造函数，采用SD卡路径
     *
     * @param context 上下文
     * @param name    名称
     * @param factory CursorFactory
     */
    public OfflineDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // name may be a full path; this flag decides which index schema createDownload and
        // modifyDB13 use.
        super(context, name, factory, DB_VERSION);
        mIsSDCard = true;
    }

    /**
     * 用于当数据库第一次创建时调用
     *
     * @param db db
     * @see SQLiteOpenHelper#onCreate
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createDB13(db);
    }

    /**
     * 用于当数据库文件已经存在，但版本变化时调用
     *
     * @param db         db
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions 11 and 12 follow the chain: 11 runs modifyDB12 and then modifyDB13, 12 runs
        // only modifyDB13, and 13 or later runs nothing. Below 11 the create path runs instead,
        // and because its table statements use IF NOT EXISTS, tables that already exist are left
        // as they are.
        if (oldVersion < 11) {//版本小于11时，全部重建
            createDB13(db);
        } else if (oldVersion < 12) {//版本小于12时，增加列
            modifyDB12(db);
            modifyDB13(db);
        } else if (oldVersion < 13) {//版本小于13时，增加列，新建索引
            modifyDB13(db);
        }
    }

    /**
     * Used both for a new database and for upgrades from versions below 11.
     */
    private void createDB13(SQLiteDatabase db) {
        createDownload(db);
        createDownloadData(db);
    }

    protected void createDownloadData(SQLiteDatabase db) {

        // 离线数据
        StringBuilder builder = new StringBuilder();
        // SQLite maps these types by affinity: int64 contains INT and becomes integer, nvarchar
        // contains CHAR and becomes text, and blob stays blob. The declared lengths are not
        // enforced.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(DATABASE_TABLE_DOWNLOADDATA)
                .append(" (_id integer primary key autoincrement, ").append("PARENTID").append(" int,")
                .append(OfflineColumnItems.CATEGORYID).append(" nvarchar(30),").append(OfflineColumnItems.NOTEID).append(" int,")
                .append(OfflineColumnItems.PAGEINDEX).append(" int,").append("NOTEDATA").append(" blob,")
                .append(OfflineColumnItems.TIME_STAMP).append(" int64)");
        db.execSQL(builder.toString());
        // Indexes PARENTID for queries that filter or join on it; unlike the table statement, this
        // one has no IF NOT EXISTS.
        db.execSQL("create index IX_DOWNLOADDATA on " + DATABASE_TABLE_DOWNLOADDATA + "(" + "PARENTID"
                + ")");

    }

    protected void createDownload(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();

        // 离线索引信息
        if (mIsSDCard) {
            // The SD card schema ends with USERID and TIME_STAMP, while the default database also
            // adds STOPFLAG, FILE_INDEX, SDOFFLINEID and LAST_UPDATETIME. Both give DOWNLOADSTATE,
            // DOWNLOADFLAG and USERID a default of 0, and bit gets numeric affinity in SQLite.
            builder.append("CREATE TABLE IF NOT EXISTS ").append(DATABASE_TABLE_DOWNLOAD)
                    .append(" (_id integer primary key autoincrement, ").append(OfflineColumnItems.TYPE).append(" int,")
                    .append(OfflineColumnItems.URL).append(" nvarchar(256),").append(OfflineColumnItems.CATEGORYID)
                    .append(" nvarchar(30),").append(OfflineColumnItems.NOTEID).append(" int,").append(OfflineColumnItems.TITLE)
                    .append(" nvarchar(200),").append(OfflineColumnItems.WRITERID).append(" nvarchar(200),").append(OfflineColumnItems.WRITER)
                    .append(" nvarchar(200),").append(OfflineColumnItems.CATEGORYNAME).append(" nvarchar(100),")
                    .append(OfflineColumnItems.PAGEINDEX).append(" int,").append(OfflineColumnItems.PAGECOUNT).append(" int,")
                    .append(OfflineColumnItems.BOOKCHAPTERID).append(" int,").append(OfflineColumnItems.DOWNLOADSTATE)
                    .append(" int DEFAULT 0,").append(OfflineColumnItems.DOWNLOADFLAG).append(" bit DEFAULT 0,")
                    .append(OfflineColumnItems.ATTACHDATA).append(" blob,").append(OfflineColumnItems.FILEVERSION).append(" int,")
                    .append(OfflineColumnItems.USERID).append(" int DEFAULT 0,").append(OfflineColumnItems.TIME_STAMP)
                    .append(" int64)");
        } else {
            builder.append("CREATE TABLE IF NOT EXISTS ").append(DATABASE_TABLE_DOWNLOAD)
                    .append(" (_id integer primary key autoincrement, ").append(OfflineColumnItems.TYPE).append(" int,")
                    .append(OfflineColumnItems.URL).append(" nvarchar(256),").append(OfflineColumnItems.CATEGORYID)
                    .append(" nvarchar(30),").append(OfflineColumnItems.NOTEID).append(" int,").append(OfflineColumnItems.TITLE)
                    .append(" nvarchar(200),").append(OfflineColumnItems.WRITERID).append(" nvarchar(200),").append(OfflineColumnItems.WRITER)
                    .append(" nvarchar(200),").append(OfflineColumnItems.CATEGORYNAME).append(" nvarchar(100),")
                    .append(OfflineColumnItems.PAGEINDEX).append(" int,").append(OfflineColumnItems.PAGECOUNT).append(" int,")
                    .append(OfflineColumnItems.BOOKCHAPTERID).append(" int,").append(OfflineColumnItems.DOWNLOADSTATE)
                    .append(" int DEFAULT 0,").append(OfflineColumnItems.DOWNLOADFLAG).append(" bit DEFAULT 0,")
                    .append(OfflineColumnItems.ATTACHDATA).append(" blob,").append(OfflineColumnItems.FILEVERSION).append(" int,")
                    .append(OfflineColumnItems.USERID).append(" int DEFAULT 0,").append(OfflineColumnItems.STOPFLAG)
                    .append(" bit DEFAULT 0,").append(OfflineColumnItems.FILE_INDEX).append(" int,").append(OfflineColumnItems.SDOFFLINEID)
                    .append(" int,").append(OfflineColumnItems.LAST_UPDATETIME).append(" int64,").append(OfflineColumnItems.TIME_STAMP)
                    .append(" int64)");
        }
        db.execSQL(builder.toString());

    }

    /**
     * Adds CATEGORYID and NOTEID to the index table. Both share one try, so if the first fails,
     * for example because the column already exists, the second is skipped. Errors are printed and
     * swallowed.
     */
    private void modifyDB12(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_DOWNLOAD + " ADD COLUMN " + OfflineColumnItems.CATEGORYID + " nvarchar(30)");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_DOWNLOAD + " ADD COLUMN " + OfflineColumnItems.NOTEID + " INT");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void modifyDB13(SQLiteDatabase db) {
        //内存里才需要这些字段
        if (!mIsSDCard) {
            // Only the default database gets these columns; each ALTER has its own try, so one
            // column that already exists does not stop the rest.
            try {
                db.execSQL("ALTER TABLE " + DATABASE_TABLE_DOWNLOAD + " ADD COLUMN " + OfflineColumnItems.STOPFLAG + " bit DEFAULT 0");
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE " + DATABASE_TABLE_DOWNLOAD + " ADD COLUMN " + OfflineColumnItems.LAST_UPDATETIME + " int64");
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE " + DATABASE_TABLE_DOWNLOAD + " ADD COLUMN " + OfflineColumnItems.ATTACHDATA + " blob");
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                // Creates the data table if it is missing; if it already exists, the index
                // statement fails and the catch absorbs the error.
                createDownloadData(db);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Runs for both databases and adds CATEGORYID and NOTEID to the data table; as above, a
        // failure of the first skips the second.
        try {
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_DOWNLOADDATA + " ADD COLUMN " + OfflineColumnItems.CATEGORYID + " nvarchar(30)");
            db.execSQL("ALTER TABLE " + DATABASE_TABLE_DOWNLOADDATA + " ADD COLUMN " + OfflineColumnItems.NOTEID + " INT");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
