/*
 * Queues a download as a new row in the offline content provider after three checks.
 * tryAddDownload rejects a type and URL already stored, then compares the provider's row count
 * with a cap that depends on whether external storage is mounted, and then refuses when
 * OfflineDownloadDao.countUnindexed reports 28 or more. Only after those checks does it call
 * insertDownloadRecord. Every outcome is one int: a negative rejection code or the insert's
 * result.
 */
package cn.ralvonex.android.offline;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineUris;

import java.util.Date;

public class OfflineDownloadHelper {

    private static final String TAG = OfflineDownloadHelper.class.getName();

    /**
     * New rows start in the READY state, with the flag and page fields zeroed and both timestamps
     * set from one Date; the flags argument goes into USERID. Returns the id parsed from the
     * inserted URI, -1 when the resolver returns null, or 0 if anything throws.
     */
    private static int insertDownloadRecord(Context context, DownloadBo downloadBo, int flags) {
        int aid;
        Cursor cursor = null;
        Date now = new Date();
        try {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("DOWNLOADSTATE", DownloadStateEnum.READY.getValue());
            contentvalues.put("TYPE", downloadBo.getType());
            contentvalues.put("TITLE", downloadBo.getTitle());
            contentvalues.put("URL", downloadBo.getUrl());
            contentvalues.put("WRITER", downloadBo.getWriter());
            contentvalues.put("WRITERID", downloadBo.getWriterId());
            contentvalues.put("BOOKCHAPTERID", downloadBo.getBookChapterId());
            contentvalues.put("DOWNLOADFLAG", 0);
            contentvalues.put("LAST_UPDATETIME", Long.valueOf(now.getTime()));
            contentvalues.put("TIME_STAMP", Long.valueOf(now.getTime()));
            contentvalues.put("PAGEINDEX", 0);
            contentvalues.put("PAGECOUNT", 0);
            contentvalues.put("CATEGORYNAME", downloadBo.getCategoryName());
            contentvalues.put("FILEVERSION", 2);
            contentvalues.put("USERID", flags);

            // Only a ForumNote result adds CATEGORYID and NOTEID; other entity types leave those
            // columns out of the insert.
            Entity obj = EntityConverter.toEntity((HistoryBo) downloadBo);
            if (obj instanceof ForumNote) {
                ForumNote forumnote = (ForumNote) obj;
                contentvalues.put("CATEGORYID", forumnote.getCategoryId());
                contentvalues.put("NOTEID", Integer.valueOf(forumnote.getNoteId()));
            }

            Uri uri = OfflineUris.getOfflinesUri(context);
            Uri insertedUri = context.getContentResolver().insert(uri, contentvalues);
            if (insertedUri != null) {
                aid = (int) ContentUris.parseId(insertedUri);
            } else {
                aid = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            aid = 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return aid;

    }

    /**
     * Reads the integer in the first column of the first row from the count URI; a null or empty
     * cursor or any exception yields 0.
     */
    private static int getDownloadCount(Context context) {
        Cursor cursor = null;
        int count = 0;
        try {

            Uri uri = OfflineUris.getOfflineCountUri(context);
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return count;
            } else if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Static synchronized, so concurrent calls to this method run their duplicate check, limit
     * checks and insert one at a time.
     */
    public synchronized static int tryAddDownload(Context context, DownloadBo downloadBo, int userId) {
        if (OfflineDownloadDao.findByTypeAndUrl(context, downloadBo.getType(), downloadBo.getUrl()) != null) {
            // The duplicate check runs first, so a repeated type and URL returns -11 even when the
            // table is full.
            return -11;
        }

        int downloadCount = getDownloadCount(context);
        // Limit is 600 with external storage mounted, 18 without
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? downloadCount < 600 : downloadCount < 18) {
            // Reached only once the total cap passes, so a full table reports -10 rather than -12.
            if (OfflineDownloadDao.countUnindexed(context) >= 28) {
                return -12;
            }

            return insertDownloadRecord(context, downloadBo, userId);
        }
        return -10;
    }
}
