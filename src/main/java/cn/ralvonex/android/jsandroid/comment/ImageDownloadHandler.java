/*
 * Bridge default handler, installed in JsCommentPageActivity.initWebView. It starts an image
 * download when a message from the page names the downloadImage action. Other messages are
 * ignored. The callback function is never called, so the page receives no reply.
 */
package cn.ralvonex.android.jsandroid.comment;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

class ImageDownloadHandler extends DefaultHandler {
    final JsCommentPageActivity activity;

    ImageDownloadHandler(JsCommentPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (data != null && data.contains("ralvonex://")) {
            if (data.contains("ralvonex://downloadImage")) {
                //下载图片
                String url = activity.getQueryParam(data, "url");
                activity.imageDownloader.loadImage(url);
            }
        }
    }
}
