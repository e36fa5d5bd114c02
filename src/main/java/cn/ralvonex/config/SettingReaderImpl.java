/*
 * Reads every fixed application setting once, from the resources of the Context it is built with,
 * and then serves the values from final fields. Paths and URLs are kept as the resource text. The
 * three flags are parsed from their text with Boolean.parseBoolean.
 * ConfigurationFactory.getSetting builds one instance and shares it.
 */
package cn.ralvonex.config;

import android.content.Context;

import cn.ralvonex.R;

class SettingReaderImpl implements SettingReader {

    /**
     * 默认的SD卡路径。
     */
    private final String defaultSdCardPath;

    /**
     * 发送信息服务器。
     */
    private final String serverUrl;

    /**
     * 上传图片文件的地址
     */
    private final String uploadImgUrl;

    /**
     * 上传头像文件的地址
     */
    private final String uploadAvatarUrl;

    /**
     * 上传录音文件的地址
     */
    private final String uploadNoteAudioUrl;

    /**
     * 消息语音文件地址;
     */
    private final String uploadMessageAudioUrl;

    /**
     * 消息图片文件地址;
     */
    private final String uploadMessagePictureUrl;

    /**
     * 缓存的图片保存位置.
     */
    private final String pictureSavePath;

    /**
     * 是否缓存在内存。.
     */
    private final boolean cacheinmemory;

    /**
     * 小图缓存路径
     */
    private final String smallPicturePath;

    /**
     * 大图缓存路径.
     */
    private final String largePicturePath;

    /**
     * 小头像缓存路径
     */
    private final String avatarPath;

    /**
     * 大头像缓存路径
     */
    private final String largeAvatarPath;

    /**
     * 头像的临时路径。
     */
    private final String avatarTempPath;

    /**
     * 我的头像的保存路径。
     */
    private final String myAvatarPath;
    
    /**
     * 音频文件的保存路径。
     */
    private final String audioPath;

    /**
     * 页面缓存路径.
     */
    private final String cachePath;

    /**
     * 用户注册的路径。
     */
    private final String registerUrl;

    /**
     * 用户激活的路径。
     */
    private final String activeUrl;

    /**
     * 是否保存到sdcard卡。
     */
    private final boolean isSavePicInSDcard;

    /**
     * 是否支持3G网络。
     */
    private final boolean isSupport3g;

    /**
     * 站外图片地址。
     */
    private final String outSitePictureUrl;
    
    /**
     * Path for offline data. It is filled in by the constructor like the other fields and returned
     * by getOfflineDataPath.
     */
    private final String offlineDataPath;

    /**
     * All resource lookups happen here, so a missing resource makes the constructor throw and no
     * partial instance is returned. The stored values do not follow later changes to the
     * resources.
     */
    SettingReaderImpl(Context context) {
        // Base path on the SD card, returned by getApplicationSDCardPath.
        defaultSdCardPath = context.getString(R.id.tianyasddatapath);
        offlineDataPath = context.getString(R.id.offline_data_path);
        serverUrl = context.getString(R.id.default_server_url);
        uploadImgUrl = context.getString(R.id.picture_upload_url);
        uploadAvatarUrl = context.getString(R.id.avatar_upload_url);
        uploadNoteAudioUrl = context.getString(R.id.note_audio_upload_url);
        uploadMessageAudioUrl = context.getString(R.id.message_audio_upload_url);
        uploadMessagePictureUrl = context.getString(R.id.message_picture_upload_url);
        pictureSavePath = context.getString(R.id.picturesavepath);
        // parseBoolean gives true only for the text true in any letter case. Any other text, or
        // null, gives false.
        cacheinmemory = Boolean.parseBoolean(context.getString(R.id.cacheinmemory));
        smallPicturePath = context.getString(R.id.small_picture_path);
        largePicturePath = context.getString(R.id.large_picture_path);
        avatarPath = context.getString(R.id.avatar_path);
        largeAvatarPath = context.getString(R.id.avatar_large_path);
        avatarTempPath = context.getString(R.id.avatar_temp_path);
        myAvatarPath = context.getString(R.id.myavatar_path);
        audioPath = context.getString(R.id.audio_path);
        cachePath = context.getString(R.id.cache_dir_name);
        registerUrl = context.getString(R.id.register_url);
        activeUrl = context.getString(R.id.active_url);
        // Same parsing rule as cacheinmemory.
        isSavePicInSDcard = Boolean.parseBoolean(context.getString(R.id.picture_save_in_sdcard));
        // Read with getString under an R.bool id, then parsed by the same rule as the other two
        // flags.
        isSupport3g = Boolean.parseBoolean(context.getString(R.bool.support3g));
        outSitePictureUrl = context.getString(R.id.outsitepictureurl);
    }

    /**
     * Each getter returns the field read in the constructor, and none of them uses the Context
     * again.
     */
    @Override
    public String getApplicationSDCardPath() {
        return defaultSdCardPath;
    }

    @Override
    public String getServiceUrl() {
        return serverUrl;
    }

    @Override
    public String getUploadImgUrl() {
        return uploadImgUrl;
    }

    @Override
    public String getUploadAvatarUrl() {
        return uploadAvatarUrl;
    }

    @Override
    public String getUploadNoteAudioUrl() {
        return uploadNoteAudioUrl;
    }

    @Override
    public String getUploadMessageAudioUrl() {
        return uploadMessageAudioUrl;
    }    

    @Override
    public String getUploadMessagePictureUrl() {
        return uploadMessagePictureUrl;
    }
    
    @Override
    public String getPictureSavePath() {
        return pictureSavePath;
    }

    /**
     * Returns the parsed flag, which is false unless the resource text was true.
     */
    @Override
    public boolean isCacheInMemory() {
        return cacheinmemory;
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
    public String getLargeAvatarPath() {
        return largeAvatarPath;
    }

    @Override
    public String getCachePath() {
        return cachePath;
    }

    @Override
    public String getRegisterUrl() {
        return registerUrl;
    }

    @Override
    public String getActiveUrl() {
        return activeUrl;
    }

    /**
     * Returns the parsed flag, which is false unless the resource text was true.
     */
    @Override
    public boolean isSavePicInSDcard() {
        return isSavePicInSDcard;
    }

    @Override
    public String getAvatarTempPath() {
        return avatarTempPath;
    }

    @Override
    public String getMyAvatarPath() {
        return myAvatarPath;
    }

    /**
     * Returns the flag parsed from the R.bool resource text.
     */
    @Override
    public boolean isSupport3g() {
        return isSupport3g;
    }

    @Override
    public String getOutSitePictureUrl() {
        return outSitePictureUrl;
    }

    @Override
    public String getOfflineDataPath() {
        return offlineDataPath;
    }
    
    /**
     * Path read from the audio_path resource when the object was built.
     */
    @Override
    public String getAudioPath() {
        return audioPath;
    }
}
