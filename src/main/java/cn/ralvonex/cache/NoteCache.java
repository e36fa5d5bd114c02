/*
 * Caches forum note data in a content provider table reached through CacheManager.getNoteUri,
 * keyed by CATEGORYID, NOTEID and PAGEINDEX. Each row's NOTEDATA blob holds an object serialized
 * to JSON by JsonBeans, gzipped and passed through JniCipher.encrypt. Loading applies
 * JniCipher.encrypt to the stored bytes, then gunzips the result and parses it with
 * JsonBeans.fromJson. PAGEINDEX -1 holds the comment page list and other values hold single
 * content pages. Each save method first looks up an existing row id, then updates that row or
 * inserts a new one, so repeated saves for one key rewrite the same row.
 */
package cn.ralvonex.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.jni.JniCipher;
import cn.ralvonex.util.JsonBeans;
import cn.ralvonex.util.SerializationUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 帖子内容的缓存
 *
 */
public class NoteCache {

	/**
	 * 获取数据库中字段定义的Map
	 */
	public static Map<String, String> getProjectionMap() {
		// Each column name maps to itself, so projected names pass through unchanged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("_id", "_id");
		map.put("CATEGORYID", "CATEGORYID");
		map.put("NOTEID", "NOTEID");
		map.put("NOTEDATA", "NOTEDATA");
		map.put("TIME_STAMP", "TIME_STAMP");
		return map;
	}

	/**
	 * 查询是否含有页的缓存
	 */
	public static int getPageRowId(Context context, String categoryId, int noteId, int pageIndex) {
		// Returns the _id of the row matching the exact page key, or 0 when no row matches, the
		// cursor is null or the query throws, so callers can read 0 as not cached.
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CacheManager.getNoteUri(context),
					CacheContentProvider.ID_PROJECTION,
					"CATEGORYID=? AND NOTEID=? AND PAGEINDEX=?",
					new String[] { categoryId, String.valueOf(noteId), String.valueOf(pageIndex) }, null);
			if (cursor != null) {
				int rowId = 0;
				if (cursor.moveToFirst()) {
					rowId = cursor.getInt(cursor.getColumnIndex("_id"));
				}
				// Because the cursor is closed here, isClosed is true in the finally block and it
				// is not closed twice.
				cursor.close();
				return rowId;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return 0;
	}

	/**
	 * 加载指定的评论分页列表
	 */
	public static ForumNotePageList loadForumNotePageList(Context context, String categoryId, int noteId) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CacheManager.getNoteUri(context),
					null,
					"CATEGORYID=? AND NOTEID=? AND PAGEINDEX=?",
					new String[] { categoryId, String.valueOf(noteId), String.valueOf(-1) }, null);
			// The PAGEINDEX of -1 selects the page-list row that saveForumNotePageList writes.
			ForumNotePageList noteContentList = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cursor.getInt(cursor.getColumnIndex("_id"));
					final int noteDataIndex = cursor.getColumnIndex("NOTEDATA");
					if (!cursor.isNull(noteDataIndex)) {
						try {
							// The stored blob goes through the same JniCipher.encrypt call used
							// when saving and is then gunzipped. Any failure in decoding or
							// parsing is caught here, so the method returns null instead of
							// throwing.
							final byte[] data = JniCipher.encrypt(cursor.getBlob(noteDataIndex));
							final String json = SerializationUtils.gunzipToString(data);
							if (json != null) {
								// The cast expects the JSON to hold a ForumNotePageList, as
								// saveForumNotePageList stores.
								noteContentList = (ForumNotePageList) JsonBeans.fromJson(json);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
				cursor.close();
				cursor = null;
				return noteContentList;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}

	/**
	 * 加载指定页的帖子内容
	 */
	public static NoteContentList loadNoteContent(Context context, String categoryId, int noteId, int pageIndex) {
		Cursor cursor = null;
		try {
			int givenPageIndex = pageIndex;
			// A page index of 0 is read as page 1.
			if (pageIndex == 0) {
				givenPageIndex = 1;
			} else if (pageIndex < 0) {
				// 负数页码表示取缓存中的最后一页，没有缓存时返回null
				cursor = context.getContentResolver().query(CacheManager.getNoteUri(context),
						new String[] { "PAGEINDEX" },
						"CATEGORYID=? AND NOTEID=?",
						new String[] { categoryId, String.valueOf(noteId) }, "PAGEINDEX DESC LIMIT 1");
				if (cursor == null || !cursor.moveToFirst()) {
					return null;
				}
				// Sorting by PAGEINDEX in descending order with LIMIT 1 in the sort-order argument
				// yields the highest cached page. For example, cached pages 1, 2 and 5 give 5.
				givenPageIndex = cursor.getInt(0);
				// The first cursor is closed before the variable is reused for the second query,
				// otherwise it would stay open.
				cursor.close();
				cursor = null;
			}
			cursor = context.getContentResolver().query(CacheManager.getNoteUri(context),
					null,
					"CATEGORYID=? AND NOTEID=? AND PAGEINDEX=?",
					new String[] { categoryId, String.valueOf(noteId), String.valueOf(givenPageIndex) }, null);
			// A missing row, NULL NOTEDATA or a failed decode all leave this null.
			NoteContentList noteContentList = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cursor.getInt(cursor.getColumnIndex("_id"));
					final int noteDataIndex = cursor.getColumnIndex("NOTEDATA");
					if (!cursor.isNull(noteDataIndex)) {
						try {
							final byte[] data = JniCipher.encrypt(cursor.getBlob(noteDataIndex));
							final String json = SerializationUtils.gunzipToString(data);
							if (json != null) {
								noteContentList = (NoteContentList) JsonBeans.fromJson(json);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
				cursor.close();
				cursor = null;
				return noteContentList;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}

	/**
	 * 保存评论分页列表到数据库
	 * 
	 * @return 返回true 表示保存成功，否则表示保存失败
	 */
	public static boolean saveForumNotePageList(Context context, String categoryId, int noteId, ForumNotePageList noteContentList) {
		String rowid = null;
		Cursor cursor = null;
		final Uri serverUri = CacheManager.getNoteUri(context);
		try {
			// The lookup phase returns false on any exception before anything is written. A null
			// cursor or an empty result leaves rowid null, which leads to an insert.
			cursor = context.getContentResolver().query(serverUri, CacheContentProvider.ID_PROJECTION,
					"CATEGORYID=? AND NOTEID=? AND PAGEINDEX=?",
					new String[] { categoryId, String.valueOf(noteId), String.valueOf(-1) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					rowid = cursor.getString(0);
				}
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		boolean result = false;
		try {
			// Saving reverses loading: JSON first, then gzip, then JniCipher.encrypt.
			final String json = JsonBeans.toJson(noteContentList);
			final byte[] gzipContent = SerializationUtils.gzipString(json);
			final byte[] data = JniCipher.encrypt(gzipContent);
			final ContentValues values = new ContentValues();
			values.put("NOTEDATA", data);
			// The timestamp is milliseconds since the epoch and is refreshed on every save.
			values.put("TIME_STAMP", new Date().getTime());
			// An existing row is updated in place with only the data and the timestamp. The key
			// columns are added only when a new row is inserted.
			if (rowid != null) {
				context.getContentResolver().update(serverUri, values, "_id=?", new String[] { rowid });
			} else {
				values.put("CATEGORYID", categoryId);
				values.put("NOTEID", noteId);
				values.put("PAGEINDEX", -1);
				context.getContentResolver().insert(serverUri, values);
			}
			// The result only records that no exception was thrown. Neither the row count from
			// update nor the Uri from insert is checked.
			result = true;
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * 保存帖子内容到数据库
	 */
	public static boolean saveNoteContent(Context context, String categoryId, int noteId, int pageIndex, NoteContentList noteContentList) {
		String rowid = null;
		Cursor cursor = null;
		final Uri serverUri = CacheManager.getNoteUri(context);
		try {
			// This is the same lookup as in saveForumNotePageList, keyed by the caller's
			// pageIndex. That index is stored as given, without the 0-to-1 mapping that
			// loadNoteContent applies.
			cursor = context.getContentResolver().query(serverUri, CacheContentProvider.ID_PROJECTION,
					"CATEGORYID=? AND NOTEID=? AND PAGEINDEX=?",
					new String[] { categoryId, String.valueOf(noteId), String.valueOf(pageIndex) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					rowid = cursor.getString(0);
				}
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		boolean result = false;
		try {
			final String json = JsonBeans.toJson(noteContentList);
			final byte[] gzipContent = SerializationUtils.gzipString(json);
			final byte[] data = JniCipher.encrypt(gzipContent);
			final ContentValues values = new ContentValues();
			values.put("NOTEDATA", data);
			values.put("TIME_STAMP", new Date().getTime());
			if (rowid != null) {
				context.getContentResolver().update(serverUri, values, "_id=?", new String[] { rowid });
			} else {
				values.put("CATEGORYID", categoryId);
				values.put("NOTEID", noteId);
				values.put("PAGEINDEX", pageIndex);
				context.getContentResolver().insert(serverUri, values);
			}
			// The method returns true on the same terms as saveForumNotePageList: no exception
			// during serialization or the write.
			result = true;
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

}
