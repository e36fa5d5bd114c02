/*
 * Collects request settings and device data and turns them into a JSON request body. The
 * constructor registers a location listener that feeds updateLocation. getAdsRequest reads the
 * setter values at the moment it runs, adds a hashed id, buildDevice output and getConnectionType,
 * and then removes the listener. The helpers swallow their own exceptions, so missing platform
 * data leaves keys absent or zeroed and does not fail the whole call.
 */
package cn.ralvonex.android.advertisement.request;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ralvonex.android.util.DeviceInfo;
import cn.ralvonex.log.Logger;

class AdTyRequest {
	final AdTyLoader loader;
	private float longitude;
	private float latitude;
	private Context context = null;
	private String userAgent = "";
	private String ads = "";
	private String url = "";
	private final int deviceType = 1;
	private final int osType = 2;
	private int adCount;

	/**
	 * Created during field initialisation, before the constructor body runs, so it already exists
	 * when startLocation registers it.
	 */
	LocationListener locationListener = new TyLocationListener(this);

	public AdTyRequest(AdTyLoader loader, Context context) {
		this.loader = loader;
		this.longitude = 0;
		this.latitude = 0;
		this.context = context;
		// Coordinates start at 0 and change only when a last-known fix or a later update arrives.
		this.startLocation();
	}
	
	public String getAdsRequest() {
		String ret = null;
		JSONObject json = new JSONObject();

		try {
			// The millisecond timestamp is appended to the Android id before hashing, so each call
			// yields a different 32-character hex id.
			String ts = String.valueOf(System.currentTimeMillis());
			json.put("id", md5(DeviceInfo.getAndroidId(context) + ts));
			//UserAgent
			json.put("ua", userAgent);
			//设备类型
			json.put("device_type", deviceType);

			json.put("ads", ads);

			json.put("uid", DeviceInfo.getUuid(context));

			// ad_type is always a one-element array holding 1.
			JSONArray adTypeArray = new JSONArray();
			adTypeArray.put(1);
			json.put("ad_type", adTypeArray);

			//用户设备信息
			json.put("device", buildDevice());
			ret = json.toString();
		} catch (Exception e) {
			ret = null;
		}
		Logger.log(AdTyLoader.TAG, "Alimama==>>>> getAdsRequest==>>> json = " + json);
		// Building the body ends the location updates started by the constructor.
		stopLocation();
		return ret;
	}
	
	public void setAdCount(int count) {
		this.adCount = count;
	}

	private void stopLocation() {
		try {
			LocationManager mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// Failures here, such as a null manager, are caught so the body built above is still
			// returned.
			mLocationManager.removeUpdates(locationListener);
		} catch (Throwable e) {
		}
	}
	
	/**
	 * 用户设备信息
	 */
	private JSONObject buildDevice() {
		// Keys are added in order inside one try, so an exception from a DeviceInfo call drops
		// that key and every key after it. sw and sh go in as DeviceInfo returns them, while the
		// other values are strings.
		JSONObject json = new JSONObject();
		try {
			json.put("os", "2");
			json.put("osv", "" + android.os.Build.VERSION.RELEASE);
			json.put("brand", "" + android.os.Build.BRAND);
			json.put("model", "" + android.os.Build.MODEL);
			// The numeric code from getConnectionType is stored as text, e.g. 1 becomes "1".
			json.put("connectiontype", "" + getConnectionType(context));
			json.put("sw", DeviceInfo.getScreenWidth(context));
			json.put("sh", DeviceInfo.getScreenHeight(context));
			json.put("imei", DeviceInfo.getDeviceId(context));
			json.put("mac", DeviceInfo.getMacAddress(context));
		} catch (Exception e) {
		}
		return json;
	}

	/**
	 * 获取联网类型：0--未知，1--WIFI，2--2G，3--3G，4--4G
	 */
	private int getConnectionType(Context context) {
		// 0 is the result for every path that does not reach a wifi or mobile match.
		int retNetworkType = 0;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null manager still ends at 0, because the next call throws and the catch below
			// sets 0.
			if (cm == null) {
				retNetworkType = 0;
			}

			NetworkInfo pNi = cm.getActiveNetworkInfo();

			if (pNi == null) {
				retNetworkType = 0;
			} else if (!pNi.isAvailable()) {
				retNetworkType = 0;
			}

			// Wifi is checked first, so a device with both wifi and mobile up reports 1.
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
							// The subtype comes from the active network pNi, while the state and
							// subtype name come from the mobile network entry.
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
							// Unlisted subtypes fall back to the subtype name, compared without
							// case: "WCDMA" or "wcdma" gives 3, and any other name gives 0.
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
		// If MD5 is unavailable, the method returns an empty string, which then becomes the
		// request id.
		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}

		// Each char is cast to a byte and keeps only its low 8 bits, so the input is hashed as its
		// plain bytes only for characters below 128.
		char[] a = str.toCharArray();
		byte[] byteArray = new byte[a.length];
		for (int i = 0; i < a.length; i++)
			byteArray[i] = (byte) a[i];

		byte[] digestData = algorithm.digest(byteArray);
		StringBuffer md5Incode = new StringBuffer();

		for (int i = 0; i < digestData.length; i++) {
			// Masking with 0xff maps the signed byte into 0–255, and values under 16 get a leading
			// zero. Each byte therefore becomes exactly two hex digits, e.g. 0x0a becomes "0a",
			// and the 16-byte digest becomes 32 characters.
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
		// Picks the best enabled provider for a default Criteria, seeds the coordinates from its
		// last known fix, then asks for updates every 3000 ms or 1 m of movement. Any failure,
		// such as no provider or no permission, is swallowed and the coordinates stay as they
		// were.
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
			mLocationManager.requestLocationUpdates(locationProvider, 3000, 1,
					locationListener);
		} catch (Throwable e) {
		}
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Exposed to other classes in the package; the url is not part of the body built here.
	 */
	public String getUrl(){
		return url;
	}

	public void setAds(String ads) {
		this.ads = ads;
	}
	
}
