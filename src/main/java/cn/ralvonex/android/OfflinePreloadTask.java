/*
 * Stateless Runnable that syncs offline items using the application context.
 */
package cn.ralvonex.android;

import cn.ralvonex.offline.OfflineSyncer;

final class OfflinePreloadTask implements Runnable {
    @Override
    public void run() {
        OfflineSyncer.syncOfflineItems(RalvonexApplication.appContext);
    }
}
