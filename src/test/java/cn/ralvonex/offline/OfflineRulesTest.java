/*
 * Checks the offline store that note downloads fill. Notes are added through
 * OfflineDownloadHelper.tryAddDownload, which returns a positive row id or a negative refusal
 * code, and are then looked up and deleted through OfflineDownloadDao by type and URL. The limit
 * test switches the external storage state between adds. The upgrade tests write raw SQLite files
 * at an old version, then open them through OfflineDbHelper and inspect the columns. The
 * conversion tests build the old app's offline file and run OfflineConverter on it.
 */
package cn.ralvonex.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.ralvonex.android.convert.OfflineConverter;
import cn.ralvonex.android.offline.OfflineDownloadHelper;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.util.EntityConverter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The offline store as the note screens' download button fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineRulesTest {
    /**
     * The Robolectric application context; both the store and the database paths of the old-file
     * helpers resolve against it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a fresh ForumNote in category "free" titled "Note <id>" and converts it, so
     * two calls with the same id give two objects that the store must still recognise as one
     * entry.
     */
    private static DownloadBo note(int noteId) {
        ForumNote note = new ForumNote();
        note.setCategoryId("free");
        note.setNoteId(noteId);
        note.setTitle("Note " + noteId);
        return EntityConverter.toDownloadBo(note);
    }

    @Test
    public void noteIsKeptOnceAndFoundUntilDeleted() {
        DownloadBo bo = note(101);
        // A positive result is the new row's id, which the lookup below must return.
        int id = OfflineDownloadHelper.tryAddDownload(context, bo, 0);
        assertTrue(id > 0);
        // A second, separately built object for note 101 is refused with -11, so duplicates are
        // detected from its data and not from object identity.
        assertEquals(-11, OfflineDownloadHelper.tryAddDownload(context, note(101), 0));
        DownloadBo found = OfflineDownloadDao.findByTypeAndUrl(context, bo.getType(), bo.getUrl());
        assertEquals(id, found.getId());
        assertEquals("Note 101", found.getTitle());

        // After deletion the lookup returns null and the same note is accepted again, so a deleted
        // entry no longer counts as a duplicate.
        assertTrue(OfflineDownloadDao.deleteDownload(context, id));
        assertNull(OfflineDownloadDao.findByTypeAndUrl(context, bo.getType(), bo.getUrl()));
        assertTrue(OfflineDownloadHelper.tryAddDownload(context, note(101), 0) > 0);
    }

    @Test
    public void storeRefusesPastItsLimits() {
        // Without a card, 18 notes fit (ids 0 to 17) and the 19th gets -10.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        for (int i = 0; i < 18; i++) {
            assertTrue(OfflineDownloadHelper.tryAddDownload(context, note(i), 0) > 0);
        }
        assertEquals(-10, OfflineDownloadHelper.tryAddDownload(context, note(18), 0));
        // With a card, up to 28 wait for a file of their own.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The 18 already kept count towards the card limit of 28, so only ten more fit (ids 18 to
        // 27), and note 28 gets -12.
        for (int i = 18; i < 28; i++) {
            assertTrue(OfflineDownloadHelper.tryAddDownload(context, note(i), 0) > 0);
        }
        assertEquals(-12, OfflineDownloadHelper.tryAddDownload(context, note(28), 0));
    }

    /** An offline store file left at the given version by the given statements, opened as the app opens it. */
    private SQLiteDatabase upgrade(int version, String... statements) {
        // The raw file is written, given its version and closed before the helper opens it, so the
        // helper finds an existing store at that version and upgrades it. The ContextWrapper hands
        // the helper this file whatever name it asks for.
        final File file = context.getDatabasePath("old-offline.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : statements) {
            old.execSQL(statement);
        }
        // This stored version is what makes the helper treat the file as old.
        old.setVersion(version);
        old.close();
        return new OfflineDbHelper(new ContextWrapper(context) {
            @Override
            public File getDatabasePath(String name) {
                return file;
            }
        }).getWritableDatabase();
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so the
        // check also works on an empty table. getColumnIndex gives -1 for an absent column.
        Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        boolean has = c.getColumnIndex(column) >= 0;
        c.close();
        return has;
    }

    @Test
    public void upgradeFromElevenAddsNoteIdWhereCategoryIdIsThere() {
        // A version-11 download table that has CATEGORYID but lacks NOTEID must gain NOTEID.
        SQLiteDatabase db = upgrade(11, "CREATE TABLE TB_DOWNLOAD (_id integer primary key, TYPE int, URL nvarchar(256), CATEGORYID nvarchar(30))");
        assertTrue(hasColumn(db, "TB_DOWNLOAD", "NOTEID"));
        db.close();
    }

    @Test
    public void upgradeFromElevenAddsPageNoteIdWhereCategoryIdIsThere() {
        // Here the download table already has NOTEID, so only the page table lacks it and must
        // gain it.
        SQLiteDatabase db = upgrade(11, "CREATE TABLE TB_DOWNLOAD (_id integer primary key, CATEGORYID nvarchar(30), NOTEID int)",
                "CREATE TABLE TB_DOWNLOADDATA (_id integer primary key, PARENTID int, CATEGORYID nvarchar(30), NOTEDATA blob)");
        assertTrue(hasColumn(db, "TB_DOWNLOADDATA", "NOTEID"));
        db.close();
    }

    @Test
    public void upgradeFromBelowElevenAddsTheNewerColumns() {
        // A version-10 table with only the first columns must gain every newer column named in the
        // list below.
        SQLiteDatabase db = upgrade(10, "CREATE TABLE TB_DOWNLOAD (_id integer primary key, TYPE int, URL nvarchar(256), TITLE nvarchar(200))");
        for (String column : new String[] { "NOTEID", "STOPFLAG", "LAST_UPDATETIME", "HASNEW", "EXT3" }) {
            assertTrue(column, hasColumn(db, "TB_DOWNLOAD", column));
        }
        db.close();
    }

    @Test
    public void upgradeFromBelowElevenOpensAStoreThatHasItsPageTable() {
        // The page table and its index already exist, so the upgrade has to cope with both of them
        // and still add NOTEID to the page table.
        SQLiteDatabase db = upgrade(10, "CREATE TABLE TB_DOWNLOAD (_id integer primary key, TYPE int)",
                "CREATE TABLE TB_DOWNLOADDATA (_id integer primary key, PARENTID int, NOTEDATA blob)",
                "CREATE INDEX IX_DOWNLOADDATA on TB_DOWNLOADDATA(PARENTID)");
        assertTrue(hasColumn(db, "TB_DOWNLOADDATA", "NOTEID"));
        db.close();
    }

    /** The old app's offline file, left by the given statements, with one downloaded row of id 1. */
    private File oldOfflineFile(String... statements) {
        // The converter deletes this file once a move succeeds (see the last test), so this is the
        // path it reads from.
        File file = context.getDatabasePath("tyoffline.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE TB_OFFLINE (ID integer primary key autoincrement, TYPE int, TITLE nvarchar(200),"
                + " WRITER nvarchar(200), URL nvarchar(256), PAGEINDEX int, PAGECOUNT int, BOOKCHAPTERID int,"
                + " DOWNLOADFLAG bit DEFAULT 0, ATTACHDATA blob, FILEVERSION int, TIME_STAMP nvarchar(30))");
        // As the first row of an autoincrement table, this row gets ID 1, which is the PARENTID
        // that page rows use to point at it.
        old.execSQL("INSERT INTO TB_OFFLINE (TYPE, TITLE, URL, DOWNLOADFLAG, TIME_STAMP) VALUES (1, 'Old note', 'free/7', 1, '1300000000000')");
        for (String statement : statements) {
            old.execSQL(statement);
        }
        old.setVersion(7);
        old.close();
        return file;
    }

    @Test
    public void oldOfflineFileIsKeptWhenItsRowsCannotBeMoved() {
        // With only TB_OFFLINE and no page table, the move cannot finish, and the old file must
        // survive.
        File file = oldOfflineFile();
        OfflineConverter.convert(context);
        assertTrue(file.exists());
    }

    @Test
    public void oldOfflineRowsAndPagesMoveToTheOfflineStore() {
        // One page row with PARENTID 1 belongs to the note row. With both tables present, the
        // conversion succeeds and deletes the file.
        File file = oldOfflineFile("CREATE TABLE TB_OFFLINEDATA (ID integer primary key autoincrement, PARENTID int,"
                + " PAGEINDEX int, NOTEDATA blob, TIME_STAMP nvarchar(30))",
                "INSERT INTO TB_OFFLINEDATA (PARENTID, PAGEINDEX, NOTEDATA) VALUES (1, 1, X'0102')");
        OfflineConverter.convert(context);
        assertFalse(file.exists());
        // The moved row keeps its type 1 and URL "free/7" but gets a new id in the store.
        DownloadBo moved = OfflineDownloadDao.findByTypeAndUrl(context, 1, "free/7");
        assertEquals("Old note", moved.getTitle());
        // Pages are read through the store's content URI and filtered by the moved row's new id
        // rather than the old 1, so this also checks that the page's parent link was rewritten.
        Cursor pages = context.getContentResolver().query(OfflineDBUtils.getArticleDataContentUri(context), null,
                "PARENTID=" + moved.getId(), null, null);
        assertEquals(1, pages.getCount());
        pages.close();
    }
}
