/*
 * Keeps per-day visit counts for tag words in TB_NOTETAG through the content resolver, and deletes
 * rows older than fifteen days. Saving reads the tag's newest row, then either increments its
 * count when that row is from today or inserts a new row starting at 1. Both methods report
 * failures through their return values instead of throwing.
 */
package cn.ralvonex.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;
import java.util.Date;

/**
 * 标签, 用于发现-标签
 *
 */
//CHECKSTYLE:OFF
public class TagVisitHistory {

    /**
     * 获取content uri
     */
    private static Uri getNoteTagUri(Context context) {
        NoteTagTable tableInfo = new NoteTagTable();
        return tableInfo.getContentUri(context);
    }

    /**
     * 保存
     *
     * @param tagWord
     */
    public static boolean saveTagVisit(Context context, String tagWord) {
        Cursor cursor = null;
        int visitCount = 0;
        long timeStamp = 0;
        String _id = null;
        try {
            // Sorting by TIME_STAMP descending means only the tag's most recent row is read and
            // considered for incrementing.
            cursor = context.getContentResolver().query(getNoteTagUri(context),
                    new String[]{"_id", "VISITCOUNT", "TIME_STAMP"}, "TAGWORD=?", new String[]{tagWord}, "TIME_STAMP DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    _id = cursor.getString(0);
                    visitCount = cursor.getInt(1);
                    timeStamp = cursor.getLong(2);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup writes nothing and reports false.
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        try {
            ContentValues values = new ContentValues();
            Date date = new Date(); // 当前日期
            long currentTimeMillis = date.getTime();
            values.put("TIME_STAMP", currentTimeMillis);
            values.put("TAGWORD", tagWord);
            Calendar scalendar = Calendar.getInstance(); // 当前的日期，但是只需要忽略能表示到日期以上能级的字段
            Calendar dcalendar = Calendar.getInstance();
            dcalendar.setTimeInMillis(timeStamp);
            // Only the day of the year is compared, so a row from the same calendar day one year
            // earlier also counts as today. With no existing row, _id stays null and forces the
            // insert branch, even though timeStamp 0 is read as the epoch's date. Example: newest
            // row with VISITCOUNT 3 stamped earlier today becomes 4, while a row from yesterday is
            // left alone and a new row with 1 is added.
            if (_id != null && (scalendar.get(Calendar.DAY_OF_YEAR) == dcalendar.get(Calendar.DAY_OF_YEAR))) {
                visitCount++;
                values.put("VISITCOUNT", visitCount);
                context.getContentResolver().update(getNoteTagUri(context), values, "_id=?", new String[]{_id});
            } else {
                visitCount = 1;
                values.put("VISITCOUNT", visitCount);
                context.getContentResolver().insert(getNoteTagUri(context), values);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除过期的标签
     */
    public static int deleteExpiredTags(Context context) {
        Calendar calendar = Calendar.getInstance();
        long currentDateTime = calendar.getTimeInMillis();
        // 15 * 24 * 3600 * 1000 = 1,296,000,000 ms, which still fits in an int before being
        // subtracted from the long.
        long stampDateTime = currentDateTime - 15 * 24 * 3600 * 1000; // 15天
        int count = 0;
        try {
            // Removes every tag row whose newest visit time is more than fifteen days old,
            // counting days as exact 24-hour periods back from now.
            count = context.getContentResolver().delete(getNoteTagUri(context), "TIME_STAMP<?",
                    new String[]{String.valueOf(stampDateTime)});
        } catch (Exception e) {
        }
        // Returns the number of deleted rows, or 0 when the delete threw, since the exception is
        // swallowed.
        return count;
    }
}
//CHECKSTYLE:ON
