package cn.ralvonex.util;

/**
 * 网络状态回调(不可用的时候调用)
 */
public interface NetworkCallback {

    /**
     * 网络不可用时执行回调
     */
    void onNetworkUnavailable();
}
