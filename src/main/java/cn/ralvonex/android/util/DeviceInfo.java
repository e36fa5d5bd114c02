/*
 * Reads device facts for identification and reporting: model checks against two fixed lists, a
 * persistent per-install id, Wi-Fi, IP and telephony values, the Android id, and screen size. Most
 * getters wrap the system call in a try block and fall back to an empty string, so a missing
 * service or a thrown exception yields "" instead of a crash. Only the legacy check caches in
 * memory, and only getUuid writes to shared preferences.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import cn.ralvonex.util.Md5Util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 设备信息工具类
 */
public class DeviceInfo {
    /**
     * Both sets are matched against Build.DEVICE, the device code name, and matching is exact and
     * case-sensitive.
     */
    private static final Set<String> specialDevices = new HashSet<String>();
    private static final Set<String> legacyDevices = new HashSet<String>();

    static {
        specialDevices.add("hwp6-u06");

        legacyDevices.add("maguro");
        legacyDevices.add("GT-S5830");
        legacyDevices.add("A880");
        legacyDevices.add("t03gchn");
        legacyDevices.add("GT-I9100G");
    }

    /**
     * Null until the first isLegacyDevice call. It is volatile so other threads see the stored
     * result, and a race at most recomputes the same value.
     */
    private static volatile Boolean cachedLegacyFlag;

    public static boolean isSpecialDevice() {
        return specialDevices.contains(Build.DEVICE);
    }

    public static boolean isLegacyDevice() {
        if (cachedLegacyFlag == null) {
            cachedLegacyFlag = legacyDevices.contains(Build.DEVICE);
        }
        return cachedLegacyFlag;
    }

    public static String getUuid(final Context context) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A stored id is reused as is, so the value stays the same across launches until the app's
        // preferences are cleared.
        String uuid = prefs.getString("AndroidUUID", null);
        if (uuid == null) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With a non-empty telephony id, the result is Md5Util's hash of it, so the same phone
            // derives the same value. Otherwise a random UUID with its hyphens removed is used,
            // which gives 32 hex characters.
            if (tm != null && !TextUtils.isEmpty(tm.getDeviceId())) {
                uuid = Md5Util.md5(tm.getDeviceId().toString());
            } else {
                uuid = UUID.randomUUID().toString().replace("-", "");
            }
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("AndroidUUID", uuid);
            // commit writes synchronously, so the id is on disk before it is returned.
            editor.commit();
        }
        return uuid;
    }

    public static String getMacAddress(final Context context) {
        String macAddr = "";
        try {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // A null connection info throws inside the try and leaves the empty string.
                macAddr = wifiManager.getConnectionInfo().getMacAddress();
            }
        } catch (Exception e) {
        }
        return macAddr;
    }

    public static String getIpAddress() {
        String ipAddress = "";
        try {
            final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // The labels let the first non-loopback IPv4 address end both loops at once; addresses
            // of any other kind are skipped.
            networkLoop:
            while (en.hasMoreElements()) {
                final NetworkInterface networkInterface = en.nextElement();
                final Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                addressLoop:
                while (inetAddresses.hasMoreElements()) {
                    final InetAddress inetAddress = inetAddresses.nextElement();
                    if (inetAddress.isLoopbackAddress()) {
                        continue addressLoop;
                    }
                    if (inetAddress instanceof Inet4Address) {
                        ipAddress = inetAddress.getHostAddress();
                        break networkLoop;
                    }
                }
                if (!TextUtils.isEmpty(ipAddress)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the empty string when no interface has a non-loopback IPv4 address or when
        // enumerating the interfaces throws.
        return ipAddress;
    }

    public static String getSsid(final Context context) {
        String ssid = "";
        try {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // The SSID is returned exactly as the system reports it, with no quote stripping.
                ssid = wifiManager.getConnectionInfo().getSSID();
            }
        } catch (Exception e) {
        }
        return ssid;
    }

    public static String getBssid(Context context) {
        String bssid = "";
        try {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                bssid = wifiManager.getConnectionInfo().getBSSID();
            }
        } catch (Exception e) {
        }
        return bssid;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null telephony manager throws inside the try and leaves the empty string;
            // otherwise the manager's value is returned unchanged.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Uses the same fallback as getDeviceId, except that the exception is also printed.
            subscriberId = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberId;
    }

    public static String getAndroidId(Context context){
        String androidId = "";
        try{
            // Failures, such as a null context, are printed and give the empty string.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
        return androidId;
    }

    public static String getScreenWidth(Context context){
        try
        {
            WindowManager displayManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = displayManager.getDefaultDisplay();
            if (display != null){
                // Gives the default display's width in pixels as a decimal string built by
                // concatenation; any failure gives the empty string.
                return display.getWidth() + "";
            }
            return "";
        }catch (Exception e){
            return "";
        }
    }

    public static String getScreenHeight(Context context){
        try
        {
            WindowManager displayManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = displayManager.getDefaultDisplay();
            if (display != null){
                // Same as getScreenWidth, but returns the height.
                return display.getHeight() + "";
            }
            return "";
        }catch (Exception e){
            return "";
        }
    }
}
