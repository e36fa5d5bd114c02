/*
 * Read-only settings taken from the app's resources: the constructor reads every path, URL and
 * flag once through Context.getString and keeps them in final fields. Getters return these values,
 * often with several getters returning the same field. The directory-name getters derive short
 * names by trimming the data-path prefix and a trailing slash. SettingsCache builds one instance
 * and shares it.
 */
package cn.ralvonex.config;

import android.content.Context;

import cn.ralvonex.R;

class ResourceConfig implements SettingsSource {
	private final String sdDataPath;
	private final String defaultServerUrl;
	private final String pictureUploadUrl;
	private final String pictureSavePath;
	private final String smallPicturePath;
	private final String largePicturePath;
	private final String avatarPath;
	private final String audioPath;
	private final String cacheDirName;
	private final String activeUrl;
	private final String avatarTempPath;
	private final String offlineDataPath;
	private final String httpsServerUrl;
	private final String avatarLargePath;
	private final String avatarUploadUrl;
	private final String myAvatarPath;
	private final boolean pictureSaveInSdcard;
	private final String noteAudioUploadUrl;
	private final String messageAudioUploadUrl;
	private final String messagePictureUploadUrl;
	private final boolean cacheInMemory;
	private final String registerUrl;
	private final boolean support3g;
	private final String outSitePictureUrl;
	private final String noteShareUrl;
	private final String abnormalUserUrl;
	private final String noteUrlPrefix;

	/**
	 * Context.getString throws Resources.NotFoundException for an ID with no string, so one
	 * missing entry fails the whole construction and SettingsCache caches nothing. The three flags
	 * are parsed with Boolean.parseBoolean, so only the text "true", in any case, gives true.
	 */
	ResourceConfig(final Context context) {
		sdDataPath = context.getString(R.id.tianyasddatapath);
		offlineDataPath = context.getString(R.id.offline_data_path);
		defaultServerUrl = context.getString(R.id.default_server_url);
		httpsServerUrl = context.getString(R.id.https_default_server_url);
		pictureUploadUrl = context.getString(R.id.picture_upload_url);
		avatarUploadUrl = context.getString(R.id.avatar_upload_url);
		noteAudioUploadUrl = context.getString(R.id.note_audio_upload_url);
		messageAudioUploadUrl = context.getString(R.id.message_audio_upload_url);
		messagePictureUploadUrl = context.getString(R.id.message_picture_upload_url);
		pictureSavePath = context.getString(R.id.picturesavepath);
		cacheInMemory = Boolean.parseBoolean(context.getString(R.id.cacheinmemory));
		smallPicturePath = context.getString(R.id.small_picture_path);
		largePicturePath = context.getString(R.id.large_picture_path);
		avatarPath = context.getString(R.id.avatar_path);
		avatarLargePath = context.getString(R.id.avatar_large_path);
		avatarTempPath = context.getString(R.id.avatar_temp_path);
		myAvatarPath = context.getString(R.id.myavatar_path);
		audioPath = context.getString(R.id.audio_path);
		cacheDirName = context.getString(R.id.cache_dir_name);
		registerUrl = context.getString(R.id.register_url);
		activeUrl = context.getString(R.id.active_url);
		pictureSaveInSdcard = Boolean.parseBoolean(context.getString(R.id.picture_save_in_sdcard));
		support3g = Boolean.parseBoolean(context.getString(R.bool.support3g));
		outSitePictureUrl = context.getString(R.id.outsitepictureurl);
		abnormalUserUrl = context.getString(R.id.abnormal_user_url);
		noteShareUrl = context.getString(R.id.note_share_url);
		noteUrlPrefix = context.getString(R.id.note_url_prefix);
	}

	@Override
	public String getSdDataPath() {
		return sdDataPath;
	}

	@Override
	public String getDefaultServerUrl() {
		return defaultServerUrl;
	}

	@Override
	public String getPictureUploadUrl() {
		return pictureUploadUrl;
	}

	@Override
	public String getPictureSavePath() {
		return pictureSavePath;
	}

	@Override
	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	@Override
	public String getSmallPicturePath() {
		return smallPicturePath;
	}

	@Override
	public String getLargePicturePath() {
		return largePicturePath;
	}

	@Override
	public String getAvatarPath() {
		return avatarPath;
	}

	@Override
	public String getCacheDirName() {
		return cacheDirName;
	}

	@Override
	public String getActiveUrl() {
		return activeUrl;
	}

	@Override
	public boolean isPictureSaveInSdcard() {
		return pictureSaveInSdcard;
	}

	@Override
	public String getAvatarTempPath() {
		return avatarTempPath;
	}

	@Override
	public String getNoteShareUrl() {
		return noteShareUrl;
	}

	@Override
	public String getOfflineDataPath() {
		return offlineDataPath;
	}

	@Override
	public String getHttpsServerUrl() {
		return httpsServerUrl;
	}

	@Override
	public String getAbnormalUserUrl() {
		return abnormalUserUrl;
	}

	/**
	 * getApiBaseUrl, getBaseUrl and getServerUrl all return defaultServerUrl; the HTTPS address is
	 * only available from getHttpsServerUrl.
	 */
	@Override
	public String getApiBaseUrl() {
		return defaultServerUrl;
	}

	@Override
	public String getBaseUrl() {
		return defaultServerUrl;
	}

	@Override
	public String getServerUrl() {
		return defaultServerUrl;
	}

	/**
	 * Returns the same value as getPictureUploadUrl.
	 */
	@Override
	public String getPhotoUploadUrl() {
		return pictureUploadUrl;
	}

	/**
	 * Returns noteUrlPrefix, not noteShareUrl; getNoteShareUrl is the getter for the latter.
	 */
	@Override
	public String getShareNoteUrl() {
		return noteUrlPrefix;
	}

	@Override
	public String getNoteUrlPrefix() {
		return noteUrlPrefix;
	}

	/** A path of the resources less the app's folder and the closing "/": "ralvonex/offline/" gives "offline". */
	private String inAppFolder(String path) {
		// The prefix is removed only when the path begins with sdDataPath exactly, so a path such
		// as "/cache/x/" keeps its start and becomes "/cache/x". Only one trailing slash is
		// dropped, so "a//" gives "a/".
		String name = path.startsWith(sdDataPath) ? path.substring(sdDataPath.length()) : path;
		return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
	}

	@Override
	public String getBaseDirName() {
		// Returns sdDataPath with one trailing slash removed, so "data/" gives "data"; six more
		// getters below return this same name.
		return sdDataPath.endsWith("/") ? sdDataPath.substring(0, sdDataPath.length() - 1) : sdDataPath;
	}

	@Override
	public String getSubDir() {
		return getBaseDirName();
	}

	@Override
	public String getFolderName() {
		return getBaseDirName();
	}

	@Override
	public String getAppDirectory() {
		return getBaseDirName();
	}

	@Override
	public String getStorageDirName() {
		return getBaseDirName();
	}

	@Override
	public String getDownloadDir() {
		return getBaseDirName();
	}

	@Override
	public String getDownloadPath() {
		return getBaseDirName();
	}

	/**
	 * These getters name folders inside the data path: offline data, cache (twice), picture save,
	 * small and large pictures, avatars and audio, each cut down by inAppFolder.
	 */
	@Override
	public String getSubDirName() {
		return inAppFolder(offlineDataPath);
	}

	@Override
	public String getResultDirName() {
		return inAppFolder(cacheDirName);
	}

	@Override
	public String getDatabaseDirectory() {
		return inAppFolder(cacheDirName);
	}

	@Override
	public String getPictureDirName() {
		return inAppFolder(pictureSavePath);
	}

	@Override
	public String getPrimaryDataDirName() {
		return inAppFolder(smallPicturePath);
	}

	@Override
	public String getSecondaryDataDirName() {
		return inAppFolder(largePicturePath);
	}

	@Override
	public String getTertiaryDataDirName() {
		return inAppFolder(avatarPath);
	}

	@Override
	public String getQuaternaryDataDirName() {
		return inAppFolder(audioPath);
	}

	/**
	 * One flag drives the storage choice. isExternalStorageEnabled returns pictureSaveInSdcard,
	 * while isInternalStorage and useInternalDatabase return its negation, so the two sides never
	 * agree.
	 */
	@Override
	public boolean isExternalStorageEnabled() {
		return pictureSaveInSdcard;
	}

	@Override
	public boolean isInternalStorage() {
		return !pictureSaveInSdcard;
	}

	@Override
	public boolean useInternalDatabase() {
		return !pictureSaveInSdcard;
	}
}
