/*
 * Receives the Alimama welcome-ad callbacks, most of which only log. A successful request flags
 * the activity as showing an Alimama ad and hands the ad info to loadAlimamaAd. A close sends
 * what-2 at once only when no ad path has taken over.
 */
package cn.ralvonex.android;

import android.os.Message;
import android.util.Log;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUWelcomeListener;
import com.alimama.mobile.sdk.config.system.MMLog;

class WelcomeAdListener implements MMUWelcomeListener {

    final SplashActivity  activity;

    WelcomeAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWelcomeClickAd() {
        MMLog.i("开屏广告被点击，只记录一次");
    }

    @Override
    public void onWelcomeRealClickAd() {
        MMLog.i("开屏广告被点击");
    }

    @Override
    public void onWelcomeError(String errorMsg) {
        MMLog.i("开屏广告展示失败，error:" + errorMsg);
    }

    @Override
    public void onWelcomeSucceed() {
        MMLog.i("开屏广告展示成功");
    }

    @Override
    public void onWelcomeClose() {
        MMLog.i("开屏广告关闭");
        // isAdAlimama is set below and isAdDsp by DispatchAdListener; while either is true the
        // close is ignored and what-2 is left to those ad paths.
        if (!activity.isAdAlimama && !activity.isAdDsp) {
            activity.handler.removeMessages(2);
            Message message = Message.obtain();
            message.what = 2;
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onRequestAdSuccess(MMUAdInfo adInfo) {
        Log.d(SplashActivity.TAG, "Alimama===>>>===>> onRequestAdSuccess");
        activity.isAdAlimama = true;
        activity.loadAlimamaAd(adInfo);
    }

}
