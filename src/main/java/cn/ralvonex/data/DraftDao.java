/*
 * Keeps drafts keyed by a categoryId and noteId pair through the content resolver, at DraftTable's
 * content URI. getDraft maps the first matching row into a Draft. saveDraft and saveDraftFields
 * look up the pair's _id, then update that row or insert a new one. deleteDraft removes every row
 * for the pair. Failures are printed and reported as null or false rather than thrown.
 */
package cn.ralvonex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.Draft;
import cn.ralvonex.util.ColumnNames;

import java.util.Date;

public class DraftDao {

    private static Uri getDraftUri(Context context) {
        DraftTable table = new DraftTable();
        return table.getContentUri(context);
    }

    private static String cachedId = null;

    public static Draft getDraft(Context context, String categoryId, String noteId) {
        Draft draft = null;
        Cursor myCursor = null;
        try {
            Uri mUri = getDraftUri(context);
            String clause = "categoryid=? AND noteid=?";
            String[] selectionArgs = new String[] { categoryId, noteId };
            // Only the first matching row is read. When nothing matches, draft stays null, and
            // null is returned just as it is on an exception, so callers cannot tell the two cases
            // apart.
            myCursor = context.getContentResolver().query(mUri, null, clause, selectionArgs, null);
            if (myCursor != null) {
                if (myCursor.moveToFirst()) {
                    draft = new Draft();
                    draft.setTitle(myCursor.getString(myCursor.getColumnIndex("TITLE")));
                    draft.setContent(myCursor.getString(myCursor.getColumnIndex("CONTENT")));
                    draft.setType(myCursor.getInt(myCursor.getColumnIndex("TYPE")));
                    draft.setCategoryId(myCursor.getString(myCursor.getColumnIndex("CATEGORYID")));
                    draft.setNoteId(myCursor.getString(myCursor.getColumnIndex("NOTEID")));
                    // CATEGORY is read here, although saveDraftFields writes no CATEGORY value.
                    draft.setCategory(myCursor.getString(myCursor.getColumnIndex("CATEGORY")));
                    draft.setName(myCursor.getString(myCursor.getColumnIndex("NAME")));
                    draft.setImagePath(myCursor.getString(myCursor.getColumnIndex("IMAGEPATH")));
                    draft.setVoicePath(myCursor.getString(myCursor.getColumnIndex("VOICEPATH")));
                    draft.setVoiceTime(myCursor.getInt(myCursor.getColumnIndex("VOICETIME")));
                }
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
        return draft;
    }

    public static boolean saveDraft(Context context, int userId, Draft draft) {
        // Forwards the draft's fields one by one; the draft's category is not among them.
        return saveDraftFields(context, userId, draft.getTitle(), draft.getContent(), draft.getType(), draft.getCategoryId(), draft.getNoteId(),
                draft.getName(), draft.getImagePath(), draft.getVoicePath(), draft.getVoiceTime());
    }

    /**
     * 如果已有，就更新，剔除同一Id存在重复数据问题。
     */
    public static boolean saveDraftFields(Context context, int userId, String title, String content, int type, String categoryId, String noteId, String name,
            String imagePath, String voicePath, int voiceTime) {
        String id = null;
        Cursor myCursor = null;
        try {
            Uri mUri = getDraftUri(context);
            String clause = "categoryid=? AND noteid=?";
            String[] selectionArgs = new String[] { categoryId, noteId };
            // Asks only for ColumnNames.ID_PROJECTION, and column 0 of the result is taken as the
            // _id of the row to update.
            myCursor = context.getContentResolver().query(mUri, ColumnNames.ID_PROJECTION, clause, selectionArgs, null);
            if (myCursor != null) {
                if (myCursor.moveToFirst()) {
                    id = myCursor.getString(0);
                } else {
                    id = null;
                }
                myCursor.close();
                myCursor = null;
            } else {
                // Unlike in getDraft, a null cursor here counts as failure, so nothing is written
                // when the lookup could not run.
                return false;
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
            values.put("TITLE", title);
            values.put("USERID", userId);
            values.put("TYPE", type);
            values.put("CATEGORYID", categoryId);
            values.put("NOTEID", noteId);
            values.put("NAME", name);
            values.put("IMAGEPATH", imagePath);
            values.put("VOICEPATH", voicePath);
            values.put("VOICETIME", voiceTime);
            // Set to the current time in milliseconds on every save, so an update refreshes it
            // too.
            values.put("TIME_STAMP", new Date().getTime());
            values.put("CONTENT", content);
            if (id != null) {
                // The update matches on the found _id alone, so only that one row changes even if
                // other rows share the pair.
                context.getContentResolver().update(getDraftUri(context), values, "_id=?", new String[] { id });
            } else {
                context.getContentResolver().insert(getDraftUri(context), values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // True only says no exception was thrown; neither the insert's returned Uri nor the
        // update's row count is checked.
        return true;
    }

    public static boolean deleteDraft(Context context, String categoryId, String noteId) {
        boolean result = true;
        try {
            Uri mUri = getDraftUri(context);
            String clause = "categoryid=? AND noteid=?";
            // Deletes every row with this categoryId and noteId, and the method still returns true
            // when none matched.
            context.getContentResolver().delete(mUri, clause, new String[] { categoryId, noteId });
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
