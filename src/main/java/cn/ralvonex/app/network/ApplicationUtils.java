/*
 * Collects device and app details for requests and keeps two values in default shared preferences:
 * a per-install device id and the last update time. getMobileMapParam builds the parameter map
 * that ConfigurationFactory caches as request headers. It draws on the stored id, the build model,
 * optional string resources and the package version.
 */
package cn.ralvonex.app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.ralvonex.util.MD5Util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApplicationUtils {

	private static final String CONFIG_ANDROID_UUID = "AndroidUUID";

	/**
	 * The id is created once and stored; later calls return the stored value even if the device id
	 * changes.
	 */
	private static String getAndroidUUID(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String uuid = preferences.getString(CONFIG_ANDROID_UUID, null);
		if (uuid == null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// With a non-empty telephony device id, the id is MD5Util.MD5 of it. Otherwise it is a
			// random UUID with its hyphens removed, 32 hex characters.
			if (tm != null && !TextUtils.isEmpty(tm.getDeviceId())) {
				uuid = MD5Util.MD5(tm.getDeviceId().toString());
			} else {
				UUID curDevice = UUID.randomUUID();
				uuid = curDevice.toString().replace("-", "");
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(CONFIG_ANDROID_UUID, uuid);
			editor.commit();
		}
		return uuid;
	}

	public static Map<String, String> getMobileMapParam(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", getAndroidUUID(context));
		params.put("mobile", Build.MODEL);
		params.put("os", "android");

		// The optional "vendor" string resource sets the channel, which defaults to "ty".
		// "product" is added only when that resource exists and is non-empty.
		String channel = getStringByResName(context, "vendor");
		if (TextUtils.isEmpty(channel)) {
			channel = "ty";
		}
		params.put("channel", channel);

		String product = getStringByResName(context, "product");
		if (!TextUtils.isEmpty(product)) {
			params.put("product", product);
		}

		// Without version info the map still gets vcode "0" and an empty vname.
		int versionCode = 0;
		String versionName = "";
		ClientVersionInfo clientVersionInfo = getApplicationVersionInfo(context);
		if (clientVersionInfo != null) {
			versionCode = clientVersionInfo.getVersionCode();
			versionName = clientVersionInfo.getVersionName();
		}
		params.put("vcode", String.valueOf(versionCode));
		params.put("vname", versionName);
		return params;
	}

	private static final String CONFIG_LAST_UPDATE_TIME = "LastUpdateTime";

	public static String getUpdateTime(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String value = preferences.getString(CONFIG_LAST_UPDATE_TIME, null);
		// The first call seeds the key with today's date as zero-padded year-month-day, so the
		// first update check asks from today.
		if (value == null) {
			long time = System.currentTimeMillis();
			value = String.format("%1$tY-%1$tm-%1$td", time);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(CONFIG_LAST_UPDATE_TIME, value);
			editor.commit();
		}
		return value;
	}

	public static void setUpdateTime(Context context, String value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(CONFIG_LAST_UPDATE_TIME, value);
		editor.commit();
	}

	private static String getStringByResName(Context context, String name) {
		int intResId = context.getResources()
				.getIdentifier(name, "string", context.getPackageName());
		// getIdentifier returns 0 when no such resource exists, which becomes null here.
		return intResId > 0 ? context.getString(intResId) : null;
	}

	public static ClientVersionInfo getApplicationVersionInfo(Context context) {
		ClientVersionInfo clientVersionInfo = new ClientVersionInfo();
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			clientVersionInfo = new ClientVersionInfo();
			clientVersionInfo.setVersionCode(packageInfo.versionCode);
			clientVersionInfo.setVersionName(packageInfo.versionName);
			clientVersionInfo.setPackageName(packageInfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		// The shorter side is stored as width and the longer as height, so 1920x1080 in landscape
		// and 1080x1920 in portrait both give width 1080 and height 1920.
		if (width < height) {
			clientVersionInfo.setDisplayWidth(width);
			clientVersionInfo.setDisplayHeight(height);
		} else {
			clientVersionInfo.setDisplayWidth(height);
			clientVersionInfo.setDisplayHeight(width);
		}
		return clientVersionInfo;
	}


}
