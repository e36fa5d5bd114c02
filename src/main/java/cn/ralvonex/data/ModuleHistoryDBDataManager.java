/*
 * Reads and writes each user's forum-module browsing history through the ContentResolver, always
 * at the collection URI that ModuleHistoryContentAdapter builds. Reads query, walk the cursor into
 * a new list of HistoryModule or ForumModule objects, and cap the row count by appending a limit
 * clause to the sort-order string. They return null on any exception and an empty list when
 * nothing matches. Writes look up a row by CATEGORYID and USERID, then either raise its VISITCOUNT
 * or insert a row starting at 1. Most writers then call EventHandlerManager.notifyDataChanged,
 * with 2 after adding rows and 3 after deleting them.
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
import cn.ralvonex.module.EventHandlerManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 版块历史记录数据操作辅助类
 */
public class ModuleHistoryDBDataManager {
    private static final String TAG = "ModuleHistoryDBDataManager";
    // 界面最多显示历史记录数目
    private static final int MAXRECORD = 8;

    private static Uri getContentUri(Context context) {
        ContentAdapter adapter = new ModuleHistoryContentAdapter();
        return adapter.getContentUri(context);
    }

    /**
     * 按访问次数和时间倒序输出历史记录
     */
    public static List<Entity> getModuleList(Context context) {
        List<Entity> forumModues = null;
        Cursor c = null;
        try {
            // The cap rides on the sort-order string: with MAXRECORD 8 it reads VISITCOUNT
            // DESC,TIME_STAMP DESC limit 8, so the most-visited rows come first and ties go to the
            // newest.
            String sortString = "VISITCOUNT DESC,TIME_STAMP DESC limit " + MAXRECORD;
            c = context.getContentResolver().query(getContentUri(context), null, null, null, sortString);
            // The list is created only after the query returns, so an exception yields null while
            // a null or empty cursor yields an empty list.
            forumModues = new ArrayList<Entity>();
            if (c != null && c.moveToFirst()) {
                int _idIndex = c.getColumnIndex("_id");
                int moduleNameIndex = c.getColumnIndex("NAME");
                int moduleIdIndex = c.getColumnIndex("CATEGORYID");
                int type = c.getColumnIndex("MICROBBSTYPE");

                int visitCount = c.getColumnIndex("VISITCOUNT");
                HistoryModule fm;
                while (!c.isAfterLast()) {
                    fm = new HistoryModule();
                    fm.setName(c.getString(moduleNameIndex));
                    fm.setId(c.getString(moduleIdIndex));
                    // A NULL MICROBBSTYPE leaves the HistoryModule's own default in place; any
                    // nonzero stored value becomes true.
                    if (!c.isNull(type))
                        fm.setMicrobbsType(c.getInt(type) != 0);

                    fm.setVisitCount(c.getInt(visitCount));
                    forumModues.add(fm);
                    c.moveToNext();
                }
            }
            // Closed here on the normal path; the finally block closes it only if an exception
            // left it open.
            if (c != null)
                c.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return forumModues;
    }

    /**
     * 按访问次数和时间倒序输出历史记录
     *
     * @param limitedNumber 限制显示个数
     */
    public static List<Entity> getModuleList(Context context, int limitedNumber) {
        List<Entity> forumModues = null;
        Cursor c = null;
        try {
            // Same query as the overload above but with the caller's cap, e.g. limitedNumber 5
            // gives VISITCOUNT DESC,TIME_STAMP DESC limit 5.
            String sortString = "VISITCOUNT DESC,TIME_STAMP DESC limit " + limitedNumber;
            c = context.getContentResolver().query(getContentUri(context), null, null, null, sortString);
            forumModues = new ArrayList<Entity>();
            if (c != null && c.moveToFirst()) {
                int moduleNameIndex = c.getColumnIndex("NAME");
                int moduleIdIndex = c.getColumnIndex("CATEGORYID");
                int type = c.getColumnIndex("MICROBBSTYPE");
                int visitCount = c.getColumnIndex("VISITCOUNT");
                HistoryModule fm;
                while (!c.isAfterLast()) {
                    fm = new HistoryModule();
                    fm.setName(c.getString(moduleNameIndex));
                    fm.setId(c.getString(moduleIdIndex));
                    if (!c.isNull(type))
                        fm.setMicrobbsType(c.getInt(type) != 0);

                    fm.setVisitCount(c.getInt(visitCount));
                    forumModues.add(fm);
                    c.moveToNext();
                }
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return forumModues;
    }

    /**
     * 按时间倒序输出普通版块的历史记录
     *
     * @param noList        不显示的moudleIdList
     * @param limitedNumber 限制显示个数
     */
    public static List<Entity> getModuleList(Context context, List<String> noList, int userId, int limitedNumber) {
        List<Entity> forumModules = null;
        Cursor c = null;
        try {
            StringBuilder sb = new StringBuilder();
            List<String> selectionArgs = new ArrayList<String>();
            // Only ordinary modules qualify: rows whose MICROBBSTYPE is NULL or 0 and whose USERID
            // equals userId, an int written straight into the clause.
            sb.append("(MICROBBSTYPE IS NULL OR MICROBBSTYPE=0)");
            sb.append(" AND USERID=").append(userId);
            // Excluded ids are bound as ? placeholders. With noList ["12","34"] the clause ends
            // AND CATEGORYID NOT IN (?,?) with arguments 12 and 34.
            if (noList != null && noList.size() > 0) {
                sb.append(" AND CATEGORYID NOT IN (");
                for (int i = 0; i < noList.size(); i++) {
                    if (i > 0)
                        sb.append(",");

                    sb.append("?");
                    // A null element becomes the text null through String.valueOf instead of
                    // throwing.
                    selectionArgs.add(String.valueOf(noList.get(i)));
                }
                sb.append(")");
            }
            // Sorted by time alone, newest first; visit counts play no part here.
            String orderBy = "TIME_STAMP DESC limit " + limitedNumber;
            c = context.getContentResolver().query(getContentUri(context), null, sb.toString(),
                    selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]), orderBy);
            forumModules = new ArrayList<Entity>();
            if (c != null && c.moveToFirst()) {
                int moduleNameIndex = c.getColumnIndex("NAME");
                int moduleIdIndex = c.getColumnIndex("CATEGORYID");
                int type = c.getColumnIndex("MICROBBSTYPE");
                ForumModule fm;
                while (!c.isAfterLast()) {
                    // Builds plain ForumModule objects, so VISITCOUNT is not read in this
                    // overload.
                    fm = new ForumModule();
                    fm.setName(c.getString(moduleNameIndex));
                    fm.setId(c.getString(moduleIdIndex));
                    if (!c.isNull(type))
                        fm.setMicrobbsType(c.getInt(type) != 0);

                    forumModules.add(fm);
                    c.moveToNext();
                }
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return forumModules;
    }


    /**
     * 按时间倒序输出普通版块的历史记录
     *
     * @param noList        不显示的Entity
     * @param limitedNumber 限制显示个数
     */
    public static List<Entity> getModuleListByNoEntityList(Context context, List<Entity> noList, int userId, int limitedNumber) {
        List<String> noListStr = null;
        List<Entity> values = null;
        // Only ForumModule entries add ids; others are skipped. If none remain, the empty list
        // makes getModuleList leave out the NOT IN clause entirely.
        if (noList != null && noList.size() > 0) {
            noListStr = new ArrayList<String>();
            for (Entity entity : noList) {
                if (entity instanceof ForumModule) {
                    ForumModule forumModule = (ForumModule) entity;
                    noListStr.add(forumModule.getId());
                }
            }
            values = getModuleList(context, noListStr, userId, limitedNumber);
        } else {
            values = getModuleList(context, null, userId, limitedNumber);
        }
        return values;
    }

    /**
     * Records one visit. An existing row for the module id and userId gets VISITCOUNT plus one, a
     * new TIME_STAMP and the given type; otherwise a row is inserted with count 1. Returns false
     * if the lookup or the write throws, or if no row exists and the module has no name.
     */
    public static boolean update(Context context, ForumModule module, int userId, int type) {
        Cursor c = null;
        String id = null;
        int visitCount = 0;
        try {
            // The projection order fixes column 0 as _id and column 1 as VISITCOUNT, which the
            // reads below depend on; if several rows match, only the first is used.
            c = context.getContentResolver().query(getContentUri(context), new String[]{"_id", "VISITCOUNT"}, "CATEGORYID=? AND USERID"
                    + "=?", new String[]{module.getId(), String.valueOf(userId)}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    id = c.getString(0);
                    visitCount = c.getInt(1);
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        // Nothing is written when no row exists and the name is empty, so a nameless module never
        // creates a history row.
        if (id != null || !TextUtils.isEmpty(module.getName())) {

            try {
                ContentValues values = new ContentValues();
                // Milliseconds since the epoch; this is the value the time-descending sorts
                // compare.
                values.put("TIME_STAMP", new Date().getTime());
                values.put("MICROBBSTYPE", type);
                if (id != null) {
                    // E.g. a stored count of 3 is written back as 4.
                    values.put("VISITCOUNT", visitCount + 1);
                    // An empty incoming name keeps the stored one.
                    if (!TextUtils.isEmpty(module.getName()))
                        values.put("NAME", module.getName());
                    context.getContentResolver().update(getContentUri(context), values, "_id=?", new String[]{id});
                } else {
                    values.put("CATEGORYID", module.getId());

                    values.put("NAME", module.getName());
                    values.put("VISITCOUNT", 1);
                    values.put("USERID", userId);
                    context.getContentResolver().insert(getContentUri(context), values);
                }
                EventHandlerManager.getInstance().notifyDataChanged(2);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Adds a row with count 1 only when none exists for this module and user. An existing row is
     * left untouched and the method still returns true.
     */
    public static boolean insert(Context context, ForumModule module, int userId) {
        Cursor c = null;
        String id = null;
        try {
            c = context.getContentResolver().query(getContentUri(context), new String[]{"_id", "VISITCOUNT"}, "CATEGORYID=? AND USERID"
                    + "=?", new String[]{module.getId(), String.valueOf(userId)}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    id = c.getString(0);
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        if (id != null) {
            return true;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("TIME_STAMP", new Date().getTime());
            values.put("MICROBBSTYPE", 0);  // 默认为普通版块。
            values.put("CATEGORYID", module.getId());
            values.put("NAME", module.getName());
            values.put("VISITCOUNT", 1);
            values.put("USERID", userId);
            context.getContentResolver().insert(getContentUri(context), values);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Replaces the user's whole history: all of that user's rows are deleted first, then each
     * module is inserted with count 1 and the given type. Exceptions are not caught here, so a
     * failure partway leaves the deletion and any earlier inserts in place. Every element must be
     * a ForumModule or the cast throws.
     */
    public static boolean insertModuleList(Context context, List<ForumModule> forumModules, int userId, int type) {
        // 删除该用户的版块记录并插入新的
        context.getContentResolver().delete(getContentUri(context), "USERID=?", new String[]{String.valueOf(userId)});
        for (Entity entity : forumModules) {
            ForumModule module = (ForumModule) entity;
            ContentValues values = new ContentValues();
            values.put("TIME_STAMP", new Date().getTime());

            values.put("MICROBBSTYPE", type);
            values.put("CATEGORYID", module.getId());
            values.put("NAME", module.getName());
            values.put("VISITCOUNT", 1);
            values.put("USERID", userId);
            context.getContentResolver().insert(getContentUri(context), values);
        }
        EventHandlerManager.getInstance().notifyDataChanged(2);
        return true;
    }

    /**
     * Deletes every row for userid and returns the count the resolver reports. The notification
     * fires even when that count is 0.
     */
    public static int clear(Context context, int userid) {
        int ret = context.getContentResolver().delete(getContentUri(context), "USERID=?", new String[]{String.valueOf(userid)});
        EventHandlerManager.getInstance().notifyDataChanged(3);
        return ret;
    }

    /**
     * 清除用户的历史记录，保留entities中的版块
     */
    public static boolean clearExceptEntities(Context context, int userId, List<Entity> entities) {
        try {
            Uri uri = getContentUri(context);
            StringBuffer where = new StringBuffer();
            List<String> selectionArgs = new ArrayList<String>();
            where.append("USERID = ").append(String.valueOf(userId));
            // With null or empty entities the clause is just the user filter, so all of that
            // user's history is deleted.
            if (entities != null && !entities.isEmpty()) {
                int entitySize = entities.size();
                ForumModule forumModule;
                where.append(" and ");
                where.append("CATEGORYID");
                where.append(" not in (");
                // E.g. ids 12 and 34 with user 5 build USERID = 5 and CATEGORYID not in (?,?).
                // Whether a comma or the closing bracket follows depends on whether index is the
                // last one.
                for (int index = 0; index < entitySize; index++) {
                    // A non-ForumModule entry throws ClassCastException, which is caught below;
                    // nothing is deleted and false is returned.
                    forumModule = (ForumModule) entities.get(index);
                    where.append("?");
                    selectionArgs.add(String.valueOf(forumModule.getId()));
                    if (index != entitySize - 1) {
                        where.append(",");
                    } else {
                        where.append(")");
                    }
                }
            }
            context.getContentResolver().delete(uri, where.toString(),
                    selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]));
            EventHandlerManager.getInstance().notifyDataChanged(3);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
