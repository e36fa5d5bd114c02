/*
 * Static helpers that read and write user records through the content resolver, using two tables.
 * TB_USER rows hold a username, a serialized user blob, a login time, an order number and a
 * timestamp, while TB_USERACCOUNT rows hold plain account fields. Writers first look up an
 * existing row by USERNAME, then either update that row by _id or insert a new one. AppKeys turns
 * user objects into bytes and back, and buildUserValues and readUserStore convert between a
 * UserStoreBo and TB_USER columns. Errors caught inside these methods are printed and reported as
 * false or null.
 */
package cn.ralvonex.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.network.AppKeys;
import cn.ralvonex.util.ColumnNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UserStorage {

    public static boolean saveUserStore(Context context, UserStoreBo item, boolean updateLoginTime) {
        // An empty name is rejected up front because USERNAME is the lookup key for both the
        // update and the insert path.
        if (TextUtils.isEmpty(item.getUserName())) {
            return false;
        }
        boolean success = false;
        UserTable userTable = new UserTable();
        Uri notePathUri = userTable.getContentUri(context);
        Cursor c = null;
        String id = null;
        try {
            // Looks up a row with the same USERNAME and takes the first column of the first match
            // as its id; no match leaves id null, which leads to an insert below.
            c = context.getContentResolver().query(notePathUri, ColumnNames.ID_PROJECTION, "USERNAME=?",
                    new String[]{item.getUserName()}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    id = c.getString(0);
                }
                c.close();
            }
        } catch (Exception e) {
            // A failed lookup returns false before anything is written.
            e.printStackTrace();
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        try {
            byte[] userData = null;
            try {
                userData = AppKeys.serializeUser(context, item.getUser());
                // A null serialization is treated as a failure, and nothing is written.
                if (userData == null) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            java.util.Date now = new java.util.Date();
            ContentValues values = new ContentValues();
            //允许是否更新登录时间
            if (updateLoginTime) {
                values.put("LASTLOGINTIME", now.getTime());
            }
            values.put("USERNAME", item.getUserName());
            values.put("USERDATA", userData);
            values.put("ORDERNO", 1);
            if (id != null) {
                // On update the caller's object receives the existing row id, and TIME_STAMP is
                // not touched, so it keeps the value set at insert.
                item.setId(Integer.parseInt(id));
                context.getContentResolver().update(notePathUri, values, "_id=?", new String[]{id});
            } else {
                // Only new rows get TIME_STAMP. The returned row URI is then queried so the new
                // _id can be copied back into item.
                values.put("TIME_STAMP", now.getTime());
                notePathUri = context.getContentResolver().insert(notePathUri, values);
                c = context.getContentResolver().query(notePathUri, ColumnNames.ID_PROJECTION, null, null, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        item.setId(c.getInt(0));
                    }
                    c.close();
                }
            }
            // success depends only on the write calls returning without throwing; the update's row
            // count is not checked.
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 清空与该用户手机号码相同的其他用户的手机号码，并保存该用户数据
     *
     * @param context  上下文
     * @param userBo   传递的用户数据
     * @return 是否成功
     */
    public static boolean syncSameMobileUsers(Context context, UserStoreBo userBo) {
        if (TextUtils.isEmpty(userBo.getUserName())) {
            return false;
        }

        BaseProvider userTable = new UserTable();
        Uri notePathUri = userTable.getContentUri(context);
        Cursor c = null;
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<android.content.ContentProviderOperation>();

            // Reads every TB_USER row with all columns, because readUserStore needs _id, USERDATA,
            // LASTLOGINTIME and TIME_STAMP.
            c = context.getContentResolver().query(notePathUri, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        UserStoreBo oldUserStoreBo = readUserStore(context, c);

                        // A stored user is cleared when its mobile number equals the incoming one
                        // but its name differs; rows that fail to decode come back null and are
                        // skipped. Example: incoming alice with number N and stored bob with N
                        // gives bob an empty number.
                        if (oldUserStoreBo != null && oldUserStoreBo.getUser() != null
                                && userBo.getUser().getMobileNumber() != null
                                && userBo.getUser().getMobileNumber().equals(oldUserStoreBo.getUser().getMobileNumber())) {
                            if (!userBo.getUserName().equals(oldUserStoreBo.getUser().getUserName())) {
                                if (oldUserStoreBo != null && oldUserStoreBo.getUser() != null) {
                                    oldUserStoreBo.getUser().setMobileNumber("");
                                    // Re-serializes the whole stored user with the blanked number
                                    // and targets its row by USERNAME.
                                    ops.add(ContentProviderOperation.newUpdate(notePathUri)
                                            .withSelection("USERNAME=?",
                                                    new String[]{oldUserStoreBo.getUserName()})
                                            .withValues(buildUserValues(context, oldUserStoreBo)).build());
                                }

                            }
                        }
                        c.moveToNext();
                    }
                }
                c.close();
            }

            // The incoming user's own row is queued last on every call, matched by USERNAME; if no
            // such row exists, the update writes nothing and no row is inserted.
            ops.add(ContentProviderOperation.newUpdate(notePathUri)
                    .withSelection("USERNAME=?", new String[]{userBo.getUserName()})
                    .withValues(buildUserValues(context, userBo)).build());

            //如果数据大于0则执行结果
            if (ops.size() > 0) {
                // All queued updates go in one applyBatch call on the table's authority.
                context.getContentResolver().applyBatch(userTable.getAuthority(context), ops);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    private static ContentValues buildUserValues(Context context, UserStoreBo item) {
        ContentValues values = new ContentValues();
        byte[] userData = null;
        try {
            userData = AppKeys.serializeUser(context, item.getUser());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If serialization threw or returned null, the method returns an empty ContentValues.
        if (userData != null) {
            if (item.getLastLoginTime() != null) {
                values.put("LASTLOGINTIME", item.getLastLoginTime().getTime());
            }

            values.put("USERNAME", item.getUserName());
            values.put("USERDATA", userData);
            values.put("ORDERNO", 1);
            java.util.Date now = new java.util.Date();
            // An existing timestamp on the object is kept, so rewriting a row does not reset
            // TIME_STAMP; only a missing one becomes the current time.
            if (item.getTimeStamp() != null) {
                now = item.getTimeStamp();
            }
            values.put("TIME_STAMP", now.getTime());
        }
        return values;
    }

    private static UserStoreBo readUserStore(Context context, Cursor c) {
        int idColIdx = c.getColumnIndex("_id");
        int userDataColIdx = c.getColumnIndex("USERDATA");
        // Reads the cursor's current row without moving it; the caller advances the cursor.
        int id = c.getInt(idColIdx);
        byte[] userData = c.getBlob(userDataColIdx);
        User user = null;
        if (userData != null) {
            try {
                user = AppKeys.deserializeUser(context, userData);
                if (user != null) {
                    UserStoreBo bo = new UserStoreBo();
                    // The name comes from the decoded user rather than the USERNAME column. A
                    // decoding error or a null user makes the method return null.
                    bo.setUserName(user.getUserName());
                    bo.setId(id);
                    bo.setUser(user);
                    int colCount = c.getColumnIndex("LASTLOGINTIME");
                    // A NULL LASTLOGINTIME leaves the field unset, while TIME_STAMP is read for
                    // every decoded row.
                    if (!c.isNull(colCount)) {
                        bo.setLastLoginTime(new java.util.Date(c.getLong(colCount)));
                    }
                    colCount = c.getColumnIndex("TIME_STAMP");
                    bo.setTimeStamp(new java.util.Date(c.getLong(colCount)));
                    return bo;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean deleteUser(Context context, String userName) {
        boolean res = false;
        try {
            UserTable userTable = new UserTable();
            Uri notePathUri = userTable.getContentUri(context);
            // Removes every row whose USERNAME matches; true only means no exception was thrown,
            // not that a row existed.
            context.getContentResolver().delete(notePathUri, "USERNAME=?", new String[]{userName});
            res = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    public static List<UserStoreBo> loadAllUsers(Context context) {
        ArrayList<UserStoreBo> result = null;
        Cursor c = null;
        try {
            UserTable userTable = new UserTable();
            Uri notePathUri = userTable.getContentUri(context);
            // All columns, sorted by USERNAME.
            c = context.getContentResolver().query(notePathUri, null, null, null, "USERNAME");
            if (c != null) {
                // A null cursor leaves result null, while a cursor with no rows gives an empty
                // list.
                result = new ArrayList<UserStoreBo>();
                if (c.moveToFirst()) {
                    int idColIdx = c.getColumnIndex("_id");
                    int userNameColIdx = c.getColumnIndex("USERNAME");
                    int userDataColIdx = c.getColumnIndex("USERDATA");
                    int lastLoginIdx = c.getColumnIndex("LASTLOGINTIME");
                    int timeStampIdx = c.getColumnIndex("TIME_STAMP");
                    while (!c.isAfterLast()) {
                        int id = c.getInt(idColIdx);
                        byte[] userData = c.getBlob(userDataColIdx);
                        User user = null;
                        if (userData != null) {
                            try {
                                // A row whose blob fails to decode is skipped entirely, but a NULL
                                // blob still produces an entry with a null user.
                                user = AppKeys.deserializeUser(context, userData);
                            } catch (Exception e) {
                                e.printStackTrace();
                                c.moveToNext();
                                continue;
                            }
                        }
                        String userName = c.getString(userNameColIdx);
                        // A stored name made only of digits is replaced by the decoded user's name
                        // when a user is available.
                        if (TextUtils.isDigitsOnly(userName) && user != null) {
                            userName = user.getUserName();
                        }
                        UserStoreBo bo = new UserStoreBo();
                        bo.setUserName(userName);
                        bo.setUser(user);
                        bo.setId(id);
                        if (!c.isNull(lastLoginIdx)) {
                            bo.setLastLoginTime(new java.util.Date(c.getLong(lastLoginIdx)));
                        }

                        bo.setTimeStamp(new java.util.Date(c.getLong(timeStampIdx)));
                        result.add(bo);
                        c.moveToNext();
                    }
                }
                c.close();

            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any other failure discards the partial list and returns null.
            result = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }


    public static boolean saveUser(Context context, User user) {
        // Uses the user's own name as the lookup key.
        return saveUserWithName(context, user, user.getUserName());
    }

    public static boolean saveUserWithName(Context context, User user, String userName) {
        boolean success = false;
        UserAccountTable userTable = new UserAccountTable();
        Uri notePathUri = userTable.getContentUri(context);
        Cursor c = null;
        String id = null;
        try {
            // The lookup uses the userName argument, but the row written stores
            // user.getUserName(), so the key and the stored name can differ.
            c = context.getContentResolver().query(notePathUri, ColumnNames.ID_PROJECTION,
                    "USERNAME=?", new String[]{userName}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    id = c.getString(0);
                }
                c.close();
            }

            ContentValues values = new ContentValues();
            // DELETEFLAG is reset to 0 on both update and insert.
            values.put("DELETEFLAG", 0);
            values.put("MOBILENUMBER", user.getMobileNumber());
            values.put("USERID", user.getLoginId());
            values.put("ORDERNO", 1);
            values.put("USERNAME", user.getUserName());
            // An empty or null id means no existing row, so a new one is inserted.
            if (!TextUtils.isEmpty(id)) {
                context.getContentResolver().update(notePathUri, values, "_id=?",
                        new String[]{id});
            } else {
                context.getContentResolver().insert(notePathUri, values);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return success;

    }
}
