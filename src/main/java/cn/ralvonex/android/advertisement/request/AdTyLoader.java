/*
 * Front object for one ad request: the constructor builds an AdTyRequest, which holds the request
 * settings and starts location updates. The setters forward their values to that request, and
 * requestAd hands this loader to an AdTyRequestTask running on a new thread. The callback field
 * holds an AdTyResponseHandler bound to this loader.
 */
package cn.ralvonex.android.advertisement.request;

import android.content.Context;

import cn.ralvonex.android.advertisement.RemoteAdListener;

public class AdTyLoader {
	static final String TAG = AdTyLoader.class.getSimpleName();
	Context context = null;
	AdTyRequest helper = null;
	RemoteAdListener callback = new AdTyResponseHandler(this);

	public AdTyLoader(Context context) {
		super();
		this.context = context;
		helper = new AdTyRequest(this, this.context);
	}	

	public void requestAd() {
		// Each call starts its own thread, so the setters should be called before this.
		AdTyRequestTask requestTask = new AdTyRequestTask(this);
		new Thread(requestTask).start();
	}

	public void setUserAgent(String userAgent) {
		helper.setUserAgent(userAgent);
	}

	public void setUrl(String url) {
		helper.setUrl(url);
	}

	public void setAds(String ads) {
		helper.setAds(ads);
	}
	
    public void setAdCount(int count) {
    	helper.setAdCount(count);
    } 

}
