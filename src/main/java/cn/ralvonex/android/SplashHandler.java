/*
 * Message handler for SplashActivity. Message 1 is queued 2800 ms after the ad SDK is attached: if
 * isAdDsp is set and a cached ad image exists, it shows the ad; otherwise it resets the welcome
 * image and queues message 2 after 20 ms. Message 2 opens MainActivity and finishes the splash.
 */
package cn.ralvonex.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.ralvonex.config.DeviceInfo;
import cn.ralvonex.android.advertisement.AdManager;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1: check the ad, 2: go to the main page
        if (msg.what == 1) {
            Log.d(SplashActivity.TAG, "Alimama==>> start to check alimama ==>> mIsAdAlimama = " + activity.isAdAlimama + "; mIsAdDSP = " + activity.isAdDsp);
            if (activity.isAdDsp) {
                if (AdManager.hasCachedImage(RalvonexApplication.appContext)) {

                    activity.showAdSplash();
                } else {
                    // Same channel-based choice of welcome image as in
                    // SplashActivity.showDefaultSplash.
                    if ("hw".equals(DeviceInfo.getChannel(activity))){
                        activity.adImage.setImageResource(R.drawable.welcome_hw);
                    } else {
                        activity.adImage.setImageResource(R.drawable.welcome_default);
                    }
                    activity.handler.sendEmptyMessageDelayed(2, 20);
                }
            }
        } else if (msg.what == 2) {
            activity.enterMainActivity();
        }
    }

}
