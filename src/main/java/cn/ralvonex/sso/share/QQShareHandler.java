/*
 * Sends a share to the QQ client through the Tencent connect SDK. setConfig reads the app id and
 * builds the SDK objects, isReady reports whether that worked, and share turns a QQShareParams
 * into a Bundle whose keys depend on reqType before passing it through sendBundle to
 * dispatchBundle. dispatchBundle checks that the QQ package is installed and the SDK is ready,
 * reporting either failure to the inherited ShareListener with code 0, and otherwise hands the
 * bundle to the SDK with a QQShareListener that relays the outcome. setConfig must run before
 * share, or every share ends in the "inValid" error.
 */
package cn.ralvonex.sso.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * QQ分享实现
 */
public class QQShareHandler extends ShareHandler {

    private final Activity activity;
    /**
     * Both SDK objects stay null until initSdk runs with an app id; a non-null qqShare is the
     * readiness test.
     */
    private com.tencent.connect.auth.QQAuth tencent;
    private com.tencent.connect.share.QQShare qqShare;
    private String appId;

    public QQShareHandler(Activity act) {
        this.activity = act;
    }

    private void initSdk() {
        if (appId != null) {
            tencent = com.tencent.connect.auth.QQAuth.createInstance(appId, activity);
            qqShare = new com.tencent.connect.share.QQShare(activity, tencent.getQQToken());
        } else {
            Log.w(getClass().getSimpleName(), "no appid found in args");
        }
    }


    @Override
    public void setConfig(HashMap<String, String> config) {
        super.setConfig(config);
        // A config without the key leaves appId at any earlier value, so a later call rebuilds the
        // SDK with that id.
        if (config.containsKey("QQ_APP_ID")) {
            appId = config.get("QQ_APP_ID");
        }
        initSdk();
    }

    @Override
    public boolean isReady() {
        return qqShare != null;
    }

    @Override
    public void share(ShareParams p) {

        if (p instanceof QQShareParams) {
            Bundle params = new Bundle();

            QQShareParams qqParams = (QQShareParams) p;
            // QQShareParams defaults reqType to 1, which takes the title, target and summary path
            // below with a remote imageUrl.
            int reqType = qqParams.reqType; //image=5, audio=2

            if (reqType != 5) {
                params.putString("title", qqParams.title);
                params.putString("targetUrl", qqParams.targetUrl);
                params.putString("summary", qqParams.summary);
            }
            // For reqType 5 the bundle carries only imageLocalUrl, req_type and cflag; reqType 2
            // adds audio_url to the text fields; reqType 1 gives title, targetUrl, summary,
            // imageUrl, req_type and cflag.
            if (reqType == 5) {
                params.putString("imageLocalUrl", qqParams.imageUrl);
            } else {
                params.putString("imageUrl", qqParams.imageUrl);
            }
            params.putInt("req_type", reqType);
            params.putInt("cflag", 0);
            if (reqType == 2) {
                params.putString("audio_url", qqParams.audioUrl);
            }
            sendBundle(params);

        } else {
            // Other parameter types are only logged; the listener gets no callback.
            Log.w(getClass().getSimpleName(), "warning!cn.ralvonex.sso.share.QQShare.ShareParams needed!");
        }

    }

    /**
     * Does nothing, so the listener passed in is never called.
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
        // The install check runs first, so a missing QQ client reports its own message even when
        // the SDK is also not ready.
        if (!isPackageInstalled(activity, "com.tencent.mobileqq")) {
            if (listener != null) {
                listener.onError(0, "未安装QQ客户端");
            }

            return;
        }

        if (!isReady()) {
            if (listener != null) {
                listener.onError(0, "inValid");
            }
            return;
        }
        qqShare.shareToQQ(activity, params, new QQShareListener(this, activity));
    }

    /**
     * 指定的包名是否安装了
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 安装了则返回true
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package; flags 0 ask only for the basic PackageInfo fields.
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
