package cn.ralvonex.config;

/**
 * 系统常量设置接口。主要负责软件固定信息，例如服务器地址和各种存储路径。
 */
public interface SettingReader {
    /**
     * One fixed value per getter. The implementation in this package reads all of them from
     * resources once, when it is built, and ConfigurationFactory builds only one per process.
     */
    String getApplicationSDCardPath();

    /**
     * 得到服务地址。
     * 
     * @return String
     */
    String getServiceUrl();

    /**
     * 得到发表图片服务器的地址。
     * 
     * @return String
     */
    String getUploadImgUrl();

    /**
     * 得到头像上传服务器的地址。
     * 
     * @return
     */

    String getUploadAvatarUrl();
    
    /**
     * 语音地址;
     * @return
     */
    String getUploadNoteAudioUrl();
    
    /**
     * 消息语音地址;
     * @return
     */
    String getUploadMessageAudioUrl();
    
    /**
     * 消息图片上传地址;
     * @return
     */
    String getUploadMessagePictureUrl();

    /**
     * 获得图片保存路径。
     * 
     * @return
     */
    String getPictureSavePath();

    /**
     * 本地缓存是放在内存还是文件系统。
     * 
     * @return
     */
    boolean isCacheInMemory();

    /**
     * 得到小图片的缓存路径。
     * 
     * @return
     */
    String getSmallPicturePath();

    /**
     * 得到大图片的缓存路径。
     * 
     * @return
     */
    String getLargePicturePath();

    /**
     * 返回下载的小头像文件路径。
     * 
     * @return
     */
    String getAvatarPath();

    /**
     * 返回下载的大头像文件路径。
     * 
     * @return
     */

    String getLargeAvatarPath();

    /**
     * 返回缓存路径。
     * 
     * @return
     */
    String getCachePath();

    /**
     * 返回注册用户的路径。
     * 
     * @return
     */
    String getRegisterUrl();

    /**
     * 返回激活用户的路径。
     * 
     * @return
     */
    String getActiveUrl();

    /**
     * 判断是否保存图片到sd卡。
     * 
     * @return
     */
    boolean isSavePicInSDcard();

    /**
     * 返回头像临时录制保存路径。
     * 
     * @return
     */
    String getAvatarTempPath();

    /**
     * 返回用户的头像保存路径。
     * 
     * @return
     */
    String getMyAvatarPath();

    /**
     * 返回是否支持3G。
     * 
     * @return
     */
    boolean isSupport3g();

    /**
     * 返回站外图片的地址
     * 
     * @return
     */

    String getOutSitePictureUrl();

    /**
     * 离线数据路径
     * @return
     */
    String getOfflineDataPath();
    
    
    
    /**
     * 音频文件路径
     * @return
     */
    String getAudioPath();
}
