/*
 * Runnable that writes a ForumNote into the history store under a user id, then, when
 * isNeedSendEvent is set, notifies number listeners with 0.
 */
package cn.ralvonex.data;

import android.content.Context;

import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.listener.ListenerHub;

/**
 * 缓存保存线程
 */
final class ForumNoteSaveTask implements Runnable {
    final boolean isNeedSendEvent;
    final int loginUserId;
    final Context context;
    final ForumNote vo;

    ForumNoteSaveTask(Context context, ForumNote vo, int loginUserId, boolean isNeedSendEvent) {
        this.context = context;
        this.vo = vo;
        this.loginUserId = loginUserId;
        this.isNeedSendEvent = isNeedSendEvent;
    }

    @Override
    public void run() {

        // The boolean from saveForumNote is ignored, so the event is sent even when the write
        // failed.
        NoteStore.saveForumNote(context, vo, loginUserId);
        if (isNeedSendEvent) {
            ListenerHub.getInstance().dispatchToNumberListeners(0);
        }
    }
}
