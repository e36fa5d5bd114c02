/*
 * Base banner view that hands hiding to its AdvertisementManager and, on close, stores a close
 * time for the manager's page type, which shouldShowAd later reads to suppress that page's ads.
 * hideLayout and showLayout only take effect when the context is an Activity.
 */
package cn.ralvonex.android.advertisement;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.ralvonex.android.bo.AdvertiseConfig;

import java.util.Date;

public abstract class AdBannerBase extends RelativeLayout implements View.OnClickListener {

    protected final Context context;
    protected final AdvertisementManager adBannerManager;
    protected Button btnCloseAd;

    public AdBannerBase(Context context, AdvertisementManager adManager) {
        super(context);
        this.context = context;
        this.adBannerManager = adManager;
    }

    @Override
    public void onClick(View view) {
	}
    
	/**
	 * Hides the container first, then saves the timestamp on a new thread. A hot page writes the
	 * hot close time and every other page type writes the note close time, which matches how
	 * shouldShowAd reads them.
	 */
	public void close() {
		adBannerManager.hideAd();
		final Date now = new Date();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				AdvertiseConfig adCofing = adBannerManager.getConfiguration().getAdvertiseConfig();
                if (adCofing == null) {
                    adCofing = new AdvertiseConfig();
                }
				if (adBannerManager.getPageType()==AdvertisementManager.PAGE_TYPE_HOT){
					adCofing.setHotCloseTime(now);
				}else {
					adCofing.setNoteCloseTime(now);
				}
                adBannerManager.getConfiguration().setAdvertiseConfig(adCofing);
			}		
		});
		thread.start();
	}
	
	protected void hideLayout() {   
		// Read before posting so the negative padding equals the visible height; for example,
		// height 120 with padding 0 gives -120, which shifts the content fully out of view.
		final int headViewHeight = this.getMeasuredHeight() - this.getPaddingTop();
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AdBannerBase.this.setVisibility(View.GONE);
					AdBannerBase.this.setPadding(0, headViewHeight * -1, 0, 0);	
				}				
			});
		}
	}
	
	protected void showLayout() {
		// Resets the negative top padding that hideLayout set.
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {			
					@Override
					public void run() {
						AdBannerBase.this.setVisibility(View.VISIBLE);
						AdBannerBase.this.setPadding(0, 0, 0, 0);						
					}				
			});
		}
	}
}
