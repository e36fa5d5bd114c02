/*
 * Fetches the user's marked ids on a background thread and then, on the UI thread, checks whether
 * the given note is among them. A match posts a single OptionalFlag(true) on the default EventBus.
 * A failed request, a null page list or no match posts nothing. NotePageLoader.checkMarkedFloor
 * creates and starts this task.
 */
package cn.ralvonex.android.jsandroid;

import android.app.Activity;
import android.os.AsyncTask;

import cn.ralvonex.android.model.OptionalFlag;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.MarkIdsList;
import cn.ralvonex.bo.User;
import cn.ralvonex.http.MarkApi;

import java.util.List;

public class FetchMarkedIdsTask extends AsyncTask<Void, Void, ApiResult> {
    private final Activity activity;
    private final User user;
    private final ForumNotePageList forumNotePageList;

    public FetchMarkedIdsTask(Activity activity, User user, ForumNotePageList noteList) {
        this.activity = activity;
        this.user = user;
        this.forumNotePageList = noteList;
    }

    @Override
    protected ApiResult doInBackground(Void... voids) {
        // The fixed arguments 5000 and 1 go straight to MarkApi, and the result is handed to
        // onPostExecute on the UI thread.
        return MarkApi.getMarkIds(activity, user, 5000, 1);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        if (result != null && result.isSuccess()) {
            List<String> keys = ((MarkIdsList) result.getData()).getIds();

            if (forumNotePageList != null) {
                //匹配收藏的key，以"_"分为三段，第二段为版块id，第三段为帖子id
                for (int i = 0; i < keys.size(); ++i) {
                    String nodeId = keys.get(i);
                    // Example: the key "a_12_345" splits into three parts and matches a page with
                    // category id "12" and note id 345. The first part is never compared. Keys
                    // with fewer or more than three parts are skipped.
                    String[] ids = nodeId.split("_");
                    if (ids.length == 3 && ids[1].equals(forumNotePageList.getCategoryId()) && ids[2].equals(String.valueOf(forumNotePageList.getNoteId()))) {
                        de.greenrobot.event.EventBus.getDefault().post(new OptionalFlag(true));
                        // Stopping at the first match means the flag is posted at most once.
                        break;
                    }
                }
            }
        }
    }
}
