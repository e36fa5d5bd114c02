/*
 * Handles a tap on the splash ad image. It opens the ad's click URL, or the main activity if there
 * is none, and tells the ad info of the click. It then cancels the pending what-2 message and
 * reports the click on a new thread and to analytics.
 */
package cn.ralvonex.android;

import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AdClickListener implements View.OnClickListener {

    final SplashAdImageTarget  adTarget;

    AdClickListener(final SplashAdImageTarget adTarget) {
        this.adTarget = adTarget;
    }

    @Override
    public void onClick(View view) {
        try {
            String clickUrl = adTarget.adInfo.getContentValue("click_url");
            if (!TextUtils.isEmpty(clickUrl)) {
                adTarget.activity.openAdUrl(clickUrl);
            } else {
                adTarget.activity.enterMainActivity();
            }
            adTarget.adInfo.onClickAd();

            adTarget.activity.handler.removeMessages(2);
            new Thread(new AdClickTrackTask(this)).start();

            // 友盟统计阿里妈妈广告
            MobclickAgent.onEvent(adTarget.activity, "AdSplashClick", "click_Alimama");
        } catch (Exception e) {
            // Any failure, such as a null ad info, is only printed.
            e.printStackTrace();
        }

    }

}
