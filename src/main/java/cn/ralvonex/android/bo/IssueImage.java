package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.PhotoBo;

/**
 * 上传的图片
 *
 */
public class IssueImage extends Entity {
    private static final long serialVersionUID = 1L;

    /**
     * 0 until setUploadStatus is called.
     */
    private int uploadStatus = 0;

    private boolean addButton = false;

    /**
     * 本地文件路径
     */
    private String localFileUri;

    /**
     * Null until setPhotoBo is called.
     */
    private PhotoBo photoBo;

    /**
     * 构造函数
     *
     * @param addButton 是否可添加 + 号按钮
     */
    private IssueImage(boolean addButton) {
        // The constructor is private; instances come from createPlain.
        this.addButton = addButton;
    }

    /**
     * 设置上传状态
     *
     * @param status 上传状态
     */
    public void setUploadStatus(int status) {
        this.uploadStatus = status;
    }

    /**
     * 获取本地文件路径
     *
     * @return localFileUri 返回路径
     */
    public String getLocalFileUri() {
        return localFileUri;
    }

    /**
     * 设置本地文件路径
     *
     * @param localFileUri 本地文件路径
     */
    public void setLocalFileUri(String localFileUri) {
        this.localFileUri = localFileUri;
    }

    /**
     * 获取图片bo属性
     *
     * @return photoBo 返回PhotoBo
     */
    public PhotoBo getPhotoBo() {
        return photoBo;
    }

    /**
     * 设置图片bo属性
     *
     * @param photoBo 图片属性
     */
    public void setPhotoBo(PhotoBo photoBo) {
        this.photoBo = photoBo;
    }

    /**
     * 创建普通图片
     *
     * @return 返回IssueImage的新实例对象
     */
    public static IssueImage createPlain() {
        // Returns an entry with addButton false and no local path or PhotoBo set.
        return new IssueImage(false);
    }
}
