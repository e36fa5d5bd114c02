/*
 * Receives the position of a tapped banner page once the tap passes the debounce.
 */
package cn.ralvonex.android.adapter;

public interface BannerClickListener {
    void onBannerClick(int position);
}
