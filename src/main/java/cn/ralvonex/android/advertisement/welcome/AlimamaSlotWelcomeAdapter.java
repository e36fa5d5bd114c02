/*
 * Welcome-screen adapter that starts a slot ad request. startRequestAd first notifies the
 * listener. It then reads the keys URL, AppId and SlotId from the JSON returned by getAPPID(). It
 * configures an AdXmyyLoader with the default WebView user agent, ad type 3 and position 5, then
 * starts it. A missing key or a config that is not JSON is printed, and no request is made.
 */
package cn.ralvonex.android.advertisement.welcome;

import android.content.Context;
import android.webkit.WebView;

import cn.ralvonex.android.advertisement.AdLoadedListener;
import cn.ralvonex.android.advertisement.request.AdXmyyLoader;
import cn.ralvonex.log.Logger;

import com.alimama.config.custom.MMUWelcomeCustomAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class AlimamaSlotWelcomeAdapter extends MMUWelcomeCustomAdapter {

	private static final String TAG = AlimamaSlotWelcomeAdapter.class
			.getSimpleName();
	private AdLoadedListener listener;

	public void setListener(AdLoadedListener listener) {
		this.listener = listener;
	}

	private Context context;

	public AlimamaSlotWelcomeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void startRequestAd() {
		Logger.log(TAG, "Alimama===>>HttpsClient=>>>>>> . startRequestAd....appid = " + getAPPID());
		// The listener is told right away, before any request is made, not when an ad arrives.
		// setListener must be called first, since a null listener throws here.
		listener.onLoaded();
		try {
			JSONObject obj = new JSONObject(getAPPID());
			String url = obj.getString("URL");
			String appId = obj.getString("AppId");
			String slotId = obj.getString("SlotId");
			
			Logger.log(TAG, "Alimama===>>>>> startRequestAd.. url = " + url + "; AppId = " + appId + "; SlotId = " + slotId);
			AdXmyyLoader loader = new AdXmyyLoader(context);
			WebView wv = new WebView(context);
			// The WebView is created here only to read its default user-agent string.
			String userAgent = wv.getSettings().getUserAgentString();
			loader.setUserAgent(userAgent);
			loader.setUrl(url);
			loader.setAppId(appId);
			loader.setSlotId(slotId);
			// These fixed values reach the adslot JSON as the strings "3" and "5".
			loader.setAdType(3);
			loader.setPosition(5);
			loader.requestAd();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinishClearCache() {
		Logger.log(TAG, "==>>>>> Alimama.. onFinishClearCache.....");
	}
}
