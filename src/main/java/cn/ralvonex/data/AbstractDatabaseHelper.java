/*
 * Creates and migrates the app's local SQLite schema. onCreate builds every table in one pass,
 * while onUpgrade replays numbered steps that each add a table or columns, so an older database
 * reaches the same layout. The version given to SQLiteOpenHelper is the subclass version plus
 * basis, which leaves the first six numbers to this class. Subclasses change the schema through
 * onUpgradeHook, since onUpgrade is final. Every CREATE uses IF NOT EXISTS and every ALTER sits in
 * a catch, so repeating a step on a database that already has the table or column does not throw
 * out of the upgrade.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库的升级只要在onUpgrade中加入代码即可：
 * 如果currentDBVersion < 1，则执行createUserInfoTable(db);如果currentDBVersion < 2,则执行createDownloadTable(db);
 */
public abstract class AbstractDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Subclass version with no basis added; onUpgrade subtracts it from the stored version to find
	 * which base steps are still due.
	 */
	private final int         version;

	// number of schema versions handled by this class, added on top of the subclass version
	private static final int  basis = 6;

	/**
	 * A subclass passing 3 makes SQLiteOpenHelper store and compare 9, so raising the subclass
	 * version by one is enough to trigger onUpgrade.
	 */
	protected AbstractDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version + basis);
		this.version = version;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The base tables already carry every column that the upgrade steps later add by ALTER, so
		// a fresh database needs none of those steps.
		createBaseTables(db);
		createUserInfoTable(db);
		createDownloadTable(db);
		createDraftTable(db);
		// Also run inside createBaseTables; this second call changes nothing.
		createImContactTables(db);
		createUserAccountTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Offset of the stored version against the current subclass version. With subclass version
		// 3 and a stored 5 the offset is 2: the steps guarded by < 1 and < 2 are skipped, and
		// those from < 3 to < 6 run.
		int currentDBVersion = oldVersion - version;
		// These are plain ifs, not else-if, so every step above the offset runs in ascending
		// order; an offset of 0 or below runs all six.
		if (currentDBVersion < 1) {
			createUserInfoTable(db);
		}
		if (currentDBVersion < 2) {
			addHistoryColumns(db);
			createDownloadTable(db);
		}
		if (currentDBVersion < 3) {
			// createDownloadTable already declares STOPFLAG, so when step 2 ran in the same
			// upgrade the STOPFLAG ALTER in the next call fails and is caught.
			createDraftTable(db);
			addPageAndDownloadColumns(db);
		}
		if (currentDBVersion < 4) {
			addModuleHistoryColumns(db);
		}
		if (currentDBVersion < 5) {
			createImContactTables(db);
		}
		if (currentDBVersion < 6) {
			createUserAccountTable(db);
		}
		// The hook gets oldVersion - 6, not currentDBVersion. For example, a stored 7 arrives
		// as 1. It runs after all of this class's steps.
		onUpgradeHook(db, oldVersion - basis);
	}

	/**
	 * Does nothing by default. A subclass overrides it for its own tables and compares the number
	 * it receives with its current version, the way a plain onUpgrade compares oldVersion.
	 */
	protected void onUpgradeHook(SQLiteDatabase db, int oldVersion) {
	}

	/**
	 * onUpgrade never calls this, so these tables exist only in databases first built by onCreate.
	 */
	private void createBaseTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_USER (_id integer primary key autoincrement, USERNAME nvarchar(200),"
				+ "USERDATA blob,LASTLOGINTIME int64,ORDERNO int,TIME_STAMP int64)");
		db.execSQL("CREATE INDEX IF NOT EXISTS IX_USER on TB_USER(USERNAME)");

		db.execSQL("CREATE TABLE IF NOT EXISTS TB_MODULEGROUP (_id integer primary key autoincrement, NAME nvarchar(50),"
				+ "ORDERNO int DEFAULT 0)");

		db.execSQL("CREATE TABLE IF NOT EXISTS TB_MODULE (_id integer primary key autoincrement, CATEGORYID nvarchar(50),NAME nvarchar(50),"
				+ "TYPE nvarchar(8),DESC nvarchar(256),CATEGORY nvarchar(30),SUBITEMS nvarchar(256),CONTENTLIMITLEN int,REPLYCOUNT int,"
				+ "ARTICLECOUNT int,CLICKCOUNT int,MODULEGROUPID int, MODULEGROUPNAME nvarchar(50),MODULEFLAG int DEFAULT 0,TIME_STAMP int64)");

		db.execSQL("CREATE TABLE IF NOT EXISTS TB_SPLASH(_id integer primary key autoincrement, FESTIVALID int,"
				+ "BEGIN_TIME nvarchar(20), END_TIME nvarchar(20), IMAGE_PATH nvarchar(100), IMAGE_URL nvarchar(100),TIME_STAMP int64)");
		db.execSQL("CREATE INDEX IF NOT EXISTS IX_SPLASH on TB_SPLASH(FESTIVALID)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_PAGE (_id integer primary key autoincrement, TYPE int,"
				+ "URL nvarchar(256),EXURL nvarchar(256),CATEGORYID nvarchar(30),NOTEID int,NOTEPAGELIST nvarchar(200),"
				+ "ISOWNERVIEW BIT,PAGEINDEX int,PAGECOUNT int,STEPINDEX int,REPLYID int,SERVERPAGEINDEX int,SERVERPAGECOUNT int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_HISTORY (_id integer primary key autoincrement, TYPE int,TITLE nvarchar(200), "
				+ "URL nvarchar(256),USERID int,PAGEINDEX int,PAGECOUNT int,HISDATA nvarchar(2000),TIME_STAMP int64,CATEGORYID nvarchar(30),NOTEID int,CATEGORYNAME nvarchar(50))");
		// EXTCOLUMN1 to EXTCOLUMN4 are declared without a type here, which SQLite accepts.
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_MODULEHISTORY (_id integer primary key autoincrement, CATEGORYID nvarchar(10),"
				+ "NAME nvarchar(200), CATEGORYDESC nvarchar(200),MICROBBSTYPE int,CHIEFNAME nvarchar(50),USERID int,VISITCOUNT int,TIME_STAMP int64,"
				+ "EXTCOLUMN1,EXTCOLUMN2,EXTCOLUMN3,EXTCOLUMN4)");
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_CONFIG (_id integer primary key autoincrement, CONFIGNAME nvarchar(500), CONFIGVALUE nvarchar(200))");
		db.execSQL("CREATE INDEX IF NOT EXISTS IX_CONFIG on TB_CONFIG(CONFIGNAME)");
		// The IM tables belong to the base set and are also created by step 5.
		createImContactTables(db);
	}

	/**
	 * Step 1; the two indexes serve lookups by USERID and by USERNAME.
	 */
	private void createUserInfoTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_USERINFO (_id integer primary key autoincrement, USERID int,USERNAME nvarchar(30), FREETEXT nvarchar(30),VIP bit,VIP_DESCRIPTION nvarchar(500), SEX nvarchar(10), "
				+ "CITY nvarchar(10), PROVINCE nvarchar(10), BIRTHDAY nvarchar(20),REGISTERDATE nvarchar(20),ABOUTME nvarchar(120), "
				+ "ADDRESS nvarchar(20), DESC nvarchar(30), "
				+ "POSTCOUNT int,TWEETCOUNT int,ATMECOUNT int,COMMENTCOUNT int,"
				+ "LIKECOUNT int,MARKCOUNT int,ARTICLECOUNT int,REPLYCOUNT int, "
				+ "FANSCOUNT int,FOLLOWCOUNT int,FRIENDCOUNT int,TIME_STAMP int64)");
		db.execSQL("CREATE INDEX IF NOT EXISTS IX_USERINFO on TB_USERINFO(USERID)");
		db.execSQL("CREATE INDEX IF NOT EXISTS IX_USERINFO_NAME on TB_USERINFO(USERNAME)");
	}

	/**
	 * All three ALTERs share one try. If the first fails, for instance because the column already
	 * exists, the other two are skipped and the error is only printed.
	 */
	private void addHistoryColumns(SQLiteDatabase db) {
		try {
			db.execSQL("ALTER TABLE TB_HISTORY ADD COLUMN CATEGORYID nvarchar(30)");
			db.execSQL("ALTER TABLE TB_HISTORY ADD COLUMN NOTEID INT");
			db.execSQL("ALTER TABLE TB_HISTORY ADD COLUMN CATEGORYNAME nvarchar(50)");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void createDownloadTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_DOWNLOAD (_id integer primary key autoincrement, TYPE int,URL nvarchar(256),"
				+ "CATEGORYID nvarchar(30),NOTEID int,TITLE nvarchar(200),WRITERID nvarchar(200),WRITER nvarchar(200),CATEGORYNAME nvarchar(100),"
				+ "PAGEINDEX int,PAGECOUNT int,BOOKCHAPTERID int,DOWNLOADSTATE int DEFAULT 0,DOWNLOADFLAG bit DEFAULT 0,STOPFLAG bit DEFAULT 0,"
				+ "FILEVERSION int,USERID int DEFAULT 0,FILE_INDEX int,SDOFFLINEID int,TIME_STAMP int64)");
	}

	private void createDraftTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_DRAFT (_id integer primary key autoincrement,USERID int,TITLE nvarchar(30), CONTENT nvarchar(30),TYPE int,TIME_STAMP int64,"
				+ "EXCOCLUM1 nvarchar(200),EXCOCLUM2 nvarchar(200))");
		db.execSQL("CREATE INDEX IF NOT EXISTS IX_DRAFT on TB_DRAFT(TIME_STAMP)");
	}

	private void addPageAndDownloadColumns(SQLiteDatabase db) {
		// Each ALTER has its own try, so the STOPFLAG addition still runs when the REPLYID one
		// fails.
		try {
			db.execSQL("ALTER TABLE TB_PAGE ADD COLUMN REPLYID int");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			db.execSQL("ALTER TABLE TB_DOWNLOAD ADD COLUMN STOPFLAG bit DEFAULT 0");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void addModuleHistoryColumns(SQLiteDatabase db) {
		// One try covers seven ALTERs, so a failure on any of them, such as a column already
		// present, skips the rest.
		try {
			db.execSQL("ALTER TABLE TB_MODULEHISTORY ADD COLUMN CATEGORYDESC nvarchar(200)");
			db.execSQL("ALTER TABLE TB_MODULEHISTORY ADD COLUMN MICROBBSTYPE int");
			db.execSQL("ALTER TABLE TB_MODULEHISTORY ADD COLUMN CHIEFNAME nvarchar(50)");
			db.execSQL("ALTER TABLE TB_MODULEHISTORY ADD COLUMN EXTCOLUMN1 nvarchar(50)");
			db.execSQL("ALTER TABLE TB_MODULEHISTORY ADD COLUMN EXTCOLUMN2 nvarchar(50)");
			db.execSQL("ALTER TABLE TB_MODULEHISTORY ADD COLUMN EXTCOLUMN3 nvarchar(50)");
			db.execSQL("ALTER TABLE TB_MODULEHISTORY ADD COLUMN EXTCOLUMN4 nvarchar(50)");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by onCreate directly, by createBaseTables and by step 5; IF NOT EXISTS on every
	 * statement keeps the repeats from failing.
	 */
	private void createImContactTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_IMCONTACT (_id integer primary key autoincrement,USERID int, OTHERUSERID int,OTHERUSERNAME nvarchar(200),"
				+ "UNREADCOUNT int,TYPE int,MESSAGECOUNT int,"
				+ "CONTENT nvarchar(200),MESSAGEID int,MESSAGETYPE int,LASTMESSAGETIME int64,DURATION int,FILETYPE int,TIME_STAMP int64,"
				+ "EXTCOLUMN1 nvarchar(50),EXTCOLUMN2 nvarchar(50),EXTCOLUMN3 nvarchar(50),EXTCOLUMN4 nvarchar(50))");
		db.execSQL("CREATE INDEX IF NOT EXISTS IX_IMCONTACT on TB_IMCONTACT(USERID)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_IMCONTACTMSG (_id integer primary key autoincrement,USERID int, OTHERUSERID int,OTHERUSERNAME nvarchar(200),SYSMESSAGEID nvarchar(50),ORIENTATION int,"
				+ "TITLE nvarchar(20),CONTENT nvarchar(50),MEDIAFLAG int,"
				+ "PICTURES nvarchar(50),FILEID nvarchar(50),FILENAME nvarchar(50),FILEEXTNAME nvarchar(50),MESSAGECOUNT int,FILEPATH nvarchar(50),"
				+ "FILETYPE int,AUDIOPLAYED bit,DURATION int,MESSAGETYPE int,MESSAGETIME int64,READTIME int64,SENDSTATUS int,HTMLFLAG bit,PENDINGFLAG bit DEFAULT 0,TIME_STAMP int64,"
				+ "EXTCOLUMN1 nvarchar(50),EXTCOLUMN2 nvarchar(50),EXTCOLUMN3 nvarchar(50),EXTCOLUMN4 nvarchar(50))");
		db.execSQL("CREATE INDEX IF NOT EXISTS IX_IMCONTACTMSG on TB_IMCONTACTMSG(MESSAGETIME)");
	}
	
	/**
	 * Step 6, the highest threshold, which equals basis.
	 */
	private void createUserAccountTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_USERACCOUNT (_id integer primary key autoincrement, USERNAME nvarchar(200),"
				+ "USERID nvarchar(200),MOBILENUMBER nvarchar(200),DELETEFLAG bit DEFAULT 0,ORDERNO int,TIME_STAMP int64,"
				+ "EXTCOLUMN1 nvarchar(50),EXTCOLUMN2 nvarchar(50),EXTCOLUMN3 nvarchar(50),EXTCOLUMN4 nvarchar(50))");
	}

}
