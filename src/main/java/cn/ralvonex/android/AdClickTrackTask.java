package cn.ralvonex.android;

import android.util.Log;

import cn.ralvonex.android.advertisement.AdManager;

/**
 * Started on a new thread by AdClickListener. Alimama clicks pass no env or extra to the Ralvonex
 * click stat.
 */
class AdClickTrackTask implements Runnable {

    final AdClickListener  clickListener;

    AdClickTrackTask(final AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        Log.d(SplashActivity.TAG, "tong_ji_ad_almm_click");

        // 天涯点击上报
        Log.d(SplashActivity.TAG, "tong_ji_ad_almm_click_ralvonex");
        AdManager.sendClickStat(RalvonexApplication.appContext, "dsp-almm-c", null, null,
                clickListener.adTarget.activity.settings.getName());
    }

}
