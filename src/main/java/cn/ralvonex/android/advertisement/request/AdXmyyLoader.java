/*
 * Front object for a slot-based ad request: the constructor creates an AdXmyyRequest, which starts
 * a location lookup. The setters pass the url, user agent, app id, slot id, ad type and position
 * to it. requestAd hands this loader to an AdSlotRequestTask on a new thread. The callback field
 * holds an AdXmyyResponseHandler bound to this loader.
 */
package cn.ralvonex.android.advertisement.request;

import android.content.Context;

import cn.ralvonex.android.advertisement.RemoteAdListener;

public class AdXmyyLoader {
	static final String TAG = AdXmyyLoader.class.getSimpleName();
	Context context = null;
	AdXmyyRequest helper = null;
	RemoteAdListener callback = new AdXmyyResponseHandler(this);

	public AdXmyyLoader(Context context) {
		super();
		this.context = context;
		helper = new AdXmyyRequest(this, this.context);
	}	

	public void requestAd() {
		AdSlotRequestTask requestTask = new AdSlotRequestTask(this);
		new Thread(requestTask).start();
	}

	public void setUserAgent(String userAgent) {
		helper.setUserAgent(userAgent);
	}

	public void setUrl(String url) {
		helper.setUrl(url);
	}
    
	public void setAdType(int adType ) {
		helper.setAdType(adType);
	}
	
	public void setPosition(int position ) {
		helper.setPosition(position);
	}
	
	public void setAppId(String appId ) {
		helper.setAppId(appId);
	}

	public void setSlotId(String slotId) {
		helper.setSlotId(slotId);
	}

}
