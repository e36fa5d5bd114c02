/*
 * Parses an error response body into request, error and error_code strings, which toString joins
 * for logging.
 */
package cn.ralvonex.sso.sinaweibo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboErrorInfo {
    public String request;
    public String error;
    public String errorCode;

    public static WeiboErrorInfo parse(String jsonStr) {
        // Null or empty input yields null rather than an object.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        WeiboErrorInfo info = new WeiboErrorInfo();
        try {
            // Malformed JSON still returns an object whose fields stay null, while valid JSON
            // lacking a key gives an empty string through optString.
            JSONObject json = new JSONObject(jsonStr);
            info.error = json.optString("error");
            info.errorCode = json.optString("error_code");
            info.request = json.optString("request");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + errorCode + ", request: " + request;
    }
}
