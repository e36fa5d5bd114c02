/*
 * Runnable that writes a LongForumNote into the history store for a user id and, when
 * isNeedSendEvent is set, then notifies number listeners with 0.
 */
package cn.ralvonex.data;

import android.content.Context;

import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.listener.ListenerHub;

/**
 * 缓存保存线程
 */
final class LongForumNoteSaveTask implements Runnable {
    final boolean isNeedSendEvent;
    final int loginUserId;
    final Context context;
    final LongForumNote vo;

    LongForumNoteSaveTask(Context context, LongForumNote vo, int loginUserId, boolean isNeedSendEvent) {
        this.context = context;
        this.vo = vo;
        this.loginUserId = loginUserId;
        this.isNeedSendEvent = isNeedSendEvent;
    }

    @Override
    public void run() {

        // The result of saveLongForumNote is ignored, so the event is dispatched even when the
        // note was rejected or the write failed.
        NoteStore.saveLongForumNote(context, vo, loginUserId);
        if (isNeedSendEvent) {
            ListenerHub.getInstance().dispatchToNumberListeners(0);
        }
    }
}
