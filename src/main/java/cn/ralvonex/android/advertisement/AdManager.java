/*
 * Posts a request for remote ad data and hands the raw response to the registered
 * RemoteAdListener. One ad object is kept in CacheManager2 under the key LoadAdManager, together
 * with the local path of its downloaded picture. saveAdImage fills that path and stores the ad.
 * After that, getCachedAd and hasCachedImage read it back and clearCachedAd removes it.
 * buildXmyyParams and buildTyParams turn an ad's ids and type into URL-encoded JSON. sendShowStat
 * and sendClickStat build a GET query from the caller's values plus OS, device id and app info,
 * then send it.
 */
package cn.ralvonex.android.advertisement;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.ralvonex.android.advertisement.bo.AdTyBo;
import cn.ralvonex.android.advertisement.bo.AdXmyyBo;
import cn.ralvonex.android.advertisement.bo.AdXmyyOneAdBo;
import cn.ralvonex.android.advertisement.bo.AdvertiseBaseBo;
import cn.ralvonex.android.util.DeviceInfo;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.http.HttpsClientUtils;
import cn.ralvonex.log.Logger;
import cn.ralvonex.util.AppInfo;
import cn.ralvonex.util.PictureFileManager;
import cn.ralvonex.util.UrlCodec;
import cn.ralvonex.util.VersionInfo;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告的管理器
 *
 */
public class AdManager {
    private static final String TAG = AdManager.class.getSimpleName();
    /**
     * Must be set through setListener before fetchRemoteAd, which calls it without a null check.
     */
    private RemoteAdListener listener;

    public void setListener(RemoteAdListener listener) {
        this.listener = listener;
    }

    private final Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * 获取远程的广告列表
     */
    public void fetchRemoteAd(final Context context, final String url, final Map<String, String> requestHeaderParam,
            final String paramJson) {

        // The response is passed on as is, without parsing or a null check, so the listener
        // receives whatever httpPost returns.
        String result = HttpsClientUtils.httpPost(context, url, requestHeaderParam, paramJson);
        Logger.log(TAG, "getRemoteSplashAd==>>>=HttpsClient=>>> response === " + result);
        listener.onRemoteAdLoaded(result);
    }

    /**
     * 获取缓存的广告数据
     */
    public static AdvertiseBaseBo getCachedAd(final Context context) {
        // All cache calls here use the same key, so they act on one stored ad.
        EntityCacheject bo = CacheManager2.getCache(context, "LoadAdManager");
        if (bo != null && bo.getEntity() != null) {
            // The cast relies on the stored entity being an AdvertiseBaseBo, as saveAdImage
            // stores.
            return (AdvertiseBaseBo) bo.getEntity();
        }
        return null;
    }

    /**
     * 清除缓存的广告数据
     */
    public static void clearCachedAd(final Context context) {
        CacheManager2.deleteCache(context, "LoadAdManager");

    }

    /**
     * 判断上一次请求的广告是否已经缓存图片
     */
    public static boolean hasCachedImage(final Context context) {
        // True only when a cached ad exists, its picture path is non-empty and that file is still
        // on disk. A deleted file gives false even while the cache entry remains.
        AdvertiseBaseBo bo = AdManager.getCachedAd(context);
        if (bo != null) {
            String filePath = bo.getLocalPicFileName();
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存广告图片地址
     */
    public static void saveAdImage(final Context context, final AdvertiseBaseBo bo) {

        // Stays empty for any other AdvertiseBaseBo subclass, or for an AdXmyyBo without its
        // one-ad part, and the empty URL is still passed to the download.
        String url = "";
        if (bo instanceof AdXmyyBo) {
            AdXmyyOneAdBo xmyyOneAdBo = ((AdXmyyBo) bo).getXmyyOneAdBo();
            if (xmyyOneAdBo != null) {
                url = xmyyOneAdBo.getUrl();
            }
        } else if (bo instanceof AdTyBo) {
            url = ((AdTyBo) bo).getSrc();
        }

        // The resulting path is stored on the ad before caching so hasCachedImage can check the
        // file later. bo must not be null, since the setter below is called on it unconditionally.
        String localPicFileName = PictureFileManager.getThumbOrDownload(context, url);
        Logger.log(TAG, "Alimama===>>> after download.. savedPicFileName == " + localPicFileName);
        bo.setLocalPicFileName(localPicFileName);
        CacheManager2.saveCache(context, "LoadAdManager", bo);
    }

    /**
     * 构建 AdXmyyBo 广告所需要的参数
     */
    public static String buildXmyyParams(final AdXmyyBo advertise, final int adType, final String adtypeName) {

        String encoderParam = null;

        // Returns null when the ad or its one-ad part is missing, or when building the JSON
        // throws. For example, ad id a1, request r1, type 2 and name splash give a JSON object
        // with those four values plus slotID almm, which is then URL-encoded.
        if (advertise != null && advertise.getXmyyOneAdBo() != null) {

            String adId = advertise.getXmyyOneAdBo().getAdId();
            String requestId = advertise.getRequestId();

            try {
                JSONObject object = new JSONObject();
                object.put("ad_id", adId);
                object.put("request_id", requestId);
                object.put("ad_type", adType);
                object.put("adtype", adtypeName);
                object.put("slotID", "almm");
                // 再进行编码
                encoderParam = UrlCodec.urlEncode(object.toString());
                return encoderParam;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return encoderParam;
    }

    /**
     * 构建 AdTyBo 广告所需要的参数
     */
    public static String buildTyParams(final AdTyBo adBo, final int adType, final String adtypeName) {

        String encoderParam = null;

        // Same JSON keys as buildXmyyParams, but the ad id comes from getAdid and the request id
        // from getId. Null only when adBo is null or building the JSON throws.
        if (adBo != null) {

            String ad_id = adBo.getAdid();
            String request_id = adBo.getId();

            try {
                JSONObject object = new JSONObject();
                object.put("ad_id", ad_id);
                object.put("request_id", request_id);
                object.put("ad_type", adType);
                object.put("adtype", adtypeName);
                object.put("slotID", "almm");
                // 再进行编码
                encoderParam = UrlCodec.urlEncode(object.toString());
                return encoderParam;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return encoderParam;
    }

    /**
     * p is appended without encoding, and other and userid only when non-null. clickurl is always
     * appended, so a null gives the text null.
     */
    public static void sendShowStat(final Context context, final String p, final String other,
            final String clickurl, String userid) {
        StringBuilder url = new StringBuilder();
        url.append("http://collect.example/newAccess.jsp?");
        // p
        url.append("p=").append(p);

        // other
        if (other != null) {
            url.append("&other=").append(other);
        }
        // os
        try {
            // os is JSON holding os 1 and the Android release, URL-encoded. A JSON failure just
            // leaves the parameter out and the request is still sent.
            JSONObject osJson = new JSONObject();
            osJson.put("os", "1");
            osJson.put("v", Build.VERSION.RELEASE);
            String paramOs = UrlCodec.urlEncode(osJson.toString());
            url.append("&os=").append(paramOs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // clickurl
        url.append("&clickurl=").append(clickurl);

        // guid
        url.append("&guid=").append(DeviceInfo.getUuid(context));

        // userid
        if (userid != null) {
            url.append("&userid=").append(userid);
        }

        // app
        try {
            JSONObject appJson = new JSONObject();
            VersionInfo versionInfo = AppInfo.getInstance(context);
            // The app parameter is added only when AppInfo returns version info.
            if (versionInfo != null) {
                appJson.put("name", AppInfo.getAppName(context));
                appJson.put("v", versionInfo.getVersionName());
                appJson.put("package", versionInfo.getPackageName());
                String paramApp = UrlCodec.urlEncode(appJson.toString());
                url.append("&app=").append(paramApp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        url.append("&_version=a.0.0.2");

        // The last argument tags this as a show request; it is the only difference from
        // sendClickStat's request.
        HttpsClientUtils.httpGetWithHeaders(context, url.toString(), null, "ralvonex_show");

    }

    /**
     * Builds exactly the same query as sendShowStat and differs only in the tag passed to the GET.
     */
    public static void sendClickStat(final Context context, final String p, final String other,
            final String clickurl, String userid) {

        StringBuilder url = new StringBuilder();
        url.append("http://collect.example/newAccess.jsp?");
        // p
        url.append("p=").append(p);

        // other
        if (other != null) {
            url.append("&other=").append(other);
        }
        // os
        try {
            JSONObject osJson = new JSONObject();
            osJson.put("os", "1");
            osJson.put("v", Build.VERSION.RELEASE);
            String paramOs = UrlCodec.urlEncode(osJson.toString());
            url.append("&os=").append(paramOs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // clickurl
        url.append("&clickurl=").append(clickurl);

        // guid
        url.append("&guid=").append(DeviceInfo.getUuid(context));

        // userid
        if (userid != null) {
            url.append("&userid=").append(userid);
        }

        // app
        try {
            JSONObject appJson = new JSONObject();
            VersionInfo versionInfo = AppInfo.getInstance(context);
            if (versionInfo != null) {
                appJson.put("name", AppInfo.getAppName(context));
                appJson.put("v", versionInfo.getVersionName());
                appJson.put("package", versionInfo.getPackageName());
                String paramApp = UrlCodec.urlEncode(appJson.toString());
                url.append("&app=").append(paramApp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        url.append("&_version=a.0.0.2");

        HttpsClientUtils.httpGetWithHeaders(context, url.toString(), null, "ralvonex_click");

    }

}
