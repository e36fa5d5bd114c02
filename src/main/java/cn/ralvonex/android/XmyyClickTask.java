/*
 * Reports a click on an Xmyy ad to the ad's own tracking URLs and to the Ralvonex click stat
 * tagged "dsp-Xmyy-c". The stat carries params built from bo, plus the extra string and the
 * settings name. requestId appears only in log lines.
 */
package cn.ralvonex.android;

import android.util.Log;

import cn.ralvonex.android.advertisement.AdManager;
import cn.ralvonex.android.advertisement.bo.AdXmyyBo;
import cn.ralvonex.http.HttpsClientUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests strictly in order on the running thread: every click URL, then the optional
 * report URL, then the Ralvonex click stat.
 */
class XmyyClickTask implements Runnable {

    final SplashActivity  activity;
    final String[]        urls;
    /**
     * Only logged; this task never sends it as a parameter.
     */
    final String          requestId;
    /**
     * May be null, in which case the report step is skipped.
     */
    final String          reportUrl;
    final AdXmyyBo        bo;
    final String          extra;

    XmyyClickTask(SplashActivity activity, String[] urls, String requestId, String reportUrl,
            AdXmyyBo bo, String extra) {
        this.activity = activity;
        this.urls = urls;
        this.requestId = requestId;
        this.reportUrl = reportUrl;
        this.bo = bo;
        this.extra = extra;
    }

    @Override
    public void run() {
        // One header map with Connection: close is shared by the click and report requests.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Connection", "close");
        // A null urls array throws before the report and stat go out; an empty one skips straight
        // to them.
        for (int j = 0; j < urls.length; j++) {
            Log.d(SplashActivity.TAG, "tong_ji_ad_xmyy_click... clickUrl = " + urls[j] + "; requestId = "
                    + requestId);
            HttpsClientUtils.httpGetWithHeaders(RalvonexApplication.appContext, urls[j],
                    headerMap, "xmyy_click");
        }

        // With no report URL, only the per-URL requests and the Ralvonex stat go out.
        if (reportUrl != null) {
            Log.d(SplashActivity.TAG, "tong_ji_ad_xmyy_click_report....reportClickUrl = " + reportUrl
                    + "; requestId = " + requestId);
            HttpsClientUtils.httpGetWithHeaders(RalvonexApplication.appContext, reportUrl,
                    headerMap, "xmyy_click_report");
        }

        // Same arguments as XmyyShowTask; only the stat tag differs.
        String env = AdManager.buildXmyyParams(bo, 1, "3");
        Log.d(SplashActivity.TAG, "tong_ji_ad_xmyy_click_ralvonex");
        AdManager.sendClickStat(RalvonexApplication.appContext, "dsp-Xmyy-c", env, extra,
                activity.settings.getName());

    }

}
