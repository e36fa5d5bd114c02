/*
 * Mutable holder for a connection's proxy string and a mobile-network flag. The proxy is null
 * unless it is passed to the constructor or setter, and mobileConnect starts as false.
 */
package cn.ralvonex.bo;

/**
 * <连接的设置>.<br>
 * ConnectionSetting
 */
public final class ConnectionSetting {

    /**
     * 网络连接代理方式
     */
    private String proxy;

    /** 是否为移动网络连接 */
    private boolean mobileConnect;

    public ConnectionSetting() {
    }

    public ConnectionSetting(String proxy) {
        this.proxy = proxy;
    }

    /**
     * @hide
     */
    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getProxy() {
        return proxy;
    }

    /**
     * @hide
     */
    public void setMobileConnect(boolean mobileConnect) {
        this.mobileConnect = mobileConnect;
    }

    public boolean isMobileConnect() {
        return mobileConnect;
    }


}
