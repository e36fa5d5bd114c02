/*
 * Loads a note reply's comments page by page into a comment adapter and tracks, per reply, how
 * many pages have been shown. showComments first serves the comments embedded in the reply; after
 * that it starts a ProgressTask whose background loadData fetches the next page and reports it as
 * progress. onLoadProgress appends that page, updates the adapter and the more-comments view and
 * records the page number, and onLoadComplete shows an error only for a null or failed result.
 * Because the map is keyed by NoteContent objects, clearCache sends every reply back to page zero.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.NoteCommentAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.util.ErrorMessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子评论辅助类.
 */
public class NoteCommentHelper implements ProgressLoadListener {
    private final SessionInfo pageLoader;
    private final Activity activity;
    private final ForumNotePageList notePageList;
    /**
     * Maps a reply to the last comment page loaded for it; a reply absent from the map has had
     * none shown.
     */
    private final Map<Entity, Integer> commentCountMap = new HashMap<Entity, Integer>();


    public  NoteCommentHelper(Activity activity, SessionInfo pageLoader, ForumNotePageList notePageList) {
        this.activity = activity;
        this.pageLoader = pageLoader;
        this.notePageList = notePageList;
    }


    /**
     * clear list from cache.
     */
    public void clearCache() {
        commentCountMap.clear();
    }


    /**
     * 获得某条帖子内容已加载的评论页数.
     * 
     * @param noteContent
     * @return int
     */
    public int getCommentCount(NoteContent noteContent) {
        if (commentCountMap.containsKey(noteContent)) {
            return commentCountMap.get(noteContent);
        } else {
            return 0;
        }
    }


    /**
     * show comment list to the item of listview.
     * 
     * @param textComments
     * @param noteContent
     * @param mHoteContentListAdapter
     */
    public void showComments(final View textComments, final NoteContent noteContent, final NoteCommentAdapter mHoteContentListAdapter) {
        int page = 1;
        int pageSize = 10;
        // A reply seen before fetches the page after the stored one, for example page 2 after the
        // embedded first page.
        if (commentCountMap.containsKey(noteContent)) {
            page = commentCountMap.get(noteContent);
            page++;
        } else {
            // Ten or fewer comments are taken as all embedded, so page 1 is recorded and the
            // more-comments view is hidden without any request.
            if (noteContent.getCommentCount() <= 10) {
                mHoteContentListAdapter.setComments(noteContent.getCommentList(), 10);
                mHoteContentListAdapter.notifyDataSetChanged();
                commentCountMap.put(noteContent, 1);
                textComments.setVisibility(View.GONE);
                return;
            } else if ((noteContent.getCommentList() != null) && (noteContent.getCommentList().size() == 10)) {
                mHoteContentListAdapter.setComments(noteContent.getCommentList(), 10);
                mHoteContentListAdapter.notifyDataSetChanged();
                // Remaining comments, capped at ten: a count of 25 gives 15, capped to 10; a count
                // of 14 gives 4.
                pageSize = noteContent.getCommentCount() - 10;
                pageSize = (pageSize >= 10) ? 10 : pageSize;
                if (pageSize > 0) {
                    textComments.setVisibility(View.VISIBLE);
                    ((TextView)textComments).setText(activity.getString(R.string.title_check_mcomment, pageSize));
                } else {
                    textComments.setVisibility(View.GONE);
                }
                commentCountMap.put(noteContent, 1);
                return;
            }
        }

        // Code 0 with the reply as payload; tag, extra and state carry the adapter, the view and
        // the page number to onLoadProgress.
        final ValueHolder valueHolder = new ValueHolder(0, noteContent);
        valueHolder.setTag(mHoteContentListAdapter);
        valueHolder.setExtra(textComments);
        valueHolder.setState(page);
        new ProgressTask(activity, pageLoader, this, valueHolder, activity.getString(R.string.loading)).execute();
    }


    @Override
    public Object loadData(LoadDataTask load, Object param) {
        ValueHolder valueHolder = (ValueHolder)param;
        final ApiResult apiResult;
        NoteContent noteContent = (NoteContent)valueHolder.getPayload();
        String categoryId = notePageList.getCategoryId();
        int noteId = notePageList.getNoteId();
        int noteContentId = noteContent.getReplyId();
        apiResult = ForumConnector.getCommentList(activity, categoryId, noteId, noteContentId, valueHolder.getState(), null);
        if (apiResult != null && apiResult.isSuccess()) {
            // Only a successful page is reported as progress; the result itself, even null, is
            // returned for onLoadComplete.
            load.reportProgress(apiResult.getData());
        }
        return apiResult;
    }


    @Override
    public void onLoadComplete(Object key, Object object) {
        final ApiResult apiResult = (ApiResult)object;
        if (apiResult == null || !apiResult.isSuccess()) {
            ErrorMessageHandler.handleResponseOnUi(activity, apiResult);
        }
    }


    @Override
    public void onLoadProgress(Object key, Object... progress) {
        ValueHolder valueHolder = (ValueHolder)key;
        NoteCommentAdapter mHoteContentListAdapter = (NoteCommentAdapter)valueHolder.getTag();
        NoteContent noteContent = (NoteContent)valueHolder.getPayload();
        View textComments = (View)valueHolder.getExtra();
        List comments = (List)progress[0];
        int p = valueHolder.getState();
        // Page 1 replaces the embedded comments, which may be null, instead of appending to them.
        if (valueHolder.getState() == 1) {
            noteContent.setCommentList(new ArrayList<Entity>());
        }
        noteContent.getCommentList().addAll(comments);
        mHoteContentListAdapter.setComments(noteContent.getCommentList(), 0);
        mHoteContentListAdapter.notifyDataSetChanged();

        Log.v("NoteCommentHelper", "commentList.size()=" + comments.size() + ";commentCount=" + noteContent.getCommentCount());
        // The view stays visible while fewer comments are held than the reply's total count.
        if (noteContent.getCommentList().size() >= noteContent.getCommentCount()) {
            textComments.setVisibility(View.GONE);
        } else {
            textComments.setVisibility(View.VISIBLE);
        }

        // The stored page is replaced by the one just loaded.
        commentCountMap.remove(noteContent);
        if (!commentCountMap.containsKey(noteContent)) {
            commentCountMap.put(noteContent, p);
        }
    }


    @Override
    public void onLoadCancelled(Object key) {
    }
}
