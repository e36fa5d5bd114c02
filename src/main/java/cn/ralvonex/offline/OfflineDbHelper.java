/*
 * Creates and upgrades the SQLite database behind the offline provider at schema version 14, with
 * the tables TB_DOWNLOAD and TB_DOWNLOADDATA. The constructor used sets a flag that chooses
 * between two TB_DOWNLOAD layouts. The same flag makes the upgrade steps skip the TB_DOWNLOAD
 * column changes meant only for the longer layout. A new database gets the final tables from
 * onCreate, while an older one passes through onUpgrade, whose column steps tolerate columns that
 * already exist.
 */
package cn.ralvonex.offline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线存储DB定义
 */
public class OfflineDbHelper extends SQLiteOpenHelper {
    /**
     * False for the one-argument constructor and true for the named one. When true, TB_DOWNLOAD is
     * created without STOPFLAG, FILE_INDEX, SDOFFLINEID, LAST_UPDATETIME, HASNEW, LAST_REPLY_TIME
     * or EXT1 to EXT3, and addSyncColumns and addReplyColumns add none of them.
     */
    private final boolean extendedSchema;

    /**
     * Opens offline.db with the longer TB_DOWNLOAD layout; the provider's createDbHelper uses this
     * constructor.
     */
    public OfflineDbHelper(Context context) {
        super(context, "offline.db", null, 14);
        this.extendedSchema = false;
    }

    /**
     * The database name and cursor factory come from the caller; the version stays 14 and the
     * shorter TB_DOWNLOAD layout is used.
     */
    public OfflineDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 14);
        this.extendedSchema = true;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // A new file is created directly at version 14, so no upgrade step runs for it.
        createTables(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldV, final int newV) {
        // Only one branch runs, so each branch lists every step from its version up to 14, and a
        // new version must add its step to every branch. Below 11 the tables are created where
        // missing, and CREATE TABLE IF NOT EXISTS leaves an existing table unchanged, so the
        // column steps follow. newV is not consulted.
        if (oldV < 11) {
            createTables(db);
            addCategoryAndNoteColumns(db);
            addSyncColumns(db);
            addReplyColumns(db);
        } else if (oldV < 12) {
            addCategoryAndNoteColumns(db);
            addSyncColumns(db);
            addReplyColumns(db);
        } else if (oldV < 13) {
            addSyncColumns(db);
            addReplyColumns(db);
        } else if (oldV < 14) {
            addReplyColumns(db);
        }
    }

    private void createTables(final SQLiteDatabase db) {
        createDownloadTable(db);
        createDataTable(db);
    }

    /**
     * Both statements use IF NOT EXISTS, so running this where the table and index already exist
     * does nothing. addSyncColumns calls this inside a catch.
     */
    protected void createDataTable(final SQLiteDatabase db) {
        String createString = "CREATE TABLE IF NOT EXISTS TB_DOWNLOADDATA ("
                + "_id integer primary key autoincrement, PARENTID int,"
                + "CATEGORYID nvarchar(30),NOTEID int,"
                + "PAGEINDEX int,"
                + "NOTEDATA blob,TIME_STAMP int64)";

        db.execSQL(createString);
        String indexString = "create index IF NOT EXISTS IX_DOWNLOADDATA on TB_DOWNLOADDATA"
                + "(PARENTID)";
        db.execSQL(indexString);
    }

    /**
     * The default statement already holds every column the upgrade steps add, so a new database
     * needs none of those steps.
     */
    protected void createDownloadTable(final SQLiteDatabase db) {
        String createString = "CREATE TABLE IF NOT EXISTS TB_DOWNLOAD ("
                + "_id integer primary key autoincrement, TYPE int,"
                + "URL nvarchar(256),CATEGORYID nvarchar(30),NOTEID"
                + " int,TITLE nvarchar(200),WRITERID nvarchar(200),WRITER"
                + " nvarchar(200),CATEGORYNAME nvarchar(100),PAGEINDEX int,"
                + "PAGECOUNT int,BOOKCHAPTERID int,"
                + "DOWNLOADSTATE int DEFAULT 0,"
                + "DOWNLOADFLAG bit DEFAULT 0,ATTACHDATA blob,"
                + "FILEVERSION int,USERID int DEFAULT 0,"
                + "STOPFLAG bit DEFAULT 0,FILE_INDEX int,"
                + "SDOFFLINEID int,LAST_UPDATETIME int64,TIME_STAMP"
                + " int64,"
                + "HASNEW bit DEFAULT 0,LAST_REPLY_TIME int64,"
                + "EXT1 nvarchar(100),"
                + "EXT2 nvarchar(100),EXT3 nvarchar(100))";

        // For the shorter layout the whole statement is replaced, not extended.
        if (extendedSchema) {
            createString = "CREATE TABLE IF NOT EXISTS "
                    + "TB_DOWNLOAD"
                    + " (_id integer primary key autoincrement, TYPE int,"
                    + "URL nvarchar(256),"
                    + "CATEGORYID nvarchar(30),"
                    + "NOTEID int,"
                    + "TITLE nvarchar(200),"
                    + "WRITERID nvarchar(200),"
                    + "WRITER nvarchar(200),CATEGORYNAME nvarchar(100),"
                    + "PAGEINDEX int,"
                    + "PAGECOUNT int,"
                    + "BOOKCHAPTERID int,DOWNLOADSTATE int DEFAULT "
                    + "0,DOWNLOADFLAG bit DEFAULT 0,"
                    + "ATTACHDATA blob,FILEVERSION int,USERID int DEFAULT 0,"
                    + "TIME_STAMP int64)";
        }

        db.execSQL(createString);
    }

    /**
     * Each statement has its own try, so NOTEID is still added when CATEGORYID already exists.
     */
    private void addCategoryAndNoteColumns(final SQLiteDatabase db) {

        try {
            db.execSQL("ALTER TABLE TB_DOWNLOAD"
                    + " ADD COLUMN CATEGORYID"
                    + " nvarchar(30)");
        } catch (Throwable e) {
            // A failed ALTER is only logged. onUpgrade still returns normally, and the helper
            // records version 14 either way.
            e.printStackTrace();
        }
        try {
            db.execSQL("ALTER TABLE TB_DOWNLOAD"
                    + " ADD COLUMN NOTEID"
                    + " INT");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each ALTER has its own try because SQLite rejects adding a column that already exists, and
     * one failure must not stop the rest. The TB_DOWNLOADDATA columns are added for both schemas.
     */
    private void addSyncColumns(final SQLiteDatabase db) {
        if (!extendedSchema) {
            try {
                db.execSQL("ALTER TABLE TB_DOWNLOAD"
                        + " ADD COLUMN STOPFLAG"
                        + " bit DEFAULT 0");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE TB_DOWNLOAD"
                        + " ADD COLUMN LAST_UPDATETIME int64");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE TB_DOWNLOAD"
                        + " ADD COLUMN ATTACHDATA"
                        + " blob");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // In the default layout TB_DOWNLOADDATA is created here if it is missing. That
            // statement already includes CATEGORYID and NOTEID, so the two ALTERs below then fail
            // and are caught.
            try {
                createDataTable(db);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            db.execSQL("ALTER TABLE TB_DOWNLOADDATA"
                    + " ADD COLUMN CATEGORYID"
                    + " nvarchar(30)");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("ALTER TABLE TB_DOWNLOADDATA"
                    + " ADD COLUMN NOTEID"
                    + " INT");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the reply columns and EXT1 to EXT3 to the longer layout, each in its own try so that
     * one existing column does not stop the rest. The shorter layout gets nothing here.
     */
    private void addReplyColumns(final SQLiteDatabase db) {
        if (!extendedSchema) {
            try {
                db.execSQL("ALTER TABLE TB_DOWNLOAD"
                        + " ADD COLUMN HASNEW"
                        + " bit DEFAULT 0");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE TB_DOWNLOAD"
                        + " ADD COLUMN LAST_REPLY_TIME int64");
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE TB_DOWNLOAD"
                        + " ADD COLUMN EXT1"
                        + " nvarchar(100)");
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE TB_DOWNLOAD"
                        + " ADD COLUMN EXT2"
                        + " nvarchar(100)");
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE TB_DOWNLOAD"
                        + " ADD COLUMN EXT3"
                        + " nvarchar(100)");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
