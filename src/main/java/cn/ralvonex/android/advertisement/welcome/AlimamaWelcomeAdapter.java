/*
 * Welcome-screen adapter that starts an ad request sized to the display. startRequestAd notifies
 * the listener, then reads URL, AppId_Test, a1080_1920 and a720_1280 from the JSON returned by
 * getAPPID(). It configures an AdTyLoader with the WebView user agent, the url, an ads value
 * chosen by screen size and a count of 3, then starts it. A missing key stops the method before
 * any request is made.
 */
package cn.ralvonex.android.advertisement.welcome;

import android.content.Context;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.ralvonex.android.advertisement.AdLoadedListener;
import cn.ralvonex.android.advertisement.request.AdTyLoader;
import cn.ralvonex.log.Logger;

import com.alimama.config.custom.MMUWelcomeCustomAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class AlimamaWelcomeAdapter extends MMUWelcomeCustomAdapter {

	private static final String TAG = AlimamaWelcomeAdapter.class
			.getSimpleName();
	private AdLoadedListener listener;

	public void setListener(AdLoadedListener listener) {
		this.listener = listener;
	}

	private Context context;

	public AlimamaWelcomeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void startRequestAd() {
		Logger.log(TAG, "Alimama===>>>>> . startRequestAd....appid = " + getAPPID());
		// Called before the config is parsed, so the listener is notified even when the config
		// later fails; a null listener throws here.
		listener.onLoaded();
		try {
			JSONObject obj = new JSONObject(getAPPID());
			String url = obj.getString("URL");
			// AppId_Test is read and logged but not passed to the loader.
			String appId = obj.getString("AppId_Test");
			String a1080_1920 = obj.getString("a1080_1920");
			String a720_1280 = obj.getString("a720_1280");
			Logger.log(TAG, "startRequestAd, url = " + url + "; AppId_Test = " + appId + "; a1080_1920 = " + a1080_1920 + "; a720_1280 = " + a720_1280);
			AdTyLoader loader = new AdTyLoader(context);
			WebView wv = new WebView(context);
			String userAgent = wv.getSettings().getUserAgentString();
			loader.setUserAgent(userAgent);
			loader.setUrl(url);
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
			int width = wm.getDefaultDisplay().getWidth(); 
			int height = wm.getDefaultDisplay().getHeight();
			String ads = a1080_1920;
			// The smaller ads value is used only when both sides fit within 720x1280. For example,
			// 720x1280 picks a720_1280, while 1080x1920 or 720x1440 keep a1080_1920. The sizes are
			// read in the current orientation.
			if ((width <= 720 && height <= 1280)) {
				ads = a720_1280;
			}
			Logger.log(TAG, "Alimama===>>> height = " + height + "; width = " + width + "; ads = " + ads);
			loader.setAds(ads);
			// Forwarded to the request as adCount.
			loader.setAdCount(3);
			loader.requestAd();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinishClearCache() {
		Logger.log(TAG, "Alimama==>>>>> .. onFinishClearCache.....");
	}
}
