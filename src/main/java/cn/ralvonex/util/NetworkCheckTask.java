/*
 * Body of the thread started by NetworkCheckLauncher. It checks availability with the launcher's
 * activity and posts message 0 to the launcher's handler only when no network is found; an
 * available network sends nothing.
 */
package cn.ralvonex.util;

import cn.ralvonex.log.Logger;

/**
 * 检测网络状态
 */
class NetworkCheckTask implements Runnable {

    final NetworkCheckLauncher owner;

    NetworkCheckTask(NetworkCheckLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.info("checkNetworkAvail", "==>> start to check network  available....");
        boolean networkAvailable = UiHelper.isNetworkAvailable(owner.activity);
        if (!networkAvailable) {
            int what = 0;
            owner.handler.sendEmptyMessage(what);
        }
    }

}
