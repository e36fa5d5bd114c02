/*
 * Reports an impression of an Xmyy ad to its show URLs, an optional report URL and the Ralvonex
 * show stat tagged "dsp-Xmyy-s". It mirrors XmyyClickTask field for field and differs only in the
 * request tags and the stat call.
 */
package cn.ralvonex.android;

import android.util.Log;

import cn.ralvonex.android.advertisement.AdManager;
import cn.ralvonex.android.advertisement.bo.AdXmyyBo;
import cn.ralvonex.http.HttpsClientUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests strictly in order on the running thread: every show URL, then the optional report
 * URL, then the Ralvonex stat.
 */
class XmyyShowTask implements Runnable {

    final SplashActivity  activity;
    final String[]        urls;
    /**
     * Used only in log lines.
     */
    final String          requestId;
    /**
     * Null skips the report request.
     */
    final String          reportUrl;
    final AdXmyyBo        bo;
    final String          extra;

    XmyyShowTask(SplashActivity activity, String[] urls, String requestId, String reportUrl,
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
        // Created once and reused for every request in this run.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Connection", "close");

        // 展现上报
        for (int j = 0; j < urls.length; j++) {
            // A null urls array throws at the loop before anything is sent; an empty one goes
            // straight to the report step.
            Log.d(SplashActivity.TAG, "tong_ji_ad_xmyy_show[" + j + "] = " + urls[j] + "; requestId = "
                    + requestId);
            HttpsClientUtils.httpGetWithHeaders(RalvonexApplication.appContext, urls[j],
                    headerMap, "xmyy_show");
        }

        // 报表上报
        if (reportUrl != null) {
            Log.d(SplashActivity.TAG, "tong_ji_ad_xmyy_show_report" + reportUrl + "; requestId = "
                    + requestId);
            HttpsClientUtils.httpGetWithHeaders(RalvonexApplication.appContext, reportUrl,
                    headerMap, "xmyy_show_report");
        }

        // Built only after all tracking requests, so the Ralvonex stat is always the last request.
        String env = AdManager.buildXmyyParams(bo, 1, "3");
        Log.d(SplashActivity.TAG, "tong_ji_ad_xmyy_show_ralvonex");
        AdManager.sendShowStat(RalvonexApplication.appContext, "dsp-Xmyy-s", env, extra,
                activity.settings.getName());

    }

}
