/*
 * Hooks a view implements for note loading: building the content adapter, a loading dialog and a
 * load task, and receiving callbacks when content loads or updates, when a load fails and when the
 * page list arrives.
 */
package cn.ralvonex.note;

import android.app.Dialog;
import android.content.Context;

import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContentList;

import java.util.List;

public interface NoteAdapterFactory {
    NoteContentAdapter createAdapter(ForumNotePageList noteList, List<Entity> entities);

    Dialog createLoadingDialog(Context context, String message);

    LoadDataTask createLoadTask(Context context, LoadListener listener, Object loadType, String message);

    void onContentLoaded(NoteContentList noteList);

    void onContentUpdated(NoteContentList noteList, int position, int total, int count);

    void onLoadFailed(ApiResult apiResult);

    void onPageLoaded(ForumNotePageList noteList);
}
