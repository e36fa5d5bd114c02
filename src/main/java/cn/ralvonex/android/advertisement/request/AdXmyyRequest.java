/*
 * Builds the form-encoded body for a slot ad request. The constructor seeds the coordinates from
 * the last known fix and asks for one more fix, which updateLocation stores. getAdsRequest nests
 * buildApp, buildDevice and buildAdSlot under a hashed request id and returns "data=" followed by
 * the URL-encoded JSON. The setters must run before getAdsRequest, and the coordinates sent are
 * whatever fix has arrived by then, or 0 if none has.
 */
package cn.ralvonex.android.advertisement.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONObject;

import cn.ralvonex.android.util.DeviceInfo;
import cn.ralvonex.log.Logger;

class AdXmyyRequest {
	final AdXmyyLoader loader;
	private float longitude;
	private float latitude;
	private Context context = null;
	private String userAgent = "";
	private String url = "";
    private String appId = "";//app标识
    private String slotId = "";//广告位标识
    private int adType;//广告位类型
    private int position ;//广告所在位置
    private final int deviceType = 1;
    private final int osType = 1;

	/**
	 * Created during field initialisation, before the constructor calls startLocation, so the
	 * listener exists when it is registered.
	 */
	LocationListener locationListener = new XmyyLocationListener(this);


	public AdXmyyRequest(AdXmyyLoader loader, Context context) {
		this.loader = loader;
		this.longitude = 0;
		this.latitude = 0;
		this.context = context;
		this.startLocation();
	}
	
	public String getAdsRequest() {
		JSONObject json = new JSONObject();
		String ts = String.valueOf(System.currentTimeMillis());

		try {
			// Adding the timestamp to the hash makes each call's requestId differ; if MD5 is
			// unavailable, the id is the empty string.
			json.put("requestId", "" + md5(DeviceInfo.getAndroidId(context) + ts));
			//app
			json.put("app", buildApp());
			
            //用户设备信息
            json.put("device", buildDevice());
			json.put("adslot", buildAdSlot());

		} catch (Exception e) {
		}
		Logger.log(AdXmyyLoader.TAG, "Alimama==>>>>getAdsRequest json== " + json);
		// The single-argument URLEncoder.encode uses the platform default charset, e.g. {"a":1}
		// becomes %7B%22a%22%3A1%7D. The string is returned even if building stopped early, so a
		// partly filled JSON may be sent.
		return "data" + "=" + URLEncoder.encode(json.toString());
	}
	
	public void setAdType(int adType) {
		this.adType = adType;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	* 广告位
	*/
	private JSONObject buildAdSlot() {
		// Every value is stored as a string, e.g. position 5 goes in as "5". An exception drops
		// that key and the ones after it.
		JSONObject json = new JSONObject();
		try {
			//广告位ID
			json.put("id", slotId);
			//设备屏幕高度，单位：像素
			json.put("size_h", "" + DeviceInfo.getScreenHeight(context));
			//设备屏幕宽度，单位：像素
			json.put("size_w", "" + DeviceInfo.getScreenWidth(context));
			//广告所在位置
			json.put("position", "" + position);
			//广告类型
			json.put("adtype", "" + adType);
		} catch (Exception e) {
		}
		return json;
	}

	/**
	 * 用户设备信息
	 */
	private JSONObject buildDevice() {
        // Keys are added in order inside one try, so a failing DeviceInfo call drops that key and
        // every key after it. latitude and longitude are the float fields as text, e.g. "0.0"
        // before any fix arrives.
        JSONObject json = new JSONObject();
        try {
			//imei
			json.put("imei", DeviceInfo.getDeviceId(context));
			//设备类型
			json.put("type", "1");
			//操作系统
			json.put("os", "1");
			//操作系统版本
			json.put("os_version", "" + android.os.Build.VERSION.RELEASE);
			//设备制造商
			json.put("vendor", "" + android.os.Build.BRAND);
			//设备型号
			json.put("model", "" + android.os.Build.MODEL);
			//mac地址
			json.put("mac", DeviceInfo.getMacAddress(context));
			//纬度
			json.put("latitude", String.valueOf(this.latitude));
			//经度
			json.put("longitude", String.valueOf(this.longitude));
			//	联网类型0：未知；1：wifi；2：2G；3：3G；4：4G
			json.put("ConnectionType", "" + getConnectionType(context));
			//imsi
			json.put("imsi", DeviceInfo.getSubscriberId(context));
			//Android ID
            json.put("android", DeviceInfo.getAndroidId(context));
			//请求广告的终端IP地址
            json.put("ip", DeviceInfo.getIpAddress());
			//UserAgent
			json.put("ua", this.userAgent);
			//语言
			json.put("language", Locale.getDefault().getLanguage());
			//路由器mac地址
			json.put("bssid", DeviceInfo.getBssid(context));
			//路由器ssid
			json.put("ssid", DeviceInfo.getSsid(context));
			//系统build id
			json.put("os_buildid", android.os.Build.ID);
        } catch (Exception e) {
        }
        return json;
	}
	
	/**
	* 应用相关信息
	*/
	private JSONObject buildApp() {
        // Name and version fall back to "" when the package lookups fail, so only a failure in put
        // would leave keys out.
        JSONObject json = new JSONObject();
        try {
            //应用标识
            json.put("id", this.appId);
            //应用名
            json.put("name", getAppName());
            //版本号
            json.put("version", getAppVersion());
        } catch (Exception e) {
        }
        return json;
	}
	
	/**
	* 获取当前应用版本名称
	* @return 应用版本名称
	*/
	private String getAppVersion() {
		// Reads this package's versionName; on failure the trace is printed and "" is returned.
		String version = "";
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return version;
	}
	
	private String getAppName() {
        String appName = "";
        try {
            // Uses the application context's PackageManager. Only a missing package is caught
            // here, and any other exception propagates to the catch in buildApp.
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (NameNotFoundException e) {}
        return appName;
    }

	/**
	 * 获取联网类型：0--未知，1--WIFI，2--2G，3--3G，4--4G
	 */
	private int getConnectionType(Context context) {
		// Example: wifi connected with LTE also active gives 1, and no wifi with mobile connected
		// on LTE gives 4.
		int retNetworkType = 0;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				retNetworkType = 0;
			}

			NetworkInfo pNi = cm.getActiveNetworkInfo();

			if (pNi == null) {
				retNetworkType = 0;
			} else if (!pNi.isAvailable()) {
				retNetworkType = 0;
			}

			// Both the null and the unavailable network cases skip this block and keep 0.
			if (pNi != null && pNi.isAvailable()) {
				NetworkInfo.State state = null;
				NetworkInfo pNiWifi = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (pNiWifi != null) {
					state = pNiWifi.getState();
					if (state != null)
						if (state == NetworkInfo.State.CONNECTED
								|| state == NetworkInfo.State.CONNECTING) {
							return 1;
						}
				}

				NetworkInfo pNiNet = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (pNiNet != null) {
					state = pNiNet.getState();
					String strSubTypeName = pNiNet.getSubtypeName();
					if (state != null)
						if (state == NetworkInfo.State.CONNECTED
								|| state == NetworkInfo.State.CONNECTING) {
							// The switch reads the subtype of the active network, while the state
							// and name checks use the mobile entry.
							switch (pNi.getSubtype()) {
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case 11:
								retNetworkType = 2;
								break;
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_EHRPD:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_HSPAP:
								retNetworkType = 3;
								break;
							case TelephonyManager.NETWORK_TYPE_LTE:
								retNetworkType = 4;
								break;
							// Unlisted subtypes are matched by name without case, so "td-scdma"
							// also gives 3.
							default:
								if (strSubTypeName
										.equalsIgnoreCase("TD-SCDMA")
										|| strSubTypeName
												.equalsIgnoreCase("WCDMA")
										|| strSubTypeName
												.equalsIgnoreCase("CDMA2000")) {
									retNetworkType = 3;
								} else {
									retNetworkType = 0;
								}
								break;
							}
						}
				}
			}
		} catch (Exception e) {
			retNetworkType = 0;
		}
		return retNetworkType;
	}

	/**
	 * 更新当前位置信息
	 */
	void updateLocation(Location location) {
		// 获取纬度信息
		latitude = (float) location.getLatitude();
		// 获取经度信息
		longitude = (float) location.getLongitude();
	}

	/**
	 * 获取MD5编码
	 */
	private String md5(String str) {
		// Returns "" when MD5 is unavailable, instead of throwing.
		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}

		// Each char is narrowed to its low 8 bits before hashing.
		char[] a = str.toCharArray();
		byte[] byteArray = new byte[a.length];
		for (int i = 0; i < a.length; i++)
			byteArray[i] = (byte) a[i];

		byte[] digestData = algorithm.digest(byteArray);
		StringBuffer md5Incode = new StringBuffer();

		for (int i = 0; i < digestData.length; i++) {
			// Each byte becomes two hex digits, with a zero added for values under 16, giving 32
			// characters in all.
			int t = digestData[i] & 0xff;
			if (t < 16)
				md5Incode.append("0");
			md5Incode.append(Integer.toHexString(t));
		}

		return md5Incode.toString();
	}

	/**
	 * 开启定位服务
	 */
	public void startLocation() {
		// Picks the best enabled provider for a default Criteria and seeds the coordinates from
		// its last known fix. The null looper argument sends the callback to the calling thread's
		// looper. Any failure is swallowed, leaving the coordinates at 0.
		try {
			LocationManager mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			String locationProvider = mLocationManager.getBestProvider(
					criteria, true);
			Location location = mLocationManager
					.getLastKnownLocation(locationProvider);
			if (location != null) {
				updateLocation(location);
			}
			// A single update is delivered to XmyyLocationListener, after which the listener is
			// released by the platform.
			mLocationManager.requestSingleUpdate(locationProvider,
					locationListener, null);
		} catch (Throwable e) {
		}
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	
	public String getUserAgent() {
		return userAgent;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl(){
		return url;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setSlotId(String slotId) {
		this.slotId = slotId;
	}
	
}
