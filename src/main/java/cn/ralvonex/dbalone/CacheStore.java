/*
 * Stores serializable objects under string keys in the TB_FAVOR table, always going through the
 * content resolver at the favor URI, so every read and write passes through LocalContentProvider.
 * put serializes the object, stamps it with the current time in milliseconds, and then either
 * updates the existing row for the key or inserts a new keyed row. get reads the newest row for a
 * key back into an EntityCacheject together with its stamp, and clear removes every row. Errors
 * are printed and returned as a false or null result instead of being thrown.
 */
package cn.ralvonex.dbalone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.util.Serializer;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存存储对象
 */
public class CacheStore {
    public static final String TABLE_NAME = "TB_FAVOR";

    public static final String FAVDATA = "FAVDATA";
    public static final String KEY_NAME = "KEY";
    public static final String CREATED_TIME = "TIME_STAMP";

    /**
     * get projection map
     * 
     * @return project map
     */
    public static Map<String, String> projectionMap() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put(KEY_NAME, KEY_NAME);
        map.put(FAVDATA, FAVDATA);
        map.put(CREATED_TIME, CREATED_TIME);

        return map;
    }

    /**
     * put cacheable object
     * 
     * @param context as param
     * @param key key name
     * @param obj the data
     * @return true as success
     */
    public static boolean put(Context context, String key, Serializable obj) {
        boolean success = false;
        Cursor c = null;
        try {
            Uri uri = LocalUris.favorUri(context);
            ContentResolver cr = context.getContentResolver();
            // Asks only for the _id of a row already holding this key, which decides between
            // update and insert.
            c = cr.query(uri, LocalContentProvider.ID_PROJECTION, KEY_NAME + "=?", new String[] { key }, null);

            String values = null;
            if (c != null) {
                if (c.moveToFirst()) {
                    // Column 0 is _id, the only column in ID_PROJECTION. If several rows share the
                    // key, the provider's default _id DESC order makes this the newest one.
                    values = c.getString(0);
                }
                c.close();
            }
            ContentValues cv = new ContentValues();
            byte[] data = Serializer.serialize(obj);
            cv.put(FAVDATA, data);
            long date = new Date().getTime();
            cv.put(CREATED_TIME, date);
            // An existing row already has its key, so only the data and time stamp are rewritten.
            // A new row also needs the key column.
            if (values != null) {
                cr.update(uri, cv, "_id=?", new String[] { values });
            } else {
                cv.put(KEY_NAME, key);
                cr.insert(uri, cv);
            }
            // Reached only if the lookup, serialization and write all ran without throwing.
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Covers the path where an exception left the cursor open; the normal path has already
            // closed it.
            if ((c != null) && !c.isClosed()) {
                c.close();
            }
        }
        return success;
    }

    /**
     * get cache data
     * 
     * @param context as param
     * @param key cacheable key
     * @return Cacheable Object
     */
    public static EntityCacheject get(Context context, String key) {
        EntityCacheject entityCacheject = null;
        Cursor c = null;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = LocalUris.favorUri(context);
            c = cr.query(uri, null, KEY_NAME + "=?", new String[] { key }, null);
            if (c != null) {
                // With a null sort order the provider sorts by _id DESC, so for a duplicated key
                // the most recently inserted row is the one read.
                if (c.moveToFirst()) {
                    int colindex = c.getColumnIndex(CacheStore.CREATED_TIME);
                    long datetime = c.getLong(colindex);
                    Date date = new Date(datetime);
                    colindex = c.getColumnIndex(CacheStore.FAVDATA);
                    byte[] data = c.getBlob(colindex);
                    Object obj = Serializer.deserialize(data);
                    // A blob that deserializes to null yields null, the same result as a missing
                    // key.
                    if (obj != null) {
                        entityCacheject = new EntityCacheject(key, date, (Serializable) obj);
                    }
                }
                c.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            entityCacheject = null;
        } finally {
            if ((c != null) && !c.isClosed()) {
                c.close();
            }
        }
        return entityCacheject;
    }

    /**
     * Deletes every row of the favor table, because the collection URI with a null where clause
     * matches all rows.
     */
    public static void clear(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = LocalUris.favorUri(context);
            cr.delete(uri, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
