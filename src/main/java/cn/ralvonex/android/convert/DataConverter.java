/*
 * Migrates data from older database files into the current history and user stores, then deletes
 * those files. convertDatabase checks four files by name. Two are deleted unread; tydata.db
 * supplies history rows and user accounts through OldDataSQLiteDataBaseHelper; history.db supplies
 * history rows through OldHistorySQLiteDataBaseHelper, whose key column is _id. Each reader walks
 * a raw-query cursor row by row into business objects and closes the cursor and database in
 * finally. On an exception it prints the trace and returns null, which convertDatabase treats like
 * an empty list.
 */
package cn.ralvonex.android.convert;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.data.HistoryDBDataManager;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.network.AppKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataConverter {
    /**
     * Each old file is deleted only after its rows have been inserted. It is deleted even when
     * reading failed and returned null, so a failed migration is not attempted again on the next
     * call.
     */
    public static void convertDatabase(Context context) {
        File cachefile = context.getDatabasePath("tycache.db");
        if (cachefile.exists()) {
            // tycache.db is dropped without anything being read from it.
            cachefile.delete();
        }

        File tydatafile = context.getDatabasePath("tydata.db");
        if (tydatafile.exists()) {
            List<HistoryBo> historys = getHistoryList(context);
            if (historys != null && historys.size() > 0) {
                HistoryDBDataManager.insert(context, historys);
            }
            List<UserStoreBo> userStoreBos = getUserList(context);
            if (userStoreBos != null && userStoreBos.size() > 0) {
                UserDBDataManager.insert(context, userStoreBos);
            }
            // Deleted after both inserts; history and users come from this same file.
            tydatafile.delete();
        }

        File historyFile = context.getDatabasePath("history.db");
        if (historyFile.exists()) {
            List<HistoryBo> historys = getHistoryListV14(context);
            if (historys != null && historys.size() > 0) {
                HistoryDBDataManager.insert(context, historys);
            }
            historyFile.delete();
        }

        File tyad = context.getDatabasePath("tyad.db");
        if (tyad.exists()) {
            // tyad.db is also removed without being read.
            tyad.delete();
        }
    }
    
    /**
     * Reads TB_HISTORY from the old data database, ordered by ID. It returns an empty list for an
     * empty table and null if opening or querying throws.
     */
    private static List<HistoryBo> getHistoryList(Context context) {
        SQLiteDatabase db = null;
        Cursor cursorHistory = null;
        try {
            OldDataSQLiteDataBaseHelper historyDB = new OldDataSQLiteDataBaseHelper(context);
            db = historyDB.getReadableDatabase();
            final String selectHistorySQL =
                    "SELECT ID,TYPE,TITLE,URL,TIME_STAMP,HISDATA,PAGEINDEX,PAGECOUNT FROM TB_HISTORY ORDER BY ID";
            cursorHistory = db.rawQuery(selectHistorySQL, null);
            if (cursorHistory != null) {
                List<HistoryBo> list = new ArrayList<HistoryBo>();
                // moveToFirst returns false on an empty result, which leaves the list empty but
                // still returned.
                if (cursorHistory.moveToFirst()) {
                    cursorHistory.moveToFirst();
                    while (!cursorHistory.isAfterLast()) {
                        HistoryBo history = new HistoryBo();
                        // Columns are read by their position in the SELECT list: 0 ID, 1 TYPE, 2
                        // TITLE, 3 URL, 4 TIME_STAMP, 6 PAGEINDEX, 7 PAGECOUNT. Column 5, HISDATA,
                        // is selected but never read.
                        history.setId(cursorHistory.getInt(0));
                        history.setType(cursorHistory.getInt(1));
                        history.setTitle(cursorHistory.getString(2));
                        history.setUrl(cursorHistory.getString(3));
                        final String timeStamp = cursorHistory.getString(4);
                        // TIME_STAMP is text holding epoch milliseconds, so "1000" becomes one
                        // second after the epoch. Empty text or text that is not all digits falls
                        // back to the migration time.
                        if (!TextUtils.isEmpty(timeStamp) && TextUtils.isDigitsOnly(timeStamp)) {
                            history.setTimestamp(new Date(Long.parseLong(timeStamp)));
                        } else {
                            history.setTimestamp(new Date());
                        }

                        // A NULL page index or count leaves HistoryBo's own default in place
                        // instead of calling getInt on NULL.
                        if (!cursorHistory.isNull(6)) {
                            history.setPageIndex(cursorHistory.getInt(6));
                        }

                        if (!cursorHistory.isNull(7)) {
                            history.setPageCount(cursorHistory.getInt(7));
                        }
                        list.add(history);
                        cursorHistory.moveToNext();
                    }
                }
                cursorHistory.close();
                return list;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursorHistory != null) {
                cursorHistory.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Reached only when an exception was caught or rawQuery returned null.
        return null;
    }

    /**
     * Same row mapping as getHistoryList, but for the schema in history.db, where the key column
     * is _id rather than ID.
     */
    private static List<HistoryBo> getHistoryListV14(Context context) {
        SQLiteDatabase db = null;
        Cursor cursorHistory = null;
        try {
            OldHistorySQLiteDataBaseHelper historyDB = new OldHistorySQLiteDataBaseHelper(context);
            db = historyDB.getReadableDatabase();
            final String selectHistorySQL =
                    "SELECT _id,TYPE,TITLE,URL,TIME_STAMP,HISDATA,PAGEINDEX,PAGECOUNT FROM TB_HISTORY ORDER BY _id";
            cursorHistory = db.rawQuery(selectHistorySQL, null);
            if (cursorHistory != null) {
                List<HistoryBo> list = new ArrayList<HistoryBo>();
                if (cursorHistory.moveToFirst()) {
                    cursorHistory.moveToFirst();
                    while (!cursorHistory.isAfterLast()) {
                        HistoryBo history = new HistoryBo();
                        // Same positional mapping: 0 _id, 1 TYPE, 2 TITLE, 3 URL, 4 TIME_STAMP, 6
                        // PAGEINDEX, 7 PAGECOUNT.
                        history.setId(cursorHistory.getInt(0));
                        history.setType(cursorHistory.getInt(1));
                        history.setTitle(cursorHistory.getString(2));
                        history.setUrl(cursorHistory.getString(3));
                        final String timeStamp = cursorHistory.getString(4);
                        // Same digits-only timestamp rule as getHistoryList.
                        if (!TextUtils.isEmpty(timeStamp) && TextUtils.isDigitsOnly(timeStamp)) {
                            history.setTimestamp(new Date(Long.parseLong(timeStamp)));
                        } else {
                            history.setTimestamp(new Date());
                        }

                        if (!cursorHistory.isNull(6)) {
                            history.setPageIndex(cursorHistory.getInt(6));
                        }

                        if (!cursorHistory.isNull(7)) {
                            history.setPageCount(cursorHistory.getInt(7));
                        }
                        list.add(history);
                        cursorHistory.moveToNext();
                    }
                }
                cursorHistory.close();
                return list;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursorHistory != null) {
                cursorHistory.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return null;
    }

    /**
     * Reads TB_USER accounts from the old data database. Rows whose USERDATA blob is NULL or
     * cannot be deserialized are skipped one by one. Any other exception discards the whole result
     * and returns null.
     */
    private static List<UserStoreBo> getUserList(Context context) {
        List<UserStoreBo> list = null;
        SQLiteDatabase db = null;
        Cursor cursorUsers = null;
        try {
            OldDataSQLiteDataBaseHelper userDB = new OldDataSQLiteDataBaseHelper(context);

            db = userDB.getReadableDatabase();
            final String selectUserSql =
                    "SELECT ID,USERNAME,USERDATA,TIME_STAMP,LOGINEDFLAG,LASTLOGINEDFLAG FROM TB_USER ORDER BY ID";
            cursorUsers = db.rawQuery(selectUserSql, null);
            if (cursorUsers != null) {
                list = new ArrayList<UserStoreBo>();
                if (cursorUsers.moveToFirst()) {
                    // Column indexes are looked up by name once, after the first row is known to
                    // exist, and are reused for every row.
                    final int idColumnIndex = cursorUsers.getColumnIndex("ID");
                    final int userNameColumnIndex = cursorUsers.getColumnIndex("USERNAME");
                    final int userDataColumnIndex = cursorUsers.getColumnIndex("USERDATA");
                    final int timeStampColumnIndex = cursorUsers.getColumnIndex("TIME_STAMP");
                    final int loginedFlagColumnIndex = cursorUsers.getColumnIndex("LOGINEDFLAG");
                    final int lastLoginedFlagColumnIndex = cursorUsers.getColumnIndex("LASTLOGINEDFLAG");
                    while (!cursorUsers.isAfterLast()) {
                        int id = cursorUsers.getInt(idColumnIndex);
                        // USERDATA holds the serialized User, which AppKeys.deserializeUser
                        // rebuilds with the Context. A NULL blob leaves user null, so the row is
                        // skipped below.
                        byte[] bytes = cursorUsers.getBlob(userDataColumnIndex);
                        User user = null;
                        if (bytes != null) {
                            try {
                                user = AppKeys.deserializeUser(context, bytes);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // skip the undecryptable row
                                cursorUsers.moveToNext();
                                continue;
                            }
                        }
                        if (user == null) {
                            // a row without user data holds no account to migrate
                            cursorUsers.moveToNext();
                            continue;
                        }
                        // A USERNAME made only of digits is replaced by the name inside the
                        // decoded User, so a stored "12345" becomes user.getUserName(). An empty
                        // string counts as digits-only and is replaced too.
                        String username = cursorUsers.getString(userNameColumnIndex);
                        if (TextUtils.isDigitsOnly(username)) {
                            username = user.getUserName();
                        }
                        UserStoreBo userStoreBo = new UserStoreBo();
                        userStoreBo.setUserName(username);
                        userStoreBo.setUser(user);
                        userStoreBo.setId(id);
                        // Unlike the history readers, this reads TIME_STAMP as a long millisecond
                        // value, with no fallback to the migration time.
                        userStoreBo.setCreateTime(new Date(cursorUsers.getLong(timeStampColumnIndex)));
                        // LOGINEDFLAG 1 together with LASTLOGINEDFLAG 1 sets the last login to the
                        // migration time. LOGINEDFLAG 1 alone sets it to the creation time.
                        // Otherwise it stays unset.
                        if (!cursorUsers.isNull(loginedFlagColumnIndex)) {
                            if (cursorUsers.getInt(loginedFlagColumnIndex) == 1) {
                                if (!cursorUsers.isNull(lastLoginedFlagColumnIndex) && cursorUsers.getInt(lastLoginedFlagColumnIndex) == 1) {
                                    userStoreBo.setLastLoginTime(new Date());
                                } else {
                                    userStoreBo.setLastLoginTime(userStoreBo.getCreateTime());
                                }
                            }
                        }
                        list.add(userStoreBo);
                        cursorUsers.moveToNext();
                    }
                }
                cursorUsers.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Rows already collected are dropped on failure, so the caller gets null rather than a
            // partial list.
            list = null;
        } finally {
            if (cursorUsers != null) {
                cursorUsers.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }
}
