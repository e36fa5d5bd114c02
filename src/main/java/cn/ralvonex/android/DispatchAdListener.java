/*
 * When an ad is dispatched to a third party, marks the activity as showing a DSP ad and reposts
 * its what-1 message after 20 ms.
 */
package cn.ralvonex.android;

import android.util.Log;

import cn.ralvonex.android.advertisement.AdLoadedListener;

class DispatchAdListener implements AdLoadedListener {

    final SplashActivity  activity;

    DispatchAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        Log.d(SplashActivity.TAG, "Alimama===>>>===>> onNotifyPlatform... 分配到第三方");
        activity.isAdDsp = true;
        // Removing first keeps a single pending what-1 message if onLoaded fires more than once.
        activity.handler.removeMessages(1);
        activity.handler.sendEmptyMessageDelayed(1, 20L);
    }

}
