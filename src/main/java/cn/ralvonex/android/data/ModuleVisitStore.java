/*
 * Static helpers over the module visit history table, reached through the content resolver.
 * recordVisit updates the first row found for a module when its timestamp falls on today's day of
 * year; otherwise it inserts a row with count 1. queryModuleVisits adds up the counts of all rows
 * per module, and deleteOldVisits removes rows stamped more than seven days ago.
 */
package cn.ralvonex.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.ForumModule;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract class ModuleVisitStore {
    private static Uri getContentUri(Context context) {
        // A new table object is built on each call only to read its content URI.
        return (new ModuleVisitHistoryTable()).getContentUri(context);
    }

    public static HashMap<ForumModule, Integer> queryModuleVisits(Context context) {
        HashMap<ForumModule, Integer> moduleMap = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getContentUri(context), null, null, null, null);
            // The map is created only after the query returns, so a failing query gives null while
            // an empty table gives an empty map.
            moduleMap = new HashMap<ForumModule, Integer>();

             // 查询历史
            if (cursor != null && cursor.moveToFirst()) {

                int categoryIDIndex = cursor.getColumnIndex("CATEGORYID");
                int categoryNameIndex = cursor.getColumnIndex("CATEGORYNAME");
                int visitcountIndex = cursor.getColumnIndex("VISITCOUNT");
                while (!cursor.isAfterLast()) {
                    String categoryID = cursor.getString(categoryIDIndex);
                    String categoryName = cursor.getString(categoryNameIndex);
                    ForumModule module = new ForumModule(categoryID, categoryName);
                    // Rows whose ForumModule keys are equal have their counts added: two rows with
                    // counts 3 and 2 give 5.
                    if (moduleMap.containsKey(module)) {
                        moduleMap.put(module, moduleMap.get(module) + cursor.getInt(visitcountIndex));
                    } else {
                        moduleMap.put(module, cursor.getInt(visitcountIndex));
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through the rows returns null, not a partial map.
            moduleMap = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return moduleMap;
    }

    public static boolean recordVisit(Context context, ForumModule module) {
        Cursor cursor = null;
        String id = null;
        int visitCount = 0;
        long visitTime = 0;
        try {
            // Only the first matching row is read. With no match, id stays null and visitTime
            // stays 0, which forces the insert branch below.
            cursor = context.getContentResolver().query(getContentUri(context),
                    new String[]{"_id", "VISITCOUNT",
                            "TIME_STAMP"}, "CATEGORYID=?", new String[]{String.valueOf(module.getId())}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getString(0);
                    visitCount = cursor.getInt(1);
                    visitTime = cursor.getLong(2);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        try {
            ContentValues values = new ContentValues();
            // Every write restamps TIME_STAMP with the current time, which moves both the same-day
            // check and the seven-day expiry forward.
            values.put("TIME_STAMP", new java.util.Date().getTime());
            values.put("CATEGORYID", module.getId());
            values.put("CATEGORYNAME", module.getName());
            Calendar calNew = Calendar.getInstance();
            Calendar calOld = Calendar.getInstance();
            calOld.setTimeInMillis(visitTime);
            // For example, a row stamped at 10:00 today with count 4 is updated to 5, while a row
            // stamped yesterday leads to a new row with count 1.
            if (null != id && calNew.get(Calendar.DAY_OF_YEAR) == calOld.get(Calendar.DAY_OF_YEAR)) {
                visitCount += 1;
                values.put("VISITCOUNT", visitCount);
                context.getContentResolver().update(getContentUri(context), values, "_id=?",
                        new String[]{id});
            } else {
                values.put("VISITCOUNT", 1);
                context.getContentResolver().insert(getContentUri(context), values);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除七天前的访问历史
     */
    public static int deleteOldVisits(Context context) {
        int totalCount = 0;
        // 访问历史保留七天
        long dayLong = 24 * 60 * 60 * 1000;
        long keepDays = 7;
        long weekMilliSecondes = keepDays * dayLong;

        Calendar calendar = Calendar.getInstance();
        long lastTime = calendar.getTimeInMillis() - weekMilliSecondes;
        try {
            // Returns the number of deleted rows, or 0 if the delete throws.
            totalCount = context.getContentResolver().delete(getContentUri(context),
                    "TIME_STAMP<?", new String[]{String.valueOf(lastTime)});
        } catch (Exception e) {

        }

        return totalCount;
    }

}
