/*
 * Sends the device location to the server, queries people near it, and deletes it. Each call
 * builds a URL from the configured service URL and goes through TyClientDataUtils with the user's
 * cookie.
 */
package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.LocationBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserLocationBo;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.Utils;

/**
 * 位置相关的网络交互
 * 
 */
public class LocationConnector {
	private static final String TAG = "LocationConnector";
	private static final String LOCATION_SET = "locate/setLocate?";
	private static final String LOCATION_NEARBY = "locate/getNearPeople?";
	private static final String LOCATION_DEL = "locate/delLocate";

	public static ClientRecvObject postLocation(Context context, LocationBo locationBo, User user) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(LOCATION_SET);
		// A missing latitude or longitude is sent as 0, which String.valueOf writes as '0.0'. The
		// four text fields are URL encoded.
		double latitude = (locationBo.getLatitude() == null) ? 0 : locationBo.getLatitude();
		double longitude = (locationBo.getLongitude() == null) ? 0 : locationBo.getLongitude();
		url.append("latitude=").append(String.valueOf(latitude));
		url.append("&longitude=").append(String.valueOf(longitude));
		url.append("&province=").append(Utils.encodeURL(locationBo.getProvince()));
		url.append("&city=").append(Utils.encodeURL(locationBo.getCity()));
		url.append("&district=").append(Utils.encodeURL(locationBo.getDistrict()));
		url.append("&poi=").append(Utils.encodeURL(locationBo.getPoi()));
		// user is dereferenced here, so postLocation needs a non-null user, unlike the two methods
		// below.
		return TyClientDataUtils.postDataFromServer(context, url.toString(), user.getCookie(), null, null);
	}

	public static ClientRecvObject getPeopleNearby(Context context, LocationBo locationBo, User user, int page, int pageSize) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(LOCATION_NEARBY);
		double latitude = (locationBo.getLatitude() == null) ? 0 : locationBo.getLatitude();
		double longitude = (locationBo.getLongitude() == null) ? 0 : locationBo.getLongitude();
		url.append("latitude=").append(String.valueOf(latitude));
		url.append("&longitude=").append(String.valueOf(longitude));
		url.append("&province=").append(Utils.encodeURL(locationBo.getProvince()));
		url.append("&city=").append(Utils.encodeURL(locationBo.getCity()));
		url.append("&district=").append(Utils.encodeURL(locationBo.getDistrict()));
		url.append("&poi=").append(Utils.encodeURL(locationBo.getPoi()));
		// Without a user the request goes out with a null cookie. page and pageSize are handed to
		// getEntityBoList rather than written into the URL.
		String cookie = null;
		if (user != null)
			cookie = user.getCookie();
		return TyClientDataUtils.getEntityBoList(context, url.toString(), cookie, page, pageSize, UserLocationBo.ENTITY_CREATOR);
	}

	public static ClientRecvObject delLocation(Context context, User user) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(LOCATION_DEL);
		String cookie = null;
		if (user != null) {
			cookie = user.getCookie();
		}
		// The URL carries no parameters; only the optional cookie goes with the post.
		return TyClientDataUtils.postDataFromServer(context, url.toString(), cookie, null, null);
	}

}
