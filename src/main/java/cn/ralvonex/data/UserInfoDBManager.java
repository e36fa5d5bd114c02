/*
 * Reads and writes per-user profile rows through the content resolver, at the collection URI given
 * by UserInfoContentAdapter. addUserInfo looks up a row by USERID and then either updates that row
 * by _id or inserts a new one, so at most one write happens per call. The two getUserInfo
 * overloads query by USERID or by USERNAME and turn the first matching row into a RalvonexUserBo
 * via parseCursor. Every public method catches exceptions, prints them and reports failure as
 * false or null rather than throwing.
 */
package cn.ralvonex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.bo.RalvonexUserBo;
import cn.ralvonex.util.ColumnNames;

import java.util.Date;

/**
 * userinfo表操作类，对所有访问通过此类进行<br>
 * 注意与userbo向区分
 */
public class UserInfoDBManager {

    /**
     * 按用户ID更新userinfo，不存在时插入
     */
    public static boolean addUserInfo(Context context, int userId, RalvonexUserBo user) {
        try {

            ContentAdapter contentAdapter = new UserInfoContentAdapter();
            Uri uri = contentAdapter.getContentUri(context);
            // Only the id projection is needed here, and column 0 of the first row is used as the
            // _id value in the update below.
            Cursor cursor = context.getContentResolver().query(
                    uri,
                    ColumnNames.ID_PROJECTION,
                    UserInfoColumnItems.USERID + "=?",
                    new String[] { String.valueOf(userId) },
                    null);
            // Stays null when no row has this USERID, which later selects the insert branch.
            String id = null;
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
            cursor.close();
           
            ContentValues cv = new ContentValues();
            // Null or empty strings are written as SQL NULL, so an update clears the stored value
            // rather than keeping it.
            if (TextUtils.isEmpty(user.getSex())) {
                cv.putNull(UserInfoColumnItems.SEX);
            } else {
                cv.put(UserInfoColumnItems.SEX, user.getSex());
            }
            if (TextUtils.isEmpty(user.getCity())) {
                cv.putNull(UserInfoColumnItems.CITY);
            } else {
                cv.put(UserInfoColumnItems.CITY, user.getCity());
            }
            if (TextUtils.isEmpty(user.getProvince())) {
                cv.putNull(UserInfoColumnItems.PROVINCE);
            } else {
                cv.put(UserInfoColumnItems.PROVINCE, user.getProvince());
            }
            if (TextUtils.isEmpty(user.getBirthday())) {
                cv.putNull(UserInfoColumnItems.BIRTHDAY);
            } else {
                cv.put(UserInfoColumnItems.BIRTHDAY, user.getBirthday());
            }
            if (TextUtils.isEmpty(user.getAboutMe())) {
                cv.putNull(UserInfoColumnItems.ABOUTME);
            } else {
                cv.put(UserInfoColumnItems.ABOUTME, user.getAboutMe());
            }

            // The tweet count goes into POSTCOUNT; TWEETCOUNT is not written here.
            cv.put(UserInfoColumnItems.POSTCOUNT, user.getTwitterCount());

            cv.put(UserInfoColumnItems.FANSCOUNT, user.getFansCount());
            cv.put(UserInfoColumnItems.FOLLOWCOUNT, user.getFollowCount());
            cv.put(UserInfoColumnItems.FRIENDCOUNT, user.getFriendCount());
            cv.put(UserInfoColumnItems.USERNAME, user.getName());
            // Refreshed on both update and insert, as milliseconds since the epoch.
            cv.put(UserInfoColumnItems.TIME_STAMP, new Date().getTime());
            if (id != null) {
                // The update targets the single row found above by its _id; the number of rows
                // changed is not checked.
                context.getContentResolver().update(uri, cv, "_id=?",
                        new String[] { id });
            }
            else {
                // USERID is set only on insert, since an updated row already carries it.
                cv.put(UserInfoColumnItems.USERID, userId);
                context.getContentResolver().insert(uri, cv);
            }
           
            // A true result means no exception was thrown, not that a row was written.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // 按ID获取联系人信息，如果获取不到，返回空
    public static RalvonexUserBo getUserInfo(Context context, int userId) {
        RalvonexUserBo user = null;
        try {

            ContentAdapter contentAdapter = new UserInfoContentAdapter();
            Uri uri = contentAdapter.getContentUri(context);
            // A null projection returns every column, which parseCursor needs in order to find all
            // its indexes.
            Cursor cursor = context.getContentResolver().query(
                    uri,
                    null,
                    UserInfoColumnItems.USERID + "=?",
                    new String[] { String.valueOf(userId) }, null);
            if (cursor != null) {
                // If several rows share the USERID, only the first is used; when no row matches,
                // user stays null.
                if (cursor.moveToFirst()) {
                    user = parseCursor(cursor);
                }
                cursor.close();
            }
            return user;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * 按名字获取
     */
    public static RalvonexUserBo getUserInfo(Context context, String userName) {
        Cursor cursor = null;
        
        try {
            ContentAdapter contentAdapter = new UserInfoContentAdapter();
            Uri uri = contentAdapter.getContentUri(context);
            // Matches the name exactly; as with the id lookup, only the first row is parsed.
            cursor = context.getContentResolver()
                    .query(uri, null, UserInfoColumnItems.USERNAME + "=?",
                            new String[] { userName }, null);
            RalvonexUserBo user = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    user = parseCursor(cursor);
                }
                cursor.close();
            }
            return user;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            // Closes the cursor when an exception skipped the close inside the try block.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Copies one cursor row into a new RalvonexUserBo; the cursor must already be positioned on a
     * row and contain every column it reads.
     */
    private static RalvonexUserBo parseCursor(Cursor cursor) {

        RalvonexUserBo user = new RalvonexUserBo();

        int index_userid = cursor.getColumnIndex(UserInfoColumnItems.USERID);
        int index_username = cursor.getColumnIndex(UserInfoColumnItems.USERNAME);
        int index_sex = cursor.getColumnIndex(UserInfoColumnItems.SEX);
        int index_city = cursor.getColumnIndex(UserInfoColumnItems.CITY);
        int index_provice = cursor.getColumnIndex(UserInfoColumnItems.PROVINCE);
        int index_birthday = cursor.getColumnIndex(UserInfoColumnItems.BIRTHDAY);
        int index_aboutme = cursor.getColumnIndex(UserInfoColumnItems.ABOUTME);
        cursor.getColumnIndex(UserInfoColumnItems.DESC);
        cursor.getColumnIndex(UserInfoColumnItems.ADDRESS);

        int index_post_count = cursor.getColumnIndex(UserInfoColumnItems.POSTCOUNT);
        int index_fans = cursor.getColumnIndex(UserInfoColumnItems.FANSCOUNT);
        int index_follow = cursor.getColumnIndex(UserInfoColumnItems.FOLLOWCOUNT);
        int index_friend = cursor.getColumnIndex(UserInfoColumnItems.FRIENDCOUNT);
        int index_twitter = cursor.getColumnIndex(UserInfoColumnItems.TWEETCOUNT);
        cursor.getColumnIndex(UserInfoColumnItems.TIME_STAMP);
        
        // The business id comes from USERID, not from the _id row key.
        user.setId(cursor.getInt(index_userid));
        user.setName(cursor.getString(index_username));
        // NULL text columns become null fields.
        user.setSex(cursor.isNull(index_sex) ? null : cursor.getString(index_sex));
        user.setCity(cursor.isNull(index_city) ? null : cursor.getString(index_city));
        user.setProvince(cursor.isNull(index_provice) ? null : cursor.getString(index_provice));
        user.setBirthday(cursor.isNull(index_birthday) ? null : cursor.getString(index_birthday));
        user.setAboutMe(cursor.isNull(index_aboutme) ? null : cursor.getString(index_aboutme));
        // NULL counts become 0. For example, POSTCOUNT 12 with TWEETCOUNT NULL leaves a twitter
        // count of 12, while a TWEETCOUNT of 30 would replace it with 30 below.
        user.setTwitterCount(cursor.isNull(index_post_count) ? 0 : cursor.getInt(index_post_count));
        user.setFansCount(cursor.isNull(index_fans) ? 0 : cursor.getInt(index_fans));
        user.setFollowCount(cursor.isNull(index_follow) ? 0 : cursor.getInt(index_follow));
        user.setFriendCount(cursor.isNull(index_friend) ? 0 : cursor.getInt(index_friend));
        // addUserInfo stores the count in POSTCOUNT only; keep it unless TWEETCOUNT holds a value
        if (!cursor.isNull(index_twitter)) {
            user.setTwitterCount(cursor.getInt(index_twitter));
        }
        
        return user;

    }

}
