/*
 * Receives the raw response string: AdManager.fetchRemoteAd passes its POST result to
 * onRemoteAdLoaded.
 */
package cn.ralvonex.android.advertisement;

public interface RemoteAdListener {
    public void onRemoteAdLoaded(String paramJson);
}
