/*
 * Receives the list of ads once an AdLoadTask has fetched them.
 */
package cn.ralvonex.android.advert;

import cn.ralvonex.android.bo.CyAdvertisement;

import java.util.List;

public interface AdListCallback {
    void onAdsLoaded(List<CyAdvertisement> ads);
}
