/*
 * Fetches ad data for a page type in the background: forum-note ads for PAGE_TYPE_NOTE and focus
 * ads for PAGE_TYPE_HOT. On the UI thread it then passes a successful AdvertisementList result to
 * the listener.
 */
package cn.ralvonex.android.advertisement;

import android.content.Context;
import android.os.AsyncTask;

import cn.ralvonex.bo.AdvertisementList;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.network.AdConnector;

public class LoadAdvertisementTask extends AsyncTask<Void, Void, Boolean> {
	private int pageType;
	private ClientRecvObject client;
	private Context context;
	private OnShowAdListener onShowAdListener;
	
	public LoadAdvertisementTask(Context context,final OnShowAdListener onShowAdListener,int pageType){
		this.context=context;
		this.onShowAdListener=onShowAdListener;
		this.pageType=pageType;
		
		
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		 
		// Any other page type leaves client null, so onPostExecute does nothing.
		if (pageType == AdvertisementManager.PAGE_TYPE_NOTE) {
	            client = AdConnector.getForumNoteAd(context);
	        } else if (pageType == AdvertisementManager.PAGE_TYPE_HOT) {
	        	client =AdConnector.getFocusAd(context);
	        }
		
		return false;
	}
	
	@Override
    protected void onPostExecute(Boolean result) {
    	if (client != null&&client.isSuccess()) {
            Object object = client.getClientData();
        // Results that are unsuccessful or not an AdvertisementList are dropped with no callback.
        if(object instanceof AdvertisementList){
        	AdvertisementList  adInfo = (AdvertisementList)object;
        	onShowAdListener.onShowAdBanner(adInfo);
         }	
		}
	}

}
