package cn.ralvonex.android.advertisement.request;

import java.util.HashMap;
import java.util.Map;

import cn.ralvonex.android.advertisement.AdManager;

/**
 * Posts the Ty ad request off the main thread; the reply goes to the loader's response handler.
 */
class AdTyRequestTask implements Runnable {
	final AdTyLoader loader;

	AdTyRequestTask(AdTyLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		AdManager manager = new AdManager(loader.context);
		manager.setListener(loader.callback);
		manager.fetchRemoteAd(loader.context, loader.helper.getUrl(), headers, loader.helper.getAdsRequest());
	}
}
