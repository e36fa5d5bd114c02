/*
 * The work ModuleVisitRecorder runs on its own thread: it records one visit for the given module
 * through ModuleVisitStore. It then posts a ModuleVisitEvent with code 2 to the default EventBus
 * from that same worker thread.
 */
package cn.ralvonex.android.data;

import android.content.Context;

import cn.ralvonex.android.model.ModuleVisitEvent;
import cn.ralvonex.bo.ForumModule;
import de.greenrobot.event.EventBus;

final class ModuleVisitTask implements Runnable {
    final Context context;
    final ForumModule module;

    ModuleVisitTask(Context context, ForumModule module) {
        this.context = context;
        this.module = module;
    }

    @Override
    public void run() {
        ModuleVisitStore.recordVisit(context, module);
        // ModuleVisitEvent(2) is posted to EventBus after recordVisit returns, whatever its
        // result.
        EventBus.getDefault().post(new ModuleVisitEvent(2));
    }
}
