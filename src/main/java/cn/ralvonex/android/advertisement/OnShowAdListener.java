/*
 * Callback that receives the ad list once LoadAdvertisementTask has fetched it.
 */
package cn.ralvonex.android.advertisement;

import cn.ralvonex.bo.AdvertisementList;

/**
 * 广告数据加载完成后的回调
 * 
 */
public interface OnShowAdListener {

	public void onShowAdBanner(AdvertisementList adInfo);
}
