/*
 * Coordinates one ad container. loadAdFromScratch picks the mode: it builds a RalvonexAdBanner
 * when the ad list has entries and otherwise takes the SDK code from the ad data. showAd and
 * hideAd toggle the container on the UI thread and start or stop the banner's picture rotation.
 * Showing respects the per-page close time checked by shouldShowAd, and banners read pageType and
 * the shared configuration back through the getters.
 */
package cn.ralvonex.android.advertisement;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvonex.android.bo.AdvertiseConfig;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.bo.AdvertisementList;
import cn.ralvonex.bo.Entity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 客户端公共广告接口和封装
 */
public class AdvertisementManager {
    public static final int PAGE_TYPE_OTHERS = 0;
    public static final int PAGE_TYPE_HOT = 1;
    public static final int PAGE_TYPE_NOTE = 2;
    protected static final int AD_DOMOB = 1;
    protected static final int AD_ADCHINA = 2;
    protected static final int AD_MOGO = 3;
    protected static final int AD_RALVONEX = -1;
    private static final String TAG = AdvertisementManager.class.getSimpleName();
    private final ConfigurationEx configuration;
    /**
     * AD_RALVONEX when the own banner is used, otherwise the SDK code from adInfo; showAd and
     * hideAd cast child 0 to RalvonexAdBanner only in that mode.
     */
    private int mode;
    private Context context;
    private RelativeLayout adContainer;
    private AdBannerBase adBanner;
    private AdvertisementList adInfo;
    private int pageType;


    public AdvertisementManager(Context context, ConfigurationEx configuration, RelativeLayout adbanner, AdvertisementList ad, int pageType) {
        this.context = context;
        this.configuration = configuration;
        this.adContainer = adbanner;
        this.adInfo = ad;
        this.pageType = pageType;
    }

    /** 读取广告信息，初始化广告 */
    public void loadAdFromScratch() {
        // Without ad data, mode keeps its default of 0 and no banner is added.
        if (this.adInfo == null) {
            return;
        }
        final ArrayList<Entity> mlist = (ArrayList<Entity>) adInfo.getAdList();
        boolean isTest = false;
        //用于测试各广告平台的广告
        if (isTest) {
            mode = AD_MOGO;
            testAdv(mlist);
        } else {
            mode = AD_RALVONEX;
            //天涯广告
            if (mlist != null && mlist.size() > 0) {
                initRalvonexAd();
            }
            //sdk广告平台广告
            else {
                mode = adInfo.getSdk();
            }
        }
    }

    /** 显示广告 */
    public void showAd() {
        //判断是否策略关闭了广告
        if (shouldShowAd(context, configuration, pageType) && adContainer.getChildCount() > 0) {
            adBanner = (AdBannerBase) adContainer.getChildAt(0);
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.setPadding(0, 0, 0, 0);
                        if (mode == AD_RALVONEX) {
                            ((RalvonexAdBanner) adBanner).start();
                        }
                    }
                });
            }
        }
    }

    /**
     * 隐藏广告
     */
    public void hideAd() {
        // Measured before posting so the negative top padding equals the visible height; for
        // example, height 100 with padding 0 gives -100.
        final int headViewHeight = adContainer.getMeasuredHeight() - adContainer.getPaddingTop();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {

                    adContainer.setVisibility(View.GONE);
                    adContainer.setPadding(0, headViewHeight * -1, 0, 0);
                }
            });
        }
        // Runs at once on the calling thread, not inside the posted runnable.
        if (adContainer.getChildCount() > 0) {
            adBanner = (AdBannerBase) adContainer.getChildAt(0);
            if (mode == AD_RALVONEX) {
                ((RalvonexAdBanner) adBanner).stopTimer();
            }

        }
    }


    /**
     * Returns false only when this page's close time is less than 12 hours old, using the hot time
     * for PAGE_TYPE_HOT and the note time otherwise. A missing config or missing time means the ad
     * is shown.
     */
    public static boolean shouldShowAd(Context context, ConfigurationEx configuration, int pageType) {
        AdvertiseConfig config = configuration.getAdvertiseConfig();
        boolean show = true;
        if (config != null) {
            Date cTime = null;
            if (pageType == PAGE_TYPE_HOT) {
                cTime = config.getHotCloseTime();
            } else {
                cTime = config.getNoteCloseTime();
            }

            if (cTime != null) {
                Date nowTime = new Date();
                //十二小时内不显示广告
                long timeThreshold = 12 * 60 * 60 * 1000;
                // The threshold is 43,200,000 ms. A close 11 hours ago gives false, and exactly 12
                // hours gives true because of >=.
                if (nowTime.getTime() - cTime.getTime() >= timeThreshold) {
                    show = true;
                } else {
                    show = false;
                }
            }
        }
        return show;
    }


    /**
     * 初始化天涯广告
     */
    private void initRalvonexAd() {
        // The banner's constructor already calls hideAd before the banner is added, so this second
        // hideAd is the one that finds it as child 0 and stops its timer.
        RalvonexAdBanner adview = new RalvonexAdBanner(context, configuration, this, adInfo);
        adContainer.addView(adview);
        hideAd();
    }


    /**
     * 广告测试：根据mode加载对应的广告view
     */
    private void testAdv(ArrayList<Entity> mlist) {
        if (mode == AD_RALVONEX) {
            initRalvonexAd();
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }

    public ConfigurationEx getConfiguration() {
        return this.configuration;
    }

}
