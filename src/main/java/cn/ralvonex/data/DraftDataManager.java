/*
 * Stores per-user drafts through the ContentResolver on the drafts URI from DraftContentAdapter.
 * Drafts are read by id, and deleted singly, per user or all at once. Adding checks content and
 * user first, so a repeat becomes an update of title and time stamp instead of a new row. Failures
 * are printed and reported as null or false rather than thrown.
 */
package cn.ralvonex.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.Draft;
import cn.ralvonex.util.ColumnNames;

import java.util.Date;

/**
 * 草稿管理类
 * 
 */
public class DraftDataManager {

    private static final String TAG = "DraftDataManager";

    private static Uri getContentUri(Context context) {
        ContentAdapter adapter = new DraftContentAdapter();
        return adapter.getContentUri(context);
    }

    /**
     * 根据id获取草稿
     * 
     * @param context 上下文
     * @param draftId 草稿id
     * @return 草稿, 不存在或出错时为null
     */
    public static Draft getDraft(Context context, int draftId) {
        Draft draft = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = getContentUri(context);
            String where = "_id=?";
            String[] selectionArgs = new String[] { String.valueOf(draftId) };
            cursor = resolver.query(uri, null, where, selectionArgs, null);
            if (cursor != null) {
                // Only title and content are copied into the Draft; id, user and time stamp stay
                // unset, and an id with no row returns null.
                if (cursor.moveToFirst()) {
                    draft = new Draft();
                    final int titleIndex = cursor.getColumnIndex("TITLE");
                    final int contentIndex = cursor.getColumnIndex("CONTENT");
                    draft.setTitle(cursor.getString(titleIndex));
                    draft.setContent(cursor.getString(contentIndex));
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
        return draft;
    }

    public static boolean addDraft(Context context, int userId, final Draft draft) {
        // draft must not be null, since its title and content are read directly.
        return addDraft(context, userId, draft.getTitle(), draft.getContent());
    }

    /**
     * 新增草稿, 内容相同的草稿已存在时更新它
     * 
     * @param context 上下文
     * @param userId 用户id
     * @param title 标题
     * @param content 内容
     * @return 是否成功
     */
    public static boolean addDraft(Context context, int userId, String title, String content) {
        Cursor cursor = null;

        try {
            Uri uri = getContentUri(context);
            ContentResolver resolver = context.getContentResolver();
            // A draft counts as a repeat when the same user already has one with identical
            // content, so saving the same text twice refreshes the old row instead of adding a
            // second one.
            String where = "CONTENT=? AND USERID=?";
            String[] selection = new String[] { content, String.valueOf(userId) };
            cursor = resolver.query(getContentUri(context), ColumnNames.ID_PROJECTION, where, selection, null);
            // A null cursor returns false without writing anything.
            if (cursor == null) {
                return false;
            }
            String _id = null;
            if (cursor.moveToFirst()) {
                // The first column of ColumnNames.ID_PROJECTION is read as the row id.
                _id = cursor.getString(0);
            }
            // Closed before the write; the finally block then skips it because isClosed is true.
            cursor.close();

            ContentValues cv = new ContentValues();
            cv.put("TITLE", title);
            cv.put("USERID", userId);
            // The time stamp is milliseconds since the epoch at save time, refreshed on both
            // insert and update.
            cv.put("TIME_STAMP", new Date().getTime());
            if (_id == null) {
                // Content is put only on insert, because a matched row already holds the same
                // content.
                cv.put("CONTENT", content);
                resolver.insert(uri, cv);
            } else {
                resolver.update(uri, cv, "_id=?", new String[] { _id });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * 删除草稿
     * 
     * @param context 上下文
     * @param id 草稿id
     * @return 是否成功
     */
    public static boolean deleteDraft(Context context, int id) {
        boolean ret = true;
        try {
            Uri uri = getContentUri(context);
            ContentResolver resolver = context.getContentResolver();
            // Deleting an id with no row still returns true; only an exception gives false.
            resolver.delete(uri, "_id=?", new String[] { String.valueOf(id) });
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Removes every draft that belongs to userId.
     */
    public static boolean clearDraft(Context context, int userId) {
        boolean ret = true;
        try {
            Uri uri = getContentUri(context);
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(uri, "USERID=?", new String[] { String.valueOf(userId) });
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public static boolean clearDraft(Context context) {
        boolean ret = true;
        try {
            Uri uri = getContentUri(context);
            ContentResolver resolver = context.getContentResolver();
            // A null selection deletes the drafts of all users.
            resolver.delete(uri, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
