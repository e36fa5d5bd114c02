/*
 * Adds error reports and a loading-state signal on top of ListCallback.
 */
package cn.ralvonex.android.cleanmvp.data.proxy;

/**
 * 接受错误回调。
 */
public interface ListErrorCallback extends ListCallback {
    void onError(int code, String msg);
    void onLoadingStateChanged(boolean networkLoading);
}
