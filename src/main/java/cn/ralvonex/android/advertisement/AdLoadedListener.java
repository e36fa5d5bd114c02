/*
 * A single no-argument callback, onLoaded, for implementers to be notified through.
 */
package cn.ralvonex.android.advertisement;

public interface AdLoadedListener {
    public void onLoaded();
}
