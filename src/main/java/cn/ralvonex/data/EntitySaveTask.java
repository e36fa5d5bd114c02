/*
 * Runnable that, on whichever thread runs it, converts an Entity into a HistoryBo, writes it to
 * the history store for the given user id and, when isNeedSendEvent is set, notifies number
 * listeners with 0.
 */
package cn.ralvonex.data;

import android.content.Context;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.listener.ListenerHub;
import cn.ralvonex.util.EntityConverter;

final class EntitySaveTask implements Runnable {
    final Entity entity;
    final int loginUserId;
    final Context context;
    final boolean isNeedSendEvent;

    EntitySaveTask(Entity entity, Context context, int loginUserId, boolean isNeedSendEvent) {
        this.context = context;
        this.entity = entity;
        this.loginUserId = loginUserId;
        this.isNeedSendEvent = isNeedSendEvent;
    }

    @Override
    public void run() {
        // A null conversion skips both the write and the notification; otherwise the event fires
        // whether or not saveHistory reports success.
        HistoryBo vo = EntityConverter.toHistoryBo(entity);
        if (vo != null) {
            NoteStore.saveHistory(context, vo, loginUserId);
            if (isNeedSendEvent) {
                ListenerHub.getInstance().dispatchToNumberListeners(0);
            }
        }
    }
}
