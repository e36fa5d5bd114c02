/*
 * A WebViewClient that sends every link the page follows back through loadUrl, adding
 * ConfigurationFactory's headers.
 */
package cn.ralvonex.app;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvonex.app.network.ConfigurationFactory;

/**
 * 在当前WebView中打开链接，并带上客户端的请求头
 */
class AppWebViewClient extends WebViewClient {
    private final Activity activity;

    AppWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url, ConfigurationFactory.getHttpRequestHeader(activity));
        // Returning true tells the WebView this load is handled here, so it does not also load the
        // URL itself without the headers.
        return true;
    }
}
