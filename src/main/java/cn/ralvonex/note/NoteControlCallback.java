/*
 * Hooks a note screen uses to obtain its progress dialog, async load task and content adapter from
 * the host. The same hooks hand back refresh results with the mode, fixed position and step index,
 * along with error responses and updated page lists.
 */
package cn.ralvonex.note;

import android.app.Dialog;
import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;

import java.util.List;

public interface NoteControlCallback {

    Dialog onCreateProgressDialog(Context context, String content);

    LoadDataAsyncTask onCreateLoadDataAsyncTask(Context fragmentContext,
                                                AsyncLoadDataListener asyncLoadDataListener, Object object, String token);

    NoteContentListAdapterBase onCreateNoteContentListAdapter(ForumNotePageList forumNotePageList, List<Entity> entitys);

    void onRefreshFinish(NoteContentList noteContentList, int refreshMode, int fixedPosition, int stepIndex);

    void onErrorMessage(ClientRecvObject clientRecvObject);

    void onForumNotePageListUpdated(ForumNotePageList forumNotePageList);

}
