/*
 * Handles the raw reply to an AdTyLoader request. A null, empty or exactly "{}" reply clears the
 * cached ad. Any other reply is parsed into an AdTyBo, whose image is saved through AdManager.
 * Text that is not a JSON object is printed and ignored, leaving the cache unchanged.
 */
package cn.ralvonex.android.advertisement.request;

import cn.ralvonex.android.advertisement.AdManager;
import cn.ralvonex.android.advertisement.RemoteAdListener;
import cn.ralvonex.android.advertisement.bo.AdTyBo;
import cn.ralvonex.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AdTyResponseHandler implements RemoteAdListener {
	final AdTyLoader loader;
	
	AdTyResponseHandler(AdTyLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void onRemoteAdLoaded(String json) {
		// Only these three exact forms count as empty; any other text, even "{ }", goes on to
		// parsing.
		if (json == null || json.isEmpty() || json.equals("{}")) {
			//delete Cache
			Logger.log(AdTyLoader.TAG, "Alimama===>>> delete===>>> cache.. response =" + json);
			AdManager.clearCachedAd(loader.context);
			return;
		}
		String picUrl = null;
		String clickUrl = null;
		String[] showUrlArray = null;
		
		try {
			JSONObject obj = new JSONObject(json);
			AdTyBo bo = (AdTyBo) AdTyBo.factory.parse(obj);
			if (bo != null) {
				// picUrl, clickUrl and showUrlArray are read only for the log line below.
				picUrl = bo.getSrc();
				clickUrl = bo.getCurl();
				showUrlArray = bo.getImp();
				Logger.log(AdTyLoader.TAG, "robintest==>>>json.. picUrl = " + picUrl + "; clickUrl = " + clickUrl + "; showUrlArray = " + showUrlArray);
			}
			//save image
			AdManager.saveAdImage(loader.context, bo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
