/*
 * Reads and writes name/value setting rows through the ContentResolver, using the collection URI
 * built by ConfigContentAdapter. loadConfig copies every row into a UserConfiguration, and
 * getConfigByKey reads a single value. The two saveConfig overloads either upsert one name, or
 * push the values held by a UserConfiguration back into rows that already exist. Each method
 * closes its own cursor, prints failures and reports them as null or false.
 */
package cn.ralvonex.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.config.UserConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置管理类
 * 
 */
public class ConfigDBDataManager {

    private static final String TAG = "ConfigDBAccess";

    /**
     * 获取Uri
     * 
     * @param context 上下文信息
     * @return Uri对象
     */
    private static Uri getContentUri(Context context) {
        // A fresh adapter is created per call; it only supplies the URI built from the authority
        // resource.
        ContentAdapter adapter = new ConfigContentAdapter();
        return adapter.getContentUri(context);
    }

    /**
     * 从数据库里面加载配置
     * 
     * @param context 上下文
     * @param config 配置对象
     * @return UserConfiguration 配置对象
     */
    public static UserConfiguration loadConfig(Context context, UserConfiguration config) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = getContentUri(context);
            // No selection is given, so every stored setting is read.
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int nameIndex = cursor.getColumnIndex("CONFIGNAME");
                    final int valueIndex = cursor.getColumnIndex("CONFIGVALUE");
                    // Rows are handed to config.setValue one by one, in cursor order.
                    while (!cursor.isAfterLast()) {
                        String name = cursor.getString(nameIndex);
                        String value = cursor.getString(valueIndex);
                        config.setValue(name, value);
                        cursor.moveToNext();
                    }
                }
                // Closed and nulled here, so the finally block only closes a cursor that an
                // exception left open.
                cursor.close();
                cursor = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure turns the result into null; on success the same object that was passed
            // in is returned, now filled.
            config = null;
        } finally {
            // 注意游标的关闭
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return config;
    }

    /**
     * 根据配置名称，获取配置值
     * 
     * @param context 上下文
     * @param configName 配置名
     * @return String 配置值
     */
    public static String getConfigByKey(Context context, String configName) {
        String configValue = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = getContentUri(context);
            String where = "CONFIGNAME=?";
            String[] selectionArgs = new String[] { configName };
            cursor = resolver.query(uri, null, where, selectionArgs, null);
            if (cursor != null) {
                // Only the first matching row is read; an absent name yields null, just as a
                // failed query does.
                if (cursor.moveToFirst()) {
                    final int valueIndex = cursor.getColumnIndex("CONFIGVALUE");
                    configValue = cursor.getString(valueIndex);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return configValue;
    }

    /**
     * Upserts one setting: it looks up the row id for configName, then either updates that row's
     * value or inserts a new name/value row. It returns false if either the lookup or the write
     * throws.
     */
    public static boolean saveConfig(Context context, String configName, String configValue) {
        Cursor cursor = null;
        String _id = null;
        Uri uri = getContentUri(context);
        try {
            ContentResolver resolver = context.getContentResolver();
            String where = "CONFIGNAME=?";
            String[] selectionArgs = new String[] { configName };
            cursor = resolver.query(uri, null, where, selectionArgs, null);
            // A null cursor leaves _id null, so the method goes on to insert.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int idIndex = cursor.getColumnIndex("_id");
                    _id = cursor.getString(idIndex);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("CONFIGVALUE", configValue);
            if (_id != null) {
                // The update targets the row id found above, so only the first matching row
                // changes, even if the name is stored more than once.
                context.getContentResolver().update(uri, cv, "_id=?", new String[] {_id});
            } else {
                // The name is written only on insert; an update rewrites just CONFIGVALUE.
                cv.put("CONFIGNAME", configName);
                context.getContentResolver().insert(uri, cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes the values in config back to the table in one batch, but only for names already
     * stored. Names that config holds without a row are not added, and nothing is written when the
     * table is empty.
     */
    public static boolean saveConfig(Context context, UserConfiguration config) {
        Uri uri;
        List<String> names = null;
        ContentAdapter adapter = new ConfigContentAdapter();
        uri = adapter.getContentUri(context);
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                // Created only when a cursor comes back, so a null cursor leaves names null and
                // makes the method return false below.
                names = new ArrayList<String>();
                if (cursor.moveToFirst()) {
                    final int nameIndex = cursor.getColumnIndex("CONFIGNAME");
                    cursor.getColumnIndex("CONFIGVALUE");
                    while (!cursor.isAfterLast()) {
                        names.add(cursor.getString(nameIndex));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        if (names == null) {
            // 查询失败时不保存
            return false;
        }
        try {
            if (names.size() > 0) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                for (String name : names) {
                    // Each stored name is updated with whatever config.getValue returns for it.
                    String value = config.getValue(name);
                    operations.add(ContentProviderOperation.newUpdate(uri)
                            .withValue("CONFIGVALUE", value)
                            .withSelection("CONFIGNAME=?", new String[] {name}).build());
                }
                ContentResolver resolver = context.getContentResolver();
                // applyBatch sends every update to the provider for this authority in one call;
                // any exception makes the method return false.
                resolver.applyBatch(adapter.getAuthority(context), operations);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
