/*
 * Keeps serializable navigation objects under string keys in TB_NAVIGATION, reaching the table
 * only through the content resolver at the navigation URI. put looks up the row for a key and
 * either overwrites its blob or inserts a new keyed row. get deserializes the blob of the newest
 * row for the key into an EntityNavObject. Failures are printed and returned as false or null
 * instead of being thrown.
 */
package cn.ralvonex.dbalone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.util.Serializer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 论坛栏目导航信息操作
 */
public class NavigationStore {

    public static final String TABLE_NAME = "TB_NAVIGATION";

    public static final String KEY_NAME = "KEY";
    public static final String NAVDATA = "NAVDATA";
    public static final String CREATED_TIME = "TIME_STAMP";

    /**
     * Identity column map that the provider gives SQLiteQueryBuilder for navigation queries.
     */
    public static Map<String, String> projectionMap() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put(NavigationStore.KEY_NAME, NavigationStore.KEY_NAME);
        map.put(NavigationStore.NAVDATA, NavigationStore.NAVDATA);
        map.put(NavigationStore.CREATED_TIME, NavigationStore.CREATED_TIME);
        return map;
    }

    public static boolean put(Context context, String key, Serializable obj) {
        boolean success = false;
        Cursor c = null;
        try {
            Uri uri = LocalUris.navigationUri(context);
            ContentResolver cr = context.getContentResolver();
            // Fetches only _id. If the key repeats, the provider's default _id DESC order puts the
            // newest row first.
            c = cr.query(uri, LocalContentProvider.ID_PROJECTION, KEY_NAME + "=?",
                    new String[] { key }, null);

            String values = null;
            if (c != null) {
                if (c.moveToFirst()) {
                    values = c.getString(0);
                }
                c.close();
            }
            ContentValues cv = new ContentValues();
            byte[] data = Serializer.serialize(obj);
            // Unlike CacheStore.put, no time stamp is written, so TIME_STAMP keeps its old value,
            // or stays null on rows inserted here.
            cv.put(NAVDATA, data);
            // An existing row is updated by its _id with the new blob only; the key is written
            // only on insert.
            if (values != null) {
                cr.update(uri, cv, "_id=?", new String[] { values });
            } else {
                cv.put(KEY_NAME, key);
                cr.insert(uri, cv);
            }
            // Set only if the lookup, serialization and write ran without throwing.
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if ((c != null) && !c.isClosed()) {
                c.close();
            }
        }
        return success;
    }

    public static EntityNavObject get(Context context, String key) {
        EntityNavObject entityNavObject = null;
        Cursor c = null;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = LocalUris.navigationUri(context);
            c = cr.query(uri, null, KEY_NAME + "=?", new String[] { key }, null);
            if (c != null) {
                // Only the first row is read, which is the highest _id under the provider's
                // default order, and only its blob is used.
                if (c.moveToFirst()) {
                    int colindex = c.getColumnIndex(NAVDATA);
                    byte[] data = c.getBlob(colindex);
                    Object obj = Serializer.deserialize(data);
                    // A blob that deserializes to null gives a null result, as a missing key does;
                    // any exception also ends in null.
                    if (obj != null) {
                        entityNavObject = new EntityNavObject(key, (Serializable) obj);
                    }
                }
                c.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            entityNavObject = null;
        } finally {
            // Closes the cursor when an exception skipped the close above.
            if ((c != null) && !c.isClosed()) {
                c.close();
            }
        }
        return entityNavObject;
    }
}
