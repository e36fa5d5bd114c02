/*
 * Builds the header map sent with network requests: a persisted device id, the install channel,
 * build and app version fields, and an MD5 digest stored under "headCstr". The digest is computed
 * over several header values concatenated in a fixed order, followed by a signing mark.
 * buildHeaders uses the key from AppKeys. buildFullHeaders also folds a non-empty product value
 * and an optional second mark into the digest. The device id is stored once in default
 * SharedPreferences. The channel is read from an APK entry name and cached in a static field for
 * the life of the process.
 */
package cn.ralvonex.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvonex.R;
import cn.ralvonex.network.AppKeys;
import cn.ralvonex.util.AppInfo;
import cn.ralvonex.util.Md5Util;
import cn.ralvonex.util.VersionInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo {


    static Map<String, String> buildHeaders(Context context) {
        return buildSignedHeaders(context, AppKeys.getSignKey());
    }

    /**
     * 根据待签名对象, 生成完整HEADER对象
     *
     * @param context  上下文
     * @param headMark 待签名对象
     * @return Map
     */
    static Map<String, String> buildSignedHeaders(Context context, String headMark) {
        // If AppInfo returns null, vcode becomes "0" and vname stays null. StringBuilder then
        // appends the text "null" for it inside the digest.
        int currentVersionCode = 0;
        String currentVersionName = null;
        final VersionInfo versionInfo = AppInfo.getInstance(context);
        if (versionInfo != null) {
            currentVersionCode = versionInfo.getVersionCode();
            currentVersionName = versionInfo.getVersionName();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", getUuid(context));
        String temp = getChannel(context);
        // Falls back to "ty" when the channel is empty.
        map.put("channel", TextUtils.isEmpty(temp) ? "ty" : temp);
        String vertype = context.getString(R.id.vertype);
        // vertype and product are put into the map only when non-empty.
        if (!TextUtils.isEmpty(vertype)) {
            map.put("vertype", vertype);
        }
        map.put("mobile", Build.MODEL + ";" + Build.DEVICE);
        map.put("sdk", Build.VERSION.SDK_INT + "");
        map.put("vcode", currentVersionCode + "");
        map.put("vname", currentVersionName);
        map.put("os", "android");

        String product = context.getString(R.id.product);
        if (!TextUtils.isEmpty(product)) {
            map.put("product", product);
        }

        StringBuilder buffer = new StringBuilder();
        // The digest covers uuid, channel, mobile, vcode, vname and os in that order, then
        // headMark. sdk, vertype and product are sent but are not part of the digest. Changing the
        // order or the fields changes every digest.
        buffer.append(map.get("uuid")).append(map.get("channel")).append(map.get("mobile")).append(map.get("vcode")).append(map.get("vname")).append(map.get("os")).append(headMark);
        map.put("headCstr", Md5Util.md5(buffer.toString()));
        return map;
    }

    /**
     * 根据待签名对象, 生成完整签名Header
     */
    static Map<String, String> buildFullHeaders(Context context, String headMark, String cMark) {
        int currentVersionCode = 0;
        String currentVersionName = null;
        VersionInfo versionInfo = AppInfo.getInstance(context);
        if (versionInfo != null) {
            currentVersionCode = versionInfo.getVersionCode();
            currentVersionName = versionInfo.getVersionName();
        }

        Map<String, String> map = new HashMap<>();
        map.put("uuid", getUuid(context));
        String temp = getChannel(context);
        map.put("channel", TextUtils.isEmpty(temp) ? "ty" : temp);
        String vertype = context.getString(R.id.vertype);
        if (!TextUtils.isEmpty(vertype)) {
            map.put("vertype", vertype);
        }
        map.put("mobile", Build.MODEL + ";" + Build.DEVICE);
        map.put("sdk", Build.VERSION.SDK_INT + "");
        map.put("vcode", currentVersionCode + "");
        map.put("vname", currentVersionName);
        map.put("os", "android");
        String product = context.getString(R.id.product);
        if (!TextUtils.isEmpty(product)) {
            map.put("product", product);
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append(map.get("uuid")).append(map.get("channel")).append(map.get("mobile")).append(map.get("vcode")).append(map.get("vname")).append(map.get("os"));
        // Unlike buildSignedHeaders, a non-empty product is included in the digest, just before
        // headMark. cMark is appended last, only when non-empty.
        if (!TextUtils.isEmpty(product)) {
            buffer.append(map.get("product"));
        }
        buffer.append(headMark);

        if (!TextUtils.isEmpty(cMark)) {
            buffer.append(cMark);
        }
        map.put("headCstr", Md5Util.md5(buffer.toString()));
        return map;
    }

    /**
     * 取得UUID, 每次安装应该是相同的值
     */
    private static String getUuid(Context context) {
        // Once an id has been saved, the same value is returned on every later call until the
        // app's preferences are cleared.
        String uuid;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = "AndroidUUID";

        // Try to get saved value
        uuid = prefs.getString(key, null);

        // If fails use generation method
        if (null == uuid) {
            // Try to get IMEI number
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // When telephony gives a non-empty device id, its MD5 becomes the id. Otherwise a
            // random UUID with its hyphens removed is used, leaving 32 hex characters.
            if (tm != null && !TextUtils.isEmpty(tm.getDeviceId())) {
                String id = tm.getDeviceId().toString();
                uuid = Md5Util.md5(id);
            } else {
                uuid = UUID.randomUUID().toString().replace("-", "");
            }

            // Save it
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, uuid);
            // commit writes synchronously, so the id is on disk before it is returned.
            editor.commit();
        }
        return uuid;
    }

    /**
     * Process-wide cache. Once set, including to the "develop" fallback, the APK is not scanned
     * again.
     */
    private static String channel = null;

    /**
     * 根据Zip中META信息，取得渠道号
     *
     * @return 渠道名称
     */
    @SuppressWarnings("rawtypes")
    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        } else {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // Opens the installed APK at sourceDir as a zip archive to look for a channel marker
            // entry.
            String sourceDir = applicationInfo.sourceDir;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration entries = zipFile.entries();

                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String entryName = entry.getName();
                    // The first matching entry wins, and the channel is the rest of its name. For
                    // example, "META-INF/channel_demo" gives "demo".
                    if (entryName.contains("META-INF/channel_")) {
                        channel = entryName.replace("META-INF/channel_", "");
                        break;
                    }
                }
            } catch (IOException e) {
                // A read failure leaves channel null, so it falls through to the "develop" default
                // below.
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (channel == null || channel.length() <= 0) {
                // ZipFile中没有保存渠道号时，默认为develop。
                channel = "develop";
            }
        }
        return channel;
    }
}
