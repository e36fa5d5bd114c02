/*
 * Handles the reply to an AdXmyyLoader request. A null, empty or exactly "{}" reply clears the
 * cached ad through AdManager. Otherwise the text is parsed into an AdXmyyBo, whose image is
 * saved. A reply that is not a JSON object is printed and dropped without touching the cache.
 */
package cn.ralvonex.android.advertisement.request;

import cn.ralvonex.android.advertisement.AdManager;
import cn.ralvonex.android.advertisement.RemoteAdListener;
import cn.ralvonex.android.advertisement.bo.AdXmyyBo;
import cn.ralvonex.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AdXmyyResponseHandler implements RemoteAdListener {
	final AdXmyyLoader loader;
	AdXmyyResponseHandler(AdXmyyLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void onRemoteAdLoaded(String json) {
		if (json == null || json.isEmpty() || json.equals("{}")) {
			//delete  Cache
			Logger.log(AdXmyyLoader.TAG, "Alimama===>>> delete===>>> cache.. response =" + json);
			AdManager.clearCachedAd(loader.context);
			return;
		}
		
		try {
			JSONObject obj = new JSONObject(json);
			// The factory's result is cast to AdXmyyBo before being handed to saveAdImage.
			AdXmyyBo bo = (AdXmyyBo)AdXmyyBo.factory.parse(obj);
			//save image
			AdManager.saveAdImage(loader.context, bo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
