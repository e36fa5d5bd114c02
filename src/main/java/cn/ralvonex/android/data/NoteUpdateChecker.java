/*
 * Checks downloaded forum notes against the server. For each item that converts to a ForumNote, it
 * fetches the note content through ForumConnector and compares it with the stored download record.
 * The record is marked as having new content, and its last reply time is updated, when the server
 * reports more pages, when the record has no last update time, or when the server's reply time is
 * later. Returns true if any record was marked.
 */
package cn.ralvonex.android.data;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.EntityConverter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteUpdateChecker {

    public static boolean markUpdatedNotes(Context context, List<DownloadBo> downloadBos) {
        // A null context or list returns false without any requests.
        if (context == null || downloadBos == null) {
            return false;
        }
        boolean hasUpdate = false;
        try {
            if (downloadBos.size() > 0) {
                // 检查是否有更新
                for (DownloadBo downloadBo : downloadBos) {
                    // Each item has its own try, so a failure on one note is printed and the loop
                    // goes on to the next.
                    try {
                    CommonNoteBase note = EntityConverter.toCommonNote(downloadBo);
                    if (note != null && note instanceof ForumNote ) {
                        ForumNote forumNote = (ForumNote) note;
                        // One content request is made per forum note, in sequence on the calling
                        // thread.
                        ApiResult result = ForumConnector.getNoteContent(context,
                                forumNote.getCategoryId(), forumNote.getNoteId(), 1, "", true);
                        if (result != null && result.isSuccess()) {
                            NoteContentList lists = (NoteContentList) result.getData();
                            if (lists != null && !TextUtils.isEmpty(lists.getReplyTime())) {

                                Date date = DateUtil.parseDate(lists.getReplyTime());
                                Calendar calendatAPI = Calendar.getInstance();
                                Calendar calendatQuery = Calendar.getInstance();
                                calendatAPI.setTime(date);

                                // Without a stored reply time, calendatQuery keeps the current
                                // time, so the reply-time test passes only for a server time later
                                // than now.
                                if (downloadBo.getLastReplyTime() != null) {
                                    calendatQuery.setTime(downloadBo.getLastReplyTime());
                                }

                                // For example, a stored page count of 3 against a server count of
                                // 4 marks the record even if the reply times match.
                                if (downloadBo.getPageCount() < lists.getPageCount()
                                        || downloadBo.getLastUpdateTime() == null || calendatQuery.before(calendatAPI)) {
                                    downloadBo.setHasNew(true);
                                    // The DownloadBo is changed in place and nothing is saved
                                    // here; hasUpdate stays true once set.
                                    downloadBo.setLastReplyTime(date);
                                    hasUpdate = true;
                                }

                            }
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasUpdate;
    }

}
