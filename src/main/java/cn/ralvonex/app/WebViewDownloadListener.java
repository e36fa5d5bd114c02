/*
 * Passes a page's download link to whatever app handles an ACTION_VIEW intent for that URL; the
 * user agent, type and size are ignored.
 */
package cn.ralvonex.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 页面中的下载链接交给系统处理
 */
class WebViewDownloadListener implements DownloadListener {
    private final Activity activity;

    WebViewDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        try {
            // When no app handles the URL, the exception is logged and the download is dropped
            // without a crash.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
