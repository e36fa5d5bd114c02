/*
 * Adds offline download records through the content resolver, refusing duplicates and enforcing
 * limits on how many are stored. insert is the public entry point: it looks up an existing record
 * by type and URL, compares the total count with a limit that depends on whether external storage
 * is mounted, checks a separate in-memory count, and only then calls insertDownload to write the
 * row. The result is either a negative refusal code or the new row id.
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
import cn.ralvonex.offline.OfflineDBAccessor;
import cn.ralvonex.offline.OfflineDBUtils;
import cn.ralvonex.util.EntityUtils;

import java.util.Date;

public class DownloadOfflineDBAccessor {

    private static final String TAG = DownloadOfflineDBAccessor.class.getName();

    /** 增加下载的最多内存条数 */
    public static final int DOWNLOAD_MAXCOUNT_INMEMORY = 18;

    /**
     * 插入下载任务
     * 
     * @return id
     */
    private static int insertDownload(Context context, DownloadBo downloadBo, int userId) {
        // Stays 0 if building or inserting the row throws; becomes -1 if the resolver returns no
        // URI; otherwise holds the new row id cast to int.
        int retVal = 0;
        Cursor cursor = null;
        Date d = new Date();

        try {
            ContentValues values = new ContentValues();
            /** 下载状态 */
            values.put("DOWNLOADSTATE", DownloadStateEnum.READY.getValue());
            /** 下载类型 */
            values.put("TYPE", downloadBo.getType());
            /** 标题 */
            values.put("TITLE", downloadBo.getTitle());
            /** 地址 */
            values.put("URL", downloadBo.getUrl());
            /** 作者名称 */
            values.put("WRITER", downloadBo.getWriter());
            /** 作者编号 */
            values.put("WRITERID", downloadBo.getWriterId());
            /** 书籍章节ID */
            values.put("BOOKCHAPTERID", downloadBo.getBookChapterId());
            /** 是否下载过的标识 */
            values.put("DOWNLOADFLAG", 0);
            /** 添加时间 */
            values.put("LAST_UPDATETIME", d.getTime());
            /** 时间戳 */
            values.put("TIME_STAMP", d.getTime());
            /** 页码 */
            values.put("PAGEINDEX", 0);
            /** 页总数 */
            values.put("PAGECOUNT", 0);
            /** 频道名称 */
            values.put("CATEGORYNAME", downloadBo.getCategoryName());
            /** 文件版本 */
            values.put("FILEVERSION", 2);
            /** 用户编号 */
            values.put("USERID", userId);

            // 帖子
            Entity articleEntity = EntityUtils.getEntityFromHistoryBo(downloadBo);
            // Category and note ids are written only for forum notes; other entity types leave
            // those columns unset.
            if (articleEntity instanceof ForumNote) {
                ForumNote articleBo = (ForumNote) articleEntity;
                /** 频道编号 */
                values.put("CATEGORYID", articleBo.getCategoryId());
                /** 帖子编号 */
                values.put("NOTEID", articleBo.getNoteId());
            }

            // The resolver's insert returns the new row's URI, and ContentUris.parseId reads its
            // last segment as the id.
            Uri tempUri = OfflineDBUtils.getArticleContentUri(context);
            Uri uri = context.getContentResolver().insert(tempUri, values);
            long id = -1;
            if (uri != null)
                id = ContentUris.parseId(uri);

            retVal = (int) id;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }

        return retVal;
    }

    /**
     * 获取下载的个数
     */
    private static int getDownloadCount(Context context) {
        // The count is the first column of the first row from the count URI; it stays 0 when the
        // query returns null, returns no rows, or throws.
        int count = 0;

        Cursor cursor = null;
        try {
            Uri tempUri = OfflineDBUtils.getArticleCountContentUri(context);
            cursor = context.getContentResolver().query(tempUri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Checked with isClosed because the success path has already closed the cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }

        return count;
    }

    /**
     * Synchronized on the class so the duplicate check, the limit checks and the insert of one
     * call do not interleave with another call. Returns -11 if the type and URL already exist, -10
     * when the total count has reached its cap, -12 when the in-memory count is 28 or more, and
     * otherwise the result of insertDownload.
     */
    public static synchronized int insert(Context context, DownloadBo downloadBo, int userId) {
        int retVal = -10;
        int download_type = downloadBo.getType();
        String download_url = downloadBo.getUrl();
        DownloadBo download = OfflineDBAccessor.getDownloadByTypeAndUrl(context, download_type, download_url);
        if (download != null) {
            // 记录已存在
            return -11;

        } else {
            // The total is read once and compared with one of two caps.
            int s_DownloadByUsersCount = getDownloadCount(context);
            // Example: with storage unmounted and 18 records stored, 18 >= 18 gives -10; with
            // storage mounted, the same count passes because the cap is 600.
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                if (s_DownloadByUsersCount >= 600)
                    return retVal;
            } else if (s_DownloadByUsersCount >= DOWNLOAD_MAXCOUNT_INMEMORY)
                return retVal;
        }

        // 如果是在内存中的才是这几种
        if (OfflineDBAccessor.getDownloadCountInMemeory(context) >= 28)
            retVal = -12;
        else
            retVal = insertDownload(context, downloadBo, userId);

        return retVal;
    }
}
