/*
 * Handler that hands loaded note data to NoteContentController on the handler's thread, holding
 * the controller and activity only weakly so queued messages do not keep them alive. Message what
 * 0 carries the owner entity, 1 an entity array, 2 a single entity, and 3 a content list that is
 * applied as the page list and then as the content.
 */
package cn.ralvonex.note;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.NoteContentList;

import java.lang.ref.WeakReference;

class NoteHandler extends Handler {
    private final WeakReference<NoteContentController> presenterRef;
    private final WeakReference<Activity> activityRef;

    NoteHandler(NoteContentController owner, Activity activity) {
        this.presenterRef = new WeakReference<>(owner);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        NoteContentController presenter = this.presenterRef.get();
        Activity activity = this.activityRef.get();
        // Messages that arrive after either reference is cleared are dropped.
        if (presenter != null && activity != null) {
            if (msg.what == 1) {
                presenter.addEntities((Entity[]) msg.obj);
            } else if (msg.what == 2) {
                presenter.addEntity((Entity) msg.obj);
            } else if (msg.what == 0) {
                presenter.onOwnerEntityReceived((Entity) msg.obj);
            } else if (msg.what == 3) {
                NoteContentList list = (NoteContentList) msg.obj;
                presenter.applyPageList(list);
                presenter.applyNoteContentList(list);
            }
        }
    }
}
