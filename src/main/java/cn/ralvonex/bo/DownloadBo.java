/*
 * A download task record that builds itself from a database row. fromCursor looks up each column
 * by name and copies the values into a new object through the OfflineBo setters. It substitutes
 * defaults for null columns and parses text timestamps as epoch milliseconds. Identity rests on a
 * random UUID made for each instance, so equals and hashCode treat two objects built from the same
 * row as different tasks.
 */
package cn.ralvonex.bo;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class DownloadBo extends OfflineBo {

	private static final long serialVersionUID = 1L;

	/**
	 * fromCursor sets this to true for every object it loads.
	 */
	private boolean needReCheckPage;

	private boolean queued;

	/**
	 * Created once at construction and final. It is a serializable field, so it survives Java
	 * serialization of the object.
	 */
	private final String uuid = UUID.randomUUID().toString();

	public DownloadBo() {
	}

	public void setNeedReCheckPage(boolean need) {
		this.needReCheckPage = need;
	}

	public boolean isNeedReCheckPage() {
		return needReCheckPage;
	}

	public void setQueued(boolean queued) {
		this.queued = queued;
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (null != obj && obj instanceof DownloadBo) {
			DownloadBo theBo = (DownloadBo) obj;
			String theUuid = theBo.getUuid();
			if (!TextUtils.isEmpty(theUuid) && theUuid.equals(this.uuid)) {
				ret = true;
			}
		}
		return ret;
	}

	public static DownloadBo fromCursor(Cursor cursor) {
		new DownloadBo();
		// Most of these indices are used without checking, so those columns must exist in the
		// cursor. Only HASNEW and LAST_REPLY_TIME are checked before use.
		int idIndex = cursor.getColumnIndex("_id"); // 主键
		int typeIndex = cursor.getColumnIndex("TYPE"); // 类型
		int titleIndex = cursor.getColumnIndex("TITLE"); // 标题
		int writerIndex = cursor.getColumnIndex("WRITER"); // 作者
		int writerIdIndex = cursor.getColumnIndex("WRITERID"); // 作者ID
		int urlIndex = cursor.getColumnIndex("URL"); // URL
		int totalPageCountIndex = cursor.getColumnIndex("PAGEINDEX");
		int pageCountIndex = cursor.getColumnIndex("PAGECOUNT");
		int bookChapterIdIndex = cursor.getColumnIndex("BOOKCHAPTERID");
		int fileVersionIndex = cursor.getColumnIndex("FILEVERSION");
		int indexCreateTimeIndex = cursor.getColumnIndex("TIME_STAMP");
		int removeFileIndexCreateTimeIndex = cursor
				.getColumnIndex("FILE_INDEX");
		int sdOfflineIdIndex = cursor.getColumnIndex("SDOFFLINEID"); // SDOFFLINEID
		int downloadFlagIndex = cursor.getColumnIndex("DOWNLOADFLAG");// 是否下载完成
		int downloadStateIndex = cursor.getColumnIndex("DOWNLOADSTATE"); // 下载状态
		int lastUpdateTimeIndex = cursor.getColumnIndex("LAST_UPDATETIME");

		int categoryNameIndex = cursor.getColumnIndex("CATEGORYNAME");
		int hasNewIndex = cursor.getColumnIndex("HASNEW");
		int lastReplyTimeIndex = cursor.getColumnIndex("LAST_REPLY_TIME");

		DownloadBo offlineBo = new DownloadBo();
		offlineBo.setType(cursor.getInt(typeIndex));
		offlineBo.setUrl(cursor.getString(urlIndex));
		offlineBo.setWriter(cursor.getString(writerIndex));
		offlineBo.setTitle(cursor.getString(titleIndex));
		offlineBo.setPageIndex(cursor.getInt(totalPageCountIndex));
		offlineBo.setPageCount(cursor.getInt(pageCountIndex));
		offlineBo.setNeedReCheckPage(true);
		// Only a DOWNLOADFLAG of exactly 1 counts as completed.
		offlineBo.setDownloadCompleted(cursor.getInt(downloadFlagIndex) == 1);
		// fromValue throws IllegalArgumentException for any stored code it does not map, including
		// -1.
		offlineBo.setDownloadState(DownloadStateEnum.fromValue(cursor
				.getInt(downloadStateIndex)));

		offlineBo.setWriterId(cursor.getInt(writerIdIndex));

		// 附加数据
		int attachDataIndex = cursor.getColumnIndex("ATTACHDATA");
		// Null columns get defaults: SD offline id 0, file version 0, file index -1 and book
		// chapter id 0.
		if (cursor.isNull(sdOfflineIdIndex)) {
			offlineBo.setSdOfflineId(0);
		} else {
			offlineBo.setSdOfflineId(cursor.getInt(sdOfflineIdIndex));
		}
		if (cursor.isNull(fileVersionIndex)) {
			offlineBo.setFileVersion(0);
		} else {
			offlineBo.setFileVersion(cursor.getInt(fileVersionIndex));
		}
		if (cursor.isNull(removeFileIndexCreateTimeIndex)) {
			offlineBo.setFileIndex(-1);
		} else {
			offlineBo.setFileIndex(cursor.getInt(removeFileIndexCreateTimeIndex));
		}
		if (cursor.isNull(bookChapterIdIndex)) {
			offlineBo.setBookChapterId(0);
		} else {
			offlineBo.setBookChapterId(cursor.getInt(bookChapterIdIndex));
		}
		offlineBo.setId(cursor.getInt(idIndex));

		// TIME_STAMP holds epoch milliseconds as text. An empty or non-digit value falls back to
		// the current time. A digit string too long for a long makes parseLong throw.
		String indexTimeStamp = cursor.getString(indexCreateTimeIndex);
		if (TextUtils.isEmpty(indexTimeStamp)
				|| !TextUtils.isDigitsOnly(indexTimeStamp)) {
			offlineBo.setTimestamp(Calendar.getInstance().getTime());
		} else {
			offlineBo.setTimestamp(new Date(Long.parseLong(indexTimeStamp)));
		}
		if (cursor.isNull(attachDataIndex)) {
		}

		// Unlike TIME_STAMP, an empty or non-digit LAST_UPDATETIME leaves the update time unset
		// instead of using the current time.
		String updateTime = cursor.getString(lastUpdateTimeIndex);
		if (!TextUtils.isEmpty(updateTime)
				&& TextUtils.isDigitsOnly(updateTime)) {
			offlineBo.setLastUpdateTime(new Date(Long.parseLong(updateTime)));
		}

		offlineBo.setCategoryName(cursor.getString(categoryNameIndex));

		if (hasNewIndex > 0) {
			offlineBo.setHasNew(cursor.getInt(hasNewIndex) == 1);
		}

		if (lastReplyTimeIndex > 0) {
			String lastReplyTime = cursor.getString(lastReplyTimeIndex);

			if (!TextUtils.isEmpty(lastReplyTime)
					&& TextUtils.isDigitsOnly(lastReplyTime)) {
				offlineBo.setLastReplyTime(new Date(
						Long.parseLong(lastReplyTime)));
			}
		}
		return offlineBo;
	}

}
