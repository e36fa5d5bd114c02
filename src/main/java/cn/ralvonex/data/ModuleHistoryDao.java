/*
 * Keeps a per-user history of visited forum modules in a content-provider table and reads it back
 * newest first. recordModuleVisit looks up the row for a module id and user id, then either raises
 * its visit count or inserts a fresh row, stamping the current time so loadModuleHistory can sort
 * by it. Both methods resolve the table URI through ModuleHistoryProvider on each call and catch
 * exceptions, turning them into a null list or a false result.
 */
package cn.ralvonex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.HistoryModule;
import cn.ralvonex.listener.ListenerHub;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModuleHistoryDao {

    /**
     * Builds a throwaway provider only to read its content URI; no provider state is kept between
     * calls.
     */
    private static Uri getHistoryUri(Context context) {
        ModuleHistoryProvider provider = new ModuleHistoryProvider();
        return provider.getContentUri(context);
    }

    public static List<Entity> loadModuleHistory(Context context, int count) {
        List<Entity> modules = null;
        Cursor cursor = null;
        try {
            // The row limit rides on the sort-order string, so count 10 yields "TIME_STAMP DESC
            // limit 10"; the empty selection returns rows for every user, not just one.
            String sortOrder = "TIME_STAMP DESC limit " + count;
            cursor = context.getContentResolver().query(getHistoryUri(context), null,
                    "", null, sortOrder);
            // The list is created before the null check, so a null cursor gives an empty list
            // while an exception gives null.
            modules = new ArrayList<Entity>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int indexOfName = cursor.getColumnIndex("NAME");
                    final int indexOfCategoryId = cursor
                            .getColumnIndex("CATEGORYID");
                    final int indexOfMicrobbsType = cursor
                            .getColumnIndex("MICROBBSTYPE");
                    final int indexOfVisitCount = cursor
                            .getColumnIndex("VISITCOUNT");

                    while (!cursor.isAfterLast()) {
                        final HistoryModule module = new HistoryModule();
                        module.setName(cursor.getString(indexOfName));
                        module.setId(cursor.getString(indexOfCategoryId));
                        // A NULL MICROBBSTYPE leaves the module's flag at its default; any nonzero
                        // stored value maps to true.
                        if (!cursor.isNull(indexOfMicrobbsType)) {
                            module.setMicrobbsType(cursor.getInt(indexOfMicrobbsType) != 0);
                        }
                        module.setVisitCount(cursor.getInt(indexOfVisitCount));
                        modules.add(module);
                        cursor.moveToNext();
                    }
                }
                // Closing here and nulling the reference lets the finally block skip a second
                // close.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            modules = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return modules;
    }

    /**
     * Returns true only when a row was updated or inserted and listeners were notified; a failed
     * lookup, a failed write, or a new module with an empty name gives false.
     */
    public static boolean recordModuleVisit(Context context, ForumModule node, int userId,
            int microbbsType) {
        Cursor cursor = null;
        boolean result = false;
        String id = null;
        int visitCount = 0;

        try {
            cursor = context.getContentResolver().query(getHistoryUri(context),
                    new String[] { "_id", "VISITCOUNT" },
                    "CATEGORYID=? AND USERID=?",
                    new String[] { node.getId(), String.valueOf(userId) }, null);

            if (cursor != null) {
                // Only the first matching row is read, so if several rows share the same module
                // and user, only that one is updated.
                if (cursor.moveToFirst()) {
                    id = cursor.getString(0);
                    visitCount = cursor.getInt(1);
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

        // An unknown module is inserted only when it has a name; a known one is updated even when
        // the incoming name is empty.
        if (id != null || !TextUtils.isEmpty(node.getName())) {
            try {
                ContentValues values = new ContentValues();
                values.put("TIME_STAMP", new Date().getTime());
                values.put("MICROBBSTYPE", microbbsType);

                if (id != null) {
                    // Example: a row holding VISITCOUNT 4 is written back as 5 with a fresh
                    // TIME_STAMP, which moves it to the top of loadModuleHistory.
                    visitCount++;
                    values.put("VISITCOUNT", visitCount);
                    // An empty incoming name keeps the stored name instead of blanking it.
                    if (!TextUtils.isEmpty(node.getName())) {
                        values.put("NAME", node.getName());
                    }
                    context.getContentResolver().update(getHistoryUri(context), values,
                            "_id=?", new String[] { id });
                } else {
                    values.put("CATEGORYID", node.getId());
                    values.put("NAME", node.getName());
                    values.put("VISITCOUNT", 1);
                    values.put("USERID", userId);
                    context.getContentResolver().insert(getHistoryUri(context), values);
                }
                // Listeners hear about the visit only after the update or insert returned without
                // throwing.
                ListenerHub.getInstance().dispatchToNumberListeners(2);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}
