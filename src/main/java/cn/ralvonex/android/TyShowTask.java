/*
 * Reports an impression of a TaiYi ad. It sends a GET to each show URL with a Keep-Alive header,
 * then a Ralvonex show stat tagged "dsp-TaiYi-s" that carries params built from bo and the extra
 * string.
 */
package cn.ralvonex.android;

import android.util.Log;

import cn.ralvonex.android.advertisement.AdManager;
import cn.ralvonex.android.advertisement.bo.AdTyBo;
import cn.ralvonex.http.HttpsClientUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends every show URL in order, then one Ralvonex show stat. Unlike the Xmyy tasks there is no
 * report URL step.
 */
class TyShowTask implements Runnable {

    final SplashActivity  activity;
    final String[]        urls;
    final AdTyBo          bo;
    final String          extra;

    TyShowTask(SplashActivity activity, String[] urls, AdTyBo bo, String extra) {
        this.activity = activity;
        this.urls = urls;
        this.bo = bo;
        this.extra = extra;
    }

    @Override
    public void run() {
        // A null urls array throws before the stat is sent; an empty one sends only the stat.
        for (int j = 0; j < urls.length; j++) {
            // A fresh header map is built for each URL, whereas the Xmyy tasks share one map with
            // Connection: close.
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Connection", "Keep-Alive");
            Log.d(SplashActivity.TAG, "tong_ji_ad_ty_show.. showUrl[" + j + "] == " + urls[j]);
            HttpsClientUtils.httpGetWithHeaders(RalvonexApplication.appContext, urls[j],
                    headerMap, "ty_show");
        }

        String enc = AdManager.buildTyParams(bo, 1, "3");
        Log.d(SplashActivity.TAG, "tong_ji_ad_ty_show_ralvonex");
        AdManager.sendShowStat(RalvonexApplication.appContext, "dsp-TaiYi-s", enc, extra,
                activity.settings.getName());

    }

}
