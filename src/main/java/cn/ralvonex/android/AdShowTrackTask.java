/*
 * SplashAdImageTarget starts this Runnable on its own thread once an ad image is displayed. It
 * logs and sends one Ralvonex show stat tagged "dsp-almm-s", with no env or extra, naming the
 * activity settings.
 */
package cn.ralvonex.android;

import android.util.Log;

import cn.ralvonex.android.advertisement.AdManager;

class AdShowTrackTask implements Runnable {

    final SplashAdImageTarget  target;

    AdShowTrackTask(final SplashAdImageTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        Log.d(SplashActivity.TAG, "tong_ji_ad_almm_show");
        // 天涯展现上报
        Log.d(SplashActivity.TAG, "tong_ji_ad_almm_show_ralvonex");

        AdManager.sendShowStat(RalvonexApplication.appContext, "dsp-almm-s", null, null,
                target.activity.settings.getName());
    }

}
