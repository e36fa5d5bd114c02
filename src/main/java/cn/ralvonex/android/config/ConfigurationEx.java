/*
 * Adds client-side persisted state to the shared Configuration contract: a first-login flag, a
 * download-picture dialog flag, the last location and the advertising config.
 */
package cn.ralvonex.android.config;

import cn.ralvonex.android.bo.AdvertiseConfig;
import cn.ralvonex.bo.LocationBo;
import cn.ralvonex.config.Configuration;

/**
 * 客户端配置信息扩展接口
 */
public interface ConfigurationEx extends Configuration {

    boolean isFirstLogin();

    void setFirstLogin(boolean firstLogin);

    boolean isShowDownloadPictureDialog();

    LocationBo getLocationInfo();

    void setLocationInfo(LocationBo locationBo);

    /**
     * 获取广告配置
     */
    AdvertiseConfig getAdvertiseConfig();

    /**
     * 设置广告配置
     * 
     * @param config
     */
    void setAdvertiseConfig(AdvertiseConfig config);

}
