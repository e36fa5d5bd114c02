/*
 * Imports download records into the offline article table when the table lacks them.
 * loadOfflineFromSDCard reads the (SDOFFLINEID, FILE_INDEX) pairs already stored through the
 * content provider, then gathers download lists for slots 0 to 19 from DownloadDBAccessor.
 * saveList inserts every download whose pair is not yet present. A failed query ends the import
 * with nothing written, and an empty download set skips saving.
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
import cn.ralvonex.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineInitializer {

	private static final String TAG = OfflineInitializer.class.getSimpleName();

	private OfflineInitializer() {

	}

	public static void loadOfflineFromSDCard(final Context context) {
		List<OfflineBo> list = null;

		// The same article URI is used for the insert in saveList, so the rows read here are the
		// ones new rows are checked against.
		Uri uri = OfflineDBUtils.getArticleContentUri(context);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { "SDOFFLINEID", "FILE_INDEX" },
					"SDOFFLINEID IS NOT NULL", null, null);
			// A null cursor means the provider returned nothing usable, so the import stops before
			// any download lists are loaded.
			if (cursor == null) {
				return;
			} else {
				list = new ArrayList<OfflineBo>();
				if (cursor.moveToFirst()) {
					int fileIndexColumnIndex = cursor.getColumnIndex("FILE_INDEX");
					int offlineIdColumnIndex = cursor.getColumnIndex("SDOFFLINEID");
					// An empty result skips this loop and leaves the list empty but non-null,
					// which makes saveList insert every download.
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
						OfflineBo item = new OfflineBo();
						item.setSdOfflineId(cursor.getInt(offlineIdColumnIndex));
						item.setFileIndex(cursor.getInt(fileIndexColumnIndex));
						list.add(item);
					}
				}
				cursor.close();
			}
		} catch (Throwable tr) {
			// Any read failure ends the import, and the finally block still closes the cursor.
			tr.printStackTrace();
			return;
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
			cursor = null;
		}

		if (list == null) {
			return;
		}
		List<OfflineBo> listSD = new ArrayList<OfflineBo>(300);
		// Slots 0 through 19 are concatenated, and null or empty slots are skipped.
		for (int i = 0; i < 20; i++) {
			List<OfflineBo> mListSD = DownloadDBAccessor.loadDownloadList(context, i);
			if (mListSD != null && mListSD.size() > 0) {
				listSD.addAll(mListSD);
			}
		}
		if (listSD == null || listSD.size() <= 0) {
			return;
		}
		saveList(context, list, listSD);
	}

	/**
	 * Returns the number of insert calls made. Each download is matched against stored rows on
	 * file index and on its own id compared with the stored SDOFFLINEID. For example, a stored (5,
	 * index 2) blocks download id 5 at index 2, but download id 5 at index 3 is inserted.
	 */
	private static int saveList(Context context, List<OfflineBo> list, List<OfflineBo> listSD) {
		List<OfflineBo> listReady = new ArrayList<OfflineBo>();
		boolean isFounded = false;
		if (list != null && list.size() > 0) {
			for (OfflineBo offBo : listSD) {
				isFounded = false;
				for (OfflineBo ob : list) {
					if (offBo.getFileIndex() == ob.getFileIndex() && offBo.getId() == ob.getSdOfflineId()) {
						isFounded = true;
						break;
					}
				}
				if (!isFounded) {
					listReady.add(offBo);
				}
			}
		} else {
			listReady.addAll(listSD);
		}

		int count = 0;

		if (listReady.size() == 0) {
			return 0;
		} else {
			Uri uri = OfflineDBUtils.getArticleContentUri(context);
			ContentValues cv = new ContentValues();
			count = 0;
			for (OfflineBo offBo : listReady) {
				// One ContentValues object is reused for every row, so clearing it stops
				// CATEGORYID or NOTEID from an earlier forum item leaking into a later row.
				cv.clear();
				cv.put("TYPE", offBo.getType());
				cv.put("TITLE", offBo.getTitle());
				cv.put("WRITER", offBo.getWriter());
				cv.put("URL", offBo.getUrl());
				cv.put("PAGEINDEX", offBo.getPageIndex());
				cv.put("PAGECOUNT", offBo.getPageCount());
				// Non-positive user ids are stored as 0.
				cv.put("USERID", offBo.getUserId() > 0 ? offBo.getUserId() : 0);
				if (offBo.getBookChapterId() > 0) {
					cv.put("BOOKCHAPTERID", offBo.getBookChapterId());
				} else {
					// A chapter id of 0 or less is stored as SQL NULL rather than as a number.
					cv.putNull("BOOKCHAPTERID");
				}
				cv.put("FILEVERSION", offBo.getFileVersion());

				// The timestamp is stored as epoch milliseconds and must be set on every download.
				cv.put("TIME_STAMP", offBo.getTimestamp().getTime());
				cv.put("DOWNLOADSTATE",
						(offBo.getDownloadState() == null ? DownloadStateEnum.STOPED : offBo.getDownloadState()).getValue());
				cv.put("DOWNLOADFLAG", offBo.isDownloadCompleted());
				cv.put("FILE_INDEX", offBo.getFileIndex());
				cv.put("SDOFFLINEID", offBo.getSdOfflineId());
				cv.put("CATEGORYNAME", offBo.getCategoryName());
				// Only type 0 items can carry CATEGORYID and NOTEID, and only when EntityUtils
				// yields a ForumNote.
				if (offBo.getType() == 0) {
					CommonNoteBase note = EntityUtils.getNoteFromOfflineBo(offBo);
					if (note != null && note instanceof ForumNote) {
						ForumNote forumNote = (ForumNote) note;
						cv.put("CATEGORYID", forumNote.getCategoryId());
						cv.put("NOTEID", forumNote.getNoteId());
					}
				}
				context.getContentResolver().insert(uri, cv);
				// The count goes up after every insert call, whatever the insert returns.
				count += 1;
			}
		}
		return count;
	}

}
