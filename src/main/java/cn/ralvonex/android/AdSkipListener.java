/*
 * Handles the skip button: destroys the ad info when present, posts the what-2 message to the
 * activity handler after 20 ms, and records a skip analytics event.
 */
package cn.ralvonex.android;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AdSkipListener implements View.OnClickListener {

    final SplashAdImageTarget  target;

    AdSkipListener(final SplashAdImageTarget target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (target.adInfo != null) {
            target.adInfo.onDestroy();
        }
        target.activity.handler.sendEmptyMessageDelayed(2, 20L);
        MobclickAgent.onEvent(target.activity, "AdSplashSkip", "skip_Alimama");
    }

}
