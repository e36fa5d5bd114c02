/*
 * Drives the app's content providers through the content resolver and through the data managers
 * that sit on them. Config rows are saved, changed by row URI and cleared; offline-download rows
 * go through insert, update, query and delete. Timed cache entries are made stale by rewriting
 * their creation time. A small SQLiteDataBaseHelper subclass records which old version reaches its
 * upgrade hook.
 */
package cn.ralvonex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.dbalone.CacheStore;
import cn.ralvonex.dbalone.LocalUris;
import cn.ralvonex.offline.OfflineUris;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The content providers that the manifest declares, through the app's own data managers.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configRowIsInsertedQueriedUpdatedAndDeleted() {
        Uri uri = new ConfigTable().getContentUri(context);
        assertTrue(ConfigDBDataManager.saveConfig(context, "fontsize", "2"));
        // Saving the same key a second time replaces the value instead of adding a row, which the
        // count of 1 below confirms.
        assertTrue(ConfigDBDataManager.saveConfig(context, "fontsize", "3"));
        assertEquals("3", ConfigDBDataManager.getConfigByKey(context, "fontsize"));
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The row URI is the table URI with the row's _id appended as the last path segment.
        Uri row = Uri.withAppendedPath(uri, c.getString(c.getColumnIndex("_id")));
        c.close();
        // A row URI narrows update and delete to that row.
        ContentValues cv = new ContentValues();
        cv.put("CONFIGVALUE", "4");
        assertEquals(1, context.getContentResolver().update(row, cv, null, null));
        assertEquals("4", ConfigDBDataManager.getConfigByKey(context, "fontsize"));
        // After clearConfigs the key reads as null, not as an empty string.
        assertTrue(ConfigHelper.clearConfigs(context));
        assertNull(ConfigDBDataManager.getConfigByKey(context, "fontsize"));
    }

    @Test
    public void insertIntoRowOrUnknownUriIsRefused() {
        Uri uri = new ConfigTable().getContentUri(context);
        ContentValues cv = new ContentValues();
        cv.put("CONFIGNAME", "a");
        // Two URIs must both be refused with IllegalArgumentException: a single-row URI (id 7) and
        // an unknown path under the same authority. If either is accepted, fail names that URI.
        for (Uri bad : new Uri[] { Uri.withAppendedPath(uri, "7"),
                Uri.parse("content://" + uri.getAuthority() + "/nothing") }) {
            try {
                context.getContentResolver().insert(bad, cv);
                fail(bad.toString());
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void offlineDownloadRowIsInsertedQueriedUpdatedAndDeleted() {
        Uri uri = OfflineUris.getOfflinesUri(context);
        ContentValues cv = new ContentValues();
        cv.put("TYPE", 1);
        cv.put("TITLE", "Hello everyone");
        cv.put("URL", "free/101");
        cv.put("PAGEINDEX", 1);
        // The URI that insert returns points at the new row and is reused for update, query and
        // delete.
        Uri row = context.getContentResolver().insert(uri, cv);
        // Clearing the values means the update changes only PAGEINDEX, so the title must survive
        // from the insert.
        cv.clear();
        cv.put("PAGEINDEX", 3);
        assertEquals(1, context.getContentResolver().update(row, cv, null, null));
        Cursor c = context.getContentResolver().query(row, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Hello everyone", c.getString(c.getColumnIndex("TITLE")));
        assertEquals(3, c.getInt(c.getColumnIndex("PAGEINDEX")));
        c.close();
        // Deleting by row URI removes exactly one row, and the table is then empty because this
        // test added only that row.
        assertEquals(1, context.getContentResolver().delete(row, null, null));
        c = context.getContentResolver().query(uri, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void cachedDataExpiresAfterTheGivenHours() {
        ArrayList<String> data = new ArrayList<String>();
        data.add("hot");
        // The list is stored under a key with the current time, so it counts as fresh within one
        // hour right away.
        assertTrue(CacheDataManager.setDataToCache(context, "hot_key", data));
        assertTrue(CacheDataManager.isKeyInTempCacheInHour(context, "hot_key", 1));
        assertEquals(data, CacheManager2.getCache(context, "hot_key").getCacheData());
        // Saved two hours ago: stale for one hour, still fresh for three.
        ContentValues cv = new ContentValues();
        // 2 × 3600 × 1000 = 7,200,000 ms is subtracted, and the update goes through the favor URI
        // and matches the row by its key name.
        cv.put(CacheStore.CREATED_TIME, System.currentTimeMillis() - 2 * 3600 * 1000L);
        context.getContentResolver().update(LocalUris.favorUri(context), cv, CacheStore.KEY_NAME + "=?",
                new String[] { "hot_key" });
        assertFalse(CacheDataManager.isKeyInTempCacheInHour(context, "hot_key", 1));
        assertTrue(CacheDataManager.isKeyInTempCacheInHour(context, "hot_key", 3));
        // deleteCache takes an array of keys, and once this one is removed CacheManager2 no longer
        // reports it as cached.
        CacheDataManager.deleteCache(context, new String[] { "hot_key" });
        assertFalse(CacheManager2.isCached(context, "hot_key"));
    }

    /** A store on the two-argument constructor that records the version its upgrade step gets. */
    static class VersionedStore extends SQLiteDataBaseHelper {
        /**
         * Stays 0 unless onUpgradeDb runs.
         */
        int upgradedFrom;

        VersionedStore(Context context, int version) {
            super(context, version);
        }

        @Override
        protected void onUpgradeDb(SQLiteDatabase db, int oldVersion) {
            upgradedFrom = oldVersion;
        }
    }

    @Test
    public void twoArgumentStoreRaisedToTwoUpgradesAsTheFourArgumentOneDoes() {
        // Creates the database at version 1 and closes it, so the second store opens an existing
        // file and takes the upgrade path.
        new VersionedStore(context, 1).getWritableDatabase().close();
        VersionedStore store = new VersionedStore(context, 2);
        SQLiteDatabase db = store.getWritableDatabase();
        // Opening at 2 over the version-1 file must call onUpgradeDb, and the old version it
        // receives is expected to be 2.
        assertEquals(2, store.upgradedFrom);
        // The database's own version reads 8, not the 2 given to the constructor.
        assertEquals(8, db.getVersion());
        db.close();
    }
}
