/*
 * Runnable started on a new thread after a tap on an AdTyBo splash ad. It builds the request
 * parameters from the ad and sends a click report for targetUrl to AdManager with the application
 * context and the name from the activity's settings.
 */
package cn.ralvonex.android;

import android.util.Log;

import cn.ralvonex.android.advertisement.AdManager;
import cn.ralvonex.android.advertisement.bo.AdTyBo;

class SplashAdClickTask implements Runnable {

    final SplashActivity activity;
    final AdTyBo adBo;
    final String targetUrl;

    SplashAdClickTask(SplashActivity activity, AdTyBo adBo, String targetUrl) {
        super();
        this.activity = activity;
        this.adBo = adBo;
        this.targetUrl = targetUrl;
    }

    @Override
    public void run() {
        String params = AdManager.buildTyParams(adBo, 1, "3");
        Log.d(SplashActivity.TAG, "tong_ji_ad_ty_click_ralvonex");
        AdManager.sendClickStat(RalvonexApplication.appContext, "dsp-TaiYi-c", params, targetUrl, activity.settings.getName());
    }

}
