/*
 * Compares the offline rows already held by the provider with the entries read from
 * OfflineDownloadDb and writes the difference. syncOfflineItems collects the stored SDOFFLINEID
 * and FILE_INDEX pairs, reads 20 groups of entries and passes both lists to insertMissingItems.
 * insertMissingItems inserts every entry whose pair has no local match. All reads and writes go
 * through the content resolver, so each insert notifies observers of the offlines URI.
 */
package cn.ralvonex.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.OfflineBo;
import cn.ralvonex.util.EntityConverter;

import java.util.ArrayList;
import java.util.List;

public class OfflineSyncer {

    /**
     * Inserts the stored offline items that the local offline table does not yet hold.
     */
    public static void syncOfflineItems(Context context) {
        Uri uri = OfflineUris.getOfflinesUri(context);
        Cursor cursor = null;
        List<OfflineBo> localOfflineList = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"SDOFFLINEID", "FILE_INDEX"},
                    "SDOFFLINEID IS NOT NULL", null, null);
            // A null cursor from the resolver ends the sync with nothing inserted.
            if (cursor == null) {
                return;
            }
            localOfflineList = new ArrayList<OfflineBo>();
            // When moveToFirst is false the list stays empty, and every gathered entry then counts
            // as missing.
            if (cursor.moveToFirst()) {
                int fileIndexIndex = cursor.getColumnIndex("FILE_INDEX");
                int idIndex = cursor.getColumnIndex("SDOFFLINEID");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OfflineBo offlineBo = new OfflineBo();
                    offlineBo.setSdOfflineId(cursor.getInt(idIndex));
                    offlineBo.setFileIndex(cursor.getInt(fileIndexIndex));
                    localOfflineList.add(offlineBo);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        List<OfflineBo> totalServer = null;
        if (localOfflineList != null) {
            totalServer = new ArrayList<OfflineBo>(300);
            // Groups 0 to 19 are read in turn, and null or empty results are skipped.
            for (int i = 0; i < 20; i++) { // 20分组
                List<OfflineBo> list = OfflineDownloadDb.queryDownloads(context, i);
                if (list != null && list.size() > 0) {
                    totalServer.addAll(list);
                }
            }
            if (totalServer != null && totalServer.size() > 0) {
                // The count returned by insertMissingItems is not used here.
                insertMissingItems(context, localOfflineList, totalServer);
            }
        }
    }


    /**
     * Returns how many inserts were issued. An entry matches a local row when its file index
     * equals FILE_INDEX and its getId() equals SDOFFLINEID. Example: local (id 5, index 2) matches
     * an entry with id 5 and index 2, but not one with id 5 and index 3. Each entry scans the
     * whole local list.
     */
    private static int insertMissingItems(Context context, List<OfflineBo> local,
                                          List<OfflineBo> serverlist) {
        int result = 0;
        List<OfflineBo> missVersionList = new ArrayList<OfflineBo>();
        if (local != null && local.size() > 0) {

            for (OfflineBo server : serverlist) {
                boolean add = false;
                for (OfflineBo offline : local) {
                    if (server.getFileIndex() == offline.getFileIndex()
                            && server.getId() == offline.getSdOfflineId()) {
                        add = true;
                        break;
                    }
                }
                if (!add) {
                    missVersionList.add(server);
                }
            }
        } else {
            missVersionList.addAll(serverlist);
        }
        if (missVersionList.size() != 0) {
            Uri offlineUri = OfflineUris.getOfflinesUri(context);
            // One ContentValues object is cleared for each entry, so no column carries over from
            // the previous row.
            ContentValues values = new ContentValues();

            for (OfflineBo missVersionBo : missVersionList) {
                values.clear();
                values.put("TYPE", missVersionBo.getType());
                values.put("TITLE", missVersionBo.getTitle());
                values.put("WRITER", missVersionBo.getWriter());
                values.put("URL", missVersionBo.getUrl());
                values.put("PAGEINDEX", missVersionBo.getPageIndex());
                values.put("PAGECOUNT", missVersionBo.getPageCount());
                // Negative user ids are stored as 0, and BOOKCHAPTERID is stored as NULL unless it
                // is positive.
                values.put("USERID",
                        missVersionBo.getUserId() <= 0 ? 0 : missVersionBo.getUserId());
                if (missVersionBo.getBookChapterId() > 0) {
                    values.put("BOOKCHAPTERID", missVersionBo.getBookChapterId());
                } else {
                    values.putNull("BOOKCHAPTERID");
                }
                values.put("FILEVERSION", missVersionBo.getFileVersion());
                values.put("TIME_STAMP", missVersionBo.getTimestamp()
                        .getTime());
                // A missing download state is stored as STOPED.
                DownloadStateEnum state = missVersionBo.getDownloadState() == null ? DownloadStateEnum.STOPED :
                        missVersionBo.getDownloadState();
                values.put("DOWNLOADSTATE", state.getValue());
                values.put("DOWNLOADFLAG", missVersionBo.isDownloadCompleted() ? 1 : 0);
                values.put("FILE_INDEX", missVersionBo.getFileIndex());
                values.put("SDOFFLINEID", missVersionBo.getSdOfflineId());
                values.put("CATEGORYNAME", missVersionBo.getCategoryName());
                // Only type 0 entries are converted to a note. CATEGORYID and NOTEID are set only
                // when that conversion yields a ForumNote; otherwise they stay unset.
                if (missVersionBo.getType() == 0) {
                    CommonNoteBase noteBase = EntityConverter.toCommonNote(missVersionBo);
                    if (noteBase != null && noteBase instanceof ForumNote) {
                        ForumNote note = (ForumNote) noteBase;
                        values.put("CATEGORYID", note.getCategoryId());
                        values.put("NOTEID", note.getNoteId());
                    }
                }
                // The provider throws SQLException when a row cannot be inserted, which ends the
                // loop and propagates to the caller.
                context.getContentResolver().insert(offlineUri, values);
                result++;
            }
        }
        return result;
    }

}
