/*
 * Saves the helper's current draft through DraftDao, tagged with the user's score. On success it
 * posts DraftSavedNotifier to the UI thread, and on failure it shows a could-not-save toast
 * directly.
 */
package cn.ralvonex.android.listener;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.Draft;
import cn.ralvonex.data.DraftDao;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.UiHelper;

class DraftSaveRunnable implements Runnable {
    final NoteReplyHelper owner;

    DraftSaveRunnable(NoteReplyHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // buildDraft reads the input bar and image list when this runs, not when the task was
        // created.
        Draft draft = owner.buildDraft();
        if (DraftDao.saveDraft(owner.activity, UserSession.getUserScore(owner.loginInfo), draft)) {
            owner.activity.runOnUiThread(new DraftSavedNotifier(this));
        } else {
            UiHelper.showToast(owner.activity, owner.activity.getString(R.string.forum_writenote_cannotsavedraft));
        }
    }
}
