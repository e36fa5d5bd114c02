/*
 * Sends a share to QZone through the Tencent SDK. setConfig reads the app id and creates the
 * Tencent instance, isReady tests that it exists, and share copies a QZoneShareParams into a
 * Bundle that dispatchBundle passes to shareToQzone with a QZoneShareListener for the result.
 * Unlike the QQ handler there is no install check; only a missing instance is reported, as
 * "inValid" with code 0.
 */
package cn.ralvonex.sso.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

/**
 * QZone 分享实现
 */
public class QZoneShareHandler extends ShareHandler {

    private String appId;
    private final Activity activity;
    /**
     * Stays null until setConfig supplies QZONE_APP_ID.
     */
    private com.tencent.tauth.Tencent tencent;


    public QZoneShareHandler(Activity act) {
        this.activity = act;
    }


    private void initSdk() {
        if (appId != null) {
            tencent = com.tencent.tauth.Tencent.createInstance(appId, activity);
        } else {
            Log.w(getClass().getSimpleName(), "no appid found in args");
        }
    }


    @Override
    public void setConfig(HashMap<String, String> config) {
        super.setConfig(config);
        if (config.containsKey("QZONE_APP_ID")) {
            appId = config.get("QZONE_APP_ID");
        }
        initSdk();
    }

    @Override
    public boolean isReady() {
        return tencent != null;
    }

    @Override
    public void share(ShareParams p) {


        if (p instanceof QZoneShareParams) {
            Bundle params = new Bundle();

            QZoneShareParams qzoneParams = (QZoneShareParams) p;

            // Every field is written whatever the reqType, with the images as a string list under
            // the imageUrl key.
            params.putInt("req_type", qzoneParams.reqType);
            params.putString("title", qzoneParams.title);
            params.putString("summary", qzoneParams.summary);
            params.putString("targetUrl", qzoneParams.targetUrl);
            params.putStringArrayList("imageUrl", qzoneParams.imageUrls);

            sendBundle(params);
        } else {
            // Other parameter types are only logged; the listener is not called.
            Log.w(getClass().getSimpleName(), "warning!cn.ralvonex.sso.share.QZoneShare.ShareParams needed!");
        }
    }

    /**
     * Empty, so the listener is never called.
     */
    @Override
    public void authorize(AuthListener listener) {
    }

    /**
     * send the bundle as an intent by calling the intent.
     *
     * @param params the share info to be sent.
     */
    public void sendBundle(Bundle params) {
        dispatchBundle(params);
    }

    private void dispatchBundle(Bundle params) {
        if (!isReady()) {
            if (listener != null) {
                listener.onError(0, "inValid");
            }
            return;
        }

        tencent.shareToQzone(activity, params, new QZoneShareListener(this, activity));
    }

}
