/*
 * Adds a mark for a forum note on a background thread and reports the outcome on the UI thread. On
 * success it shows a toast and posts OptionalFlag(true) on the default EventBus. On failure it
 * posts OptionalFlag() and passes the result, possibly null, to ErrorMessageHandler.
 */
package cn.ralvonex.android.jsandroid;

import android.app.Activity;
import android.os.AsyncTask;

import cn.ralvonex.android.R;
import cn.ralvonex.android.model.OptionalFlag;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.User;
import cn.ralvonex.http.MarkApi;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

public class PostNoteTask extends AsyncTask<Void, Void, ApiResult> {

    private final Activity activity;
    private final User user;
    private final ForumNotePageList forumNotePageList;
    /**
     * May be null, in which case 0 is sent for both the reply id and the step number.
     */
    private final NoteContent noteContent;

    public PostNoteTask(Activity activity, User user, ForumNotePageList noteList, NoteContent noteContent) {
        this.activity = activity;
        this.user = user;
        this.forumNotePageList = noteList;
        this.noteContent = noteContent;
    }

    @Override
    protected ApiResult doInBackground(Void... dummy) {
        // The category id, title, note id, author id and author all come from the page list, so it
        // must be non-null here.
        return MarkApi.addMark(activity, forumNotePageList.getCategoryId(), forumNotePageList.getTitle(), forumNotePageList.getNoteId(), forumNotePageList.getAuthorId(), forumNotePageList.getAuthor(), noteContent == null ? 0 : noteContent.getReplyId(), noteContent == null ? 0 : noteContent.getStepNumber(), user);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        // A null result counts as a failure.
        if (result != null && result.isSuccess()) {
            UiHelper.showToastResId(activity, R.string.addMarkNote_success);
            de.greenrobot.event.EventBus.getDefault().post(new OptionalFlag(true));
        } else {
            // Listeners receive the event no matter what ErrorMessageHandler then does with the
            // result.
            de.greenrobot.event.EventBus.getDefault().post(new OptionalFlag());
            ErrorMessageHandler.handleResponseOnUi(activity, result);
        }
    }
}
