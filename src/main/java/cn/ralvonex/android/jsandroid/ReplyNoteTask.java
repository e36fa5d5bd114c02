/*
 * Removes the mark on a forum note on a background thread, identifying the note by its category id
 * and note id. On success it shows a toast and posts OptionalFlag(false) on the default EventBus.
 * On failure, including a null result, it posts OptionalFlag() and passes the result to
 * ErrorMessageHandler.
 */
package cn.ralvonex.android.jsandroid;

import android.app.Activity;
import android.os.AsyncTask;

import cn.ralvonex.android.R;
import cn.ralvonex.android.model.OptionalFlag;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.User;
import cn.ralvonex.http.MarkApi;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

public class ReplyNoteTask extends AsyncTask<Void, Void, ApiResult> {
    private final Activity activity;
    private final User user;
    private final ForumNotePageList forumNotePageList;

    public ReplyNoteTask(Activity activity, User user, ForumNotePageList noteList) {
        this.activity = activity;
        this.user = user;
        this.forumNotePageList = noteList;
    }

    @Override
    protected ApiResult doInBackground(Void... dummy) {
        // The page list must not be null; only its category id and note id are sent.
        return MarkApi.deleteMark(activity, forumNotePageList.getCategoryId(), forumNotePageList.getNoteId(), user);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        if (result != null && result.isSuccess()) {
            UiHelper.showToastResId(activity, R.string.removeMarkNote_success);
            de.greenrobot.event.EventBus.getDefault().post(new OptionalFlag(false));
        } else {
            de.greenrobot.event.EventBus.getDefault().post(new OptionalFlag());
            ErrorMessageHandler.handleResponseOnUi(activity, result);
        }
    }
}
