package cn.ralvonex.android.advertisement.request;

import java.util.HashMap;
import java.util.Map;

import cn.ralvonex.android.advertisement.AdManager;

/**
 * Posts the Xmyy slot request off the main thread, with the user agent set on the loader; the
 * reply goes to the loader's response handler.
 */
class AdSlotRequestTask implements Runnable {
	final AdXmyyLoader loader;

	AdSlotRequestTask(AdXmyyLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		if (loader.helper.getUserAgent() != null) {
			headers.put("User-Agent", loader.helper.getUserAgent());
		}
		AdManager manager = new AdManager(loader.context);
		manager.setListener(loader.callback);
		manager.fetchRemoteAd(loader.context, loader.helper.getUrl(), headers, loader.helper.getAdsRequest());
	}
}
