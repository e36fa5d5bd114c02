/*
 * Hosts a full-screen WebView that loads the recommendation page and sends the device parameters
 * from ConfigurationFactory with the request. Page navigation goes through AppWebViewClient and
 * downloads through WebViewDownloadListener, while the back key walks the page history until the
 * home page is reached.
 */
package cn.ralvonex.app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.ralvonex.app.network.ConfigurationFactory;
import cn.ralvonex.app.util.URL;

import java.util.Map;

public class AppActivity extends Activity {
    
    private WebView webView;

    private String TAG = this.getClass().getSimpleName();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        webView = new WebView(this);

        setContentView(webView);

        // 滚动条悬浮在内容之上
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // setDisplayZoomControls is called only above API 10, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启cache
        webView.getSettings().setAppCacheEnabled(true);
        // 设置 缓存大小
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // 设置 缓存路径
        webView.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setDownloadListener(new WebViewDownloadListener(this));

        Map<String, String> httpHeaders = ConfigurationFactory.getHttpRequestHeader(this);

        // Below API 8 the parameters go in a query string instead of headers; a map holding
        // os=android and vcode=3 gives the suffix "?os=android&vcode=3", in the map's iteration
        // order.
        if (Build.VERSION.SDK_INT < 8)
        {
            StringBuilder httpHeaderStr = new StringBuilder();
            if (httpHeaders != null)
            {
                httpHeaderStr.append("?");
                for (String key : httpHeaders.keySet())
                {
                    httpHeaderStr.append(key + "=" + httpHeaders.get(key) + "&");
                }
                // Each pair ends with "&", so the trailing one is removed; with no entries only
                // "?" remains.
                int lastIndex = httpHeaderStr.lastIndexOf("&");
                if (lastIndex == httpHeaderStr.length() - 1)
                {
                    httpHeaderStr.deleteCharAt(lastIndex);
                }
            }
            webView.loadUrl("http://recommend.example/v/app/appRecommend" + httpHeaderStr.toString());
        }
        else
        {
            webView.loadUrl("http://recommend.example/v/app/appRecommend", httpHeaders);
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            String currentUrl = webView.getUrl();
            Log.i(TAG, "currentUrl=" + currentUrl);
            if (URL.isHome(currentUrl)) {
                finish();
            } else {
                webView.goBack();
            } 
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
