/*
 * Reads two boolean flags once from string resources in the constructor and returns them unchanged
 * afterwards. The avatar upload address is returned as null.
 */
package cn.ralvonex.android.config;

import android.content.Context;

import cn.ralvonex.android.R;

/**
 * 配置信息Impl
 */
class AndroidSettingReaderImpl implements AndroidSettingReader {

	private final boolean allowCheckNewVersion;
	private final boolean allowDisplayRecommendedSoftware;

	AndroidSettingReaderImpl(Context context) {
		// Boolean.parseBoolean yields true only for "true" in any letter case; any other resource
		// text gives false.
		allowCheckNewVersion = Boolean.parseBoolean(context.getString(R.id.allowchecknewversion));
		allowDisplayRecommendedSoftware = Boolean.parseBoolean(context.getString(R.id.allow_recommend));
	}

	@Override
	public String getAvatarUploadImgUrl() {
		return null;
	}

	@Override
	public boolean isAllowCheckNewVersion() {
		return allowCheckNewVersion;
	}

	@Override
	public boolean isAllowDisplayRecommendedSoftware() {
		return allowDisplayRecommendedSoftware;
	}
}
