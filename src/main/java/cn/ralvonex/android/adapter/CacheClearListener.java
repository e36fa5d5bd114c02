package cn.ralvonex.android.adapter;

/**
 * 回调监听器
 */
public interface CacheClearListener {
    /**
     * 清除缓存按钮被点击
     */
    void onCacheCleared();
}
