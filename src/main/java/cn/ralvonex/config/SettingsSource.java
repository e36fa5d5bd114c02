package cn.ralvonex.config;

/**
 * The app's fixed settings: service URLs and storage folders (ResourceConfig reads them from the
 * resources). Folder names are relative to the external storage root.
 */
public interface SettingsSource {

    String getSdDataPath();

    String getDefaultServerUrl();

    String getPictureUploadUrl();

    String getPictureSavePath();

    boolean isCacheInMemory();

    String getSmallPicturePath();

    String getLargePicturePath();

    String getAvatarPath();

    String getCacheDirName();

    String getActiveUrl();

    boolean isPictureSaveInSdcard();

    String getAvatarTempPath();

    String getNoteShareUrl();

    String getOfflineDataPath();

    String getHttpsServerUrl();

    String getAbnormalUserUrl();

    /** The service URL the connectors append their paths to. */
    String getApiBaseUrl();

    String getBaseUrl();

    String getServerUrl();

    String getPhotoUploadUrl();

    /** The note page URL, ending in "?", for "item=..&id=..". */
    String getShareNoteUrl();

    String getNoteUrlPrefix();

    /** The app's folder. */
    String getBaseDirName();

    String getSubDir();

    String getFolderName();

    String getAppDirectory();

    String getStorageDirName();

    String getDownloadDir();

    String getDownloadPath();

    /** Offline downloads, inside the app's folder. */
    String getSubDirName();

    /** The cache, inside the app's folder. */
    String getResultDirName();

    String getDatabaseDirectory();

    String getPictureDirName();

    String getPrimaryDataDirName();

    String getSecondaryDataDirName();

    String getTertiaryDataDirName();

    String getQuaternaryDataDirName();

    /** Whether files go to external storage rather than the app's own storage. */
    boolean isExternalStorageEnabled();

    boolean isInternalStorage();

    boolean useInternalDatabase();
}
