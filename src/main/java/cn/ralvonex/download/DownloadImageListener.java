package cn.ralvonex.download;

import android.graphics.Bitmap;

/**
 * 下载图片回调监听
 * 
 */
public interface DownloadImageListener {

    /**
     * 完成对一张图片的下载，回调
     * 
     * @param url 下载图片的地址
     * @param bitmap 下载后的Bitmap
     */
    void completeDownloadImage(String url, Bitmap bitmap);
}
