/*
 * Reads and writes name/value settings through the content resolver at ConfigTable's content URI.
 * loadAllConfigs feeds every row into a ReaderSettings, saveConfig updates the row with a matching
 * name or else inserts one, and clearConfigs deletes all rows. Each method catches any exception,
 * prints it and signals failure by returning null or false.
 */
package cn.ralvonex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.config.ReaderSettings;

public class ConfigHelper {

    private static Uri getConfigUri(Context context) {
        ConfigTable table = new ConfigTable();
        return table.getContentUri(context);
    }

    public static ReaderSettings loadAllConfigs(Context context, ReaderSettings setting) {
        Cursor myCursor = null;
        try {
            Uri mUri = getConfigUri(context);
            // With no projection, selection or sort order, every config row is requested.
            myCursor = context.getContentResolver().query(mUri, null, null, null, null);
            if (myCursor != null) {
                if (myCursor.moveToFirst()) {

                    int nameColumnIndex = myCursor.getColumnIndex("CONFIGNAME");
                    int valueColumnIndex = myCursor.getColumnIndex("CONFIGVALUE");
                    // Each row's CONFIGNAME and CONFIGVALUE pass to applySetting in cursor order,
                    // so when two rows share a name the later row is applied last.
                    while (!myCursor.isAfterLast()) {
                        String name = myCursor.getString(nameColumnIndex);
                        String value = myCursor.getString(valueColumnIndex);
                        setting.applySetting(name, value);
                        myCursor.moveToNext();
                    }
                }
                // Closing and nulling the cursor here leaves the finally block to close it only
                // when an exception skipped this line.
                myCursor.close();
                myCursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
        // Returns the same object it was given; if the resolver returned a null cursor, that
        // object comes back unchanged.
        return setting;
    }

    public static boolean saveConfig(Context context, String name, String value) {
        String id = null;
        Cursor myCursor = null;
        Uri mUri = getConfigUri(context);
        try {
            // Only the first matching row's _id is kept, so when names are duplicated just that
            // row gets updated.
            myCursor = context.getContentResolver().query(mUri, null, "CONFIGNAME=?", new String[] { name }, null);
            if (myCursor != null) {
                if (myCursor.moveToFirst()) {
                    id = myCursor.getString(myCursor.getColumnIndex("_id"));
                }
                myCursor.close();
                myCursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }

        try {
            ContentValues values = new ContentValues();
            values.put("CONFIGVALUE", value);
            // A found id means CONFIGVALUE is updated in place; otherwise the name is added to the
            // values and a new row is inserted.
            if (id != null) {
                context.getContentResolver().update(mUri, values, "_id=?", new String[] { id });
            } else {
                values.put("CONFIGNAME", name);
                context.getContentResolver().insert(mUri, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // True only means no exception was thrown; neither the insert's returned Uri nor the
        // update's row count is checked.
        return true;
    }

    public static boolean clearConfigs(Context context) {
        ConfigTable table = new ConfigTable();
        Uri mUri = table.getContentUri(context);
        try {
            // A null where clause and null args delete every row of the config table.
            context.getContentResolver().delete(mUri, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
