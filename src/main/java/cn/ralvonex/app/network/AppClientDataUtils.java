/*
 * Fetches a URL through HttpClientUtils and turns the JSON reply into a ClientRecvObject. A null
 * reply gives the shared connect-error object, a JSON failure gives the shared data-error object,
 * and an empty reply gives the shared not-enough-data object. For a parsed reply, the optional
 * listener turns the "data" object into an Entity.
 */
package cn.ralvonex.app.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AppClientDataUtils {

	private static final String TAG = AppClientDataUtils.class.getSimpleName();

	public static ClientRecvObject getServerData(Context context, String url, Map<String, String> requestHeader,
			String cookie, OnCreateEntityEventListener onCreateEntityEventListener) {
		String data = get(context, url, requestHeader, cookie);
		Log.i(TAG, url);
		ClientRecvObject clientRecvObject;
		if (data != null) {
			Log.i(TAG, data);
			try {
				clientRecvObject = parseResultData(data, onCreateEntityEventListener);
			} catch (JSONException e) {
				e.printStackTrace();
				clientRecvObject = ClientRecvObject.clientRecvObjectDataError;
			}
		} else {
			clientRecvObject = ClientRecvObject.clientRecvObjectConnectError;
		}
		return clientRecvObject;
	}

	private static String get(Context context, String url, Map<String, String> requestHeader, String cookie) {
		String proxyHost = ConfigurationFactory.getConnectProxy(context);
		// The proxy is whatever ConfigurationFactory found for the current network and may be
		// null.
		return HttpClientUtils.doHttpGet(context, url, proxyHost, cookie);
	}

	private static ClientRecvObject parseResultData(String data,
			OnCreateEntityEventListener onCreateEntityEventListener) throws JSONException {
		ClientRecvObject clientObject;
		if (TextUtils.isEmpty(data)) {
			clientObject = ClientRecvObject.clientRecvObjectDataNoEnough;
		} else {
			JSONObject jsonObject = new JSONObject(data);
			// A missing "success" or "code" key makes getInt throw, which getServerData turns into
			// the data-error object. Only a success value of exactly 1 counts; 0 or 2 are both
			// failures.
			boolean success = jsonObject.getInt("success") == 1;
			int code = jsonObject.getInt("code");
			clientObject = new ClientRecvObject(success, code);
			if (jsonObject.has("message")) {
				clientObject.setMessage(jsonObject.getString("message"));
			}
			// "data" is read only on success; without a listener the raw JSONObject is stored
			// instead.
			if (success && jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				if (onCreateEntityEventListener != null) {
					Entity entity = onCreateEntityEventListener.onCreateEntity(obj);
					clientObject.setClientObject(entity);
				} else {
					clientObject.setClientObject(obj);
				}
			}

		}
		return clientObject;
	}
}
