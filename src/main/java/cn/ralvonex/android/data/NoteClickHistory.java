/*
 * Records note clicks in the note click history table through the content resolver, keeping one
 * row per category and note pair and refreshing its timestamp on each click. The boolean result
 * tells whether a row already existed; TagHistoryTask uses it to count a tag visit only on a
 * note's first click.
 */
package cn.ralvonex.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.ForumNote;

import java.util.Date;

/**
 * 帖子点击记录
 *
 */
//CHECKSTYLE:OFF
public class NoteClickHistory {

    /**
     * 获取content uri
     */
    private static Uri getNoteClickUri(Context context) {
        NoteClickHistoryTable tableInfo = new NoteClickHistoryTable();
        return tableInfo.getContentUri(context);
    }

    /**
     * 保存
     *
     * @param historyNote
     * @return 是否已有记录
     */
    public static boolean saveNoteClick(Context context, ForumNote historyNote) {
        // Starts false, so a query failure or an empty result is reported as a first click.
        boolean haveHistory = false;
        Cursor cursor = null;
        // Rows are looked up by this hash together with the stored CATEGORYID and NOTEID, so the
        // category and note ids are the identity of a click record.
        int hashCode = (historyNote.getCategoryId() + historyNote.getNoteId()).hashCode();
        String _id = null;
        try {
            // The stored hash narrows the match, while the CATEGORYID and NOTEID terms make the
            // lookup exact even when two pairs share a hash.
            cursor = context.getContentResolver().query(getNoteClickUri(context), new String[]{"_id"},
                    "HASHCODE=? AND CATEGORYID=? AND NOTEID=?", new String[]{String.valueOf(hashCode),
                            String.valueOf(historyNote.getCategoryId()), String.valueOf(historyNote.getNoteId())}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    _id = cursor.getString(0);
                    haveHistory = true;
                }
                // Closing and clearing the reference here lets the finally block skip a second
                // close.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a query failure nothing is written and false is returned.
            return haveHistory;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        try {
            ContentValues values = new ContentValues();
            Date date = new Date(); // 当前时间
            long timeStamp = date.getTime();
            values.put("TIME_STAMP", timeStamp);
            values.put("CATEGORYID", historyNote.getCategoryId());
            values.put("NOTEID", historyNote.getNoteId());
            values.put("HASHCODE", hashCode);

            // The update also rewrites the identity columns with the same values; only TIME_STAMP
            // actually changes.
            if (haveHistory) {
                context.getContentResolver().update(getNoteClickUri(context), values, "_id=?",
                        new String[]{_id});
            } else {
                context.getContentResolver().insert(getNoteClickUri(context), values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports whether a row existed before this call, even if the write above failed.
        return haveHistory;
    }
}
//CHECKSTYLE:ON
