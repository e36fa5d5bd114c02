/*
 * Read-only view of app-wide settings: an avatar upload address and two feature toggles.
 */
package cn.ralvonex.android.config;

/**
 * Android项目通用配置接口
 */
public interface AndroidSettingReader {

	/**
	 * 返回头像上传服务器接口
	 */
	String getAvatarUploadImgUrl();
	
	/**
	 * 返回是否允许自动检查新版本
	 */
	boolean isAllowCheckNewVersion();
	
	boolean isAllowDisplayRecommendedSoftware();
}
