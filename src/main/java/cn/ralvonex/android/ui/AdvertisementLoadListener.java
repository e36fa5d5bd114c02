/*
 * Receives a loaded ad list and, when this listener was created with ads enabled, replaces the
 * activity's cached ads with it and asks the activity to refresh ads later.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.advert.AdListCallback;
import cn.ralvonex.android.bo.CyAdvertisement;

import java.util.List;

class AdvertisementLoadListener implements AdListCallback {
    final NoteContentActivity activity;
    final boolean showAds;


    AdvertisementLoadListener(NoteContentActivity activity, boolean showAds) {
        this.activity = activity;
        this.showAds = showAds;
    }


    @Override
    public void onAdsLoaded(List<CyAdvertisement> ads) {
        // A null or empty list leaves the previously cached ads in place.
        if (ads != null && ads.size() > 0) {
            if (this.showAds) {
                this.activity.adEntities.clear();
                this.activity.adEntities.addAll(ads);
                this.activity.refreshAdsLater();
            }
        }

    }
}
