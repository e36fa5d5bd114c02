/*
 * Downloads the splash ad image and, once it arrives, shows it in the activity with the skip
 * button and overlay. The click and skip listeners it installs reach the activity and ad info
 * through this target. Showing the image also restarts the what-2 timer, attaches the ad view, and
 * reports the impression on a new thread and to analytics.
 */
package cn.ralvonex.android;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alimama.config.MMUAdInfo;
import com.umeng.analytics.MobclickAgent;

import cn.ralvonex.android.advertisement.ImageDownloadTask;

class SplashAdImageTarget extends ImageDownloadTask {

    final SplashActivity  activity;
    final MMUAdInfo       adInfo;

    SplashAdImageTarget(final SplashActivity activity, final String url, final MMUAdInfo adInfo) {
        super(url);
        this.activity = activity;
        this.adInfo = adInfo;

    }

    @Override
    public void onImageLoaded(Drawable drawable) {
        // A null drawable changes nothing, so pending handler messages stay as they were.
        if (drawable != null) {
            activity.adImage.setImageDrawable(drawable);
            activity.skipButton.setVisibility(View.VISIBLE);
            activity.adOverlay.setVisibility(View.VISIBLE);
            activity.adImage.setOnClickListener(new AdClickListener(this));

            // 第三方广告展现计时
            activity.handler.removeMessages(2);
            // Cleared just before, so the 2800 ms count starts at display.
            activity.handler.sendEmptyMessageDelayed(2, 2800L);

            adInfo.attachAdView(activity.adContainer);

            // 阿里妈妈展现上报
            new Thread(new AdShowTrackTask(this)).start();

            // 友盟统计阿里妈妈广告
            MobclickAgent.onEvent(activity, "AdSplashShow", "show_Alimama");

            activity.skipButton.setOnClickListener(new AdSkipListener(this));
        }

    }

}
