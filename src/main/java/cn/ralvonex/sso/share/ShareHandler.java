package cn.ralvonex.sso.share;

import java.util.HashMap;

/**
 * share handler, define some behaviours for some share-handler, such as weibo-sina/qqzone etc.
 */
public abstract class ShareHandler {

    /**
     * 回调操作
     */
    protected ShareListener listener;

    /**
     * 操作类型：0=>授权, 1=>分享
     */
    protected int mode = 1;
    /**
     * Replaced wholesale by setConfig. Subclasses read their keys from the map passed to
     * setConfig, not from this field.
     */
    protected HashMap<String, String> config = new HashMap<String, String>();

    /**
     * 检查没否安装了指定的包
     *
     * @param packageName 包名
     * @return 安装了则返回true
     */
    public boolean isSupported(String packageName) {
        // By default this reports the package as not installed. Only handlers that override it
        // check anything.
        return false;
    }

    /**
     * 配置操作回调
     *
     * @param listener
     */
    public void setListener(ShareListener listener) {
        // May stay null. Every handler checks it before reporting a result.
        this.listener = listener;
    }

    /**
     * set config for the sina-weibo share. also like qqzone share
     *
     * @param config
     */
    public void setConfig(HashMap<String, String> config) {
        this.config = config;
    }

    /**
     * authorize action.
     *
     * @param listener
     */
    public abstract void authorize(AuthListener listener);

    /**
     * 利用shareParams分享.
     *
     * @param shareParams
     */
    public abstract void share(ShareParams shareParams);


    /**
     * check whether the current handler is usable.
     *
     * @return true for ready，false for not ready.
     */
    public abstract boolean isReady();

}
