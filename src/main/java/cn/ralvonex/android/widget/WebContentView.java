/*
 * Wraps a WebView and a progress bar. The constructor inflates the layout and sets up the WebView:
 * JavaScript on, zoom off, and a font size taken from shared preferences. Link clicks are captured
 * and handed to OnClickAnchorUrlEventListener instead of loading in the WebView. Page start shows
 * the progress bar, progress updates move it, and 100 hides it. Page finish notifies
 * OnWebLoadLoadCompletedEventListener. loadUrl applies the font preference again before every
 * load, so a changed setting takes effect on the next page.
 */
package cn.ralvonex.android.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ralvonex.android.R;
import cn.ralvonex.android.module.OnChangedUIEventListener;
import cn.ralvonex.android.module.OnPageSelectedEventListener;

public class WebContentView extends LinearLayout {
    private WebView webView;

    private ProgressBar progressBar;

    private OnClickAnchorUrlEventListener onclickUrlListener;

    private OnWebLoadLoadCompletedEventListener loadCompletedEventListener;

    private OnChangedUIEventListener changedUIEventListener;

    private boolean uivisible = true;

    public WebContentView(Context context, OnPageSelectedEventListener onPageSelectListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.webcontentview, this, true);
        webView = (WebView) this.findViewById(R.id.webView);
        // progressBar is looked up after initView, but the callbacks that use it fire only once a
        // page loads, by which time the field is set.
        initWebView(webView);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBarWebLoad);
    }

    public void setOnClickAnchorUrlEventListener(OnClickAnchorUrlEventListener listener) {
        this.onclickUrlListener = listener;
    }

    public void loadUrl(String url) {
        // Reading the font preference again here lets a setting change apply without rebuilding
        // the view.
        WebSettings webSettings = webView.getSettings();
        // 设置字体大小
        setFontSize(webSettings);
        webView.loadUrl(url);
    }

    /**
     * 设置网页加载完成事件
     * 
     * @param listener
     */
    public void setOnWebLoadLoadCompletedEventListener(OnWebLoadLoadCompletedEventListener listener) {
        this.loadCompletedEventListener = listener;
    }

    public void setOnChangedUIEventListener(OnChangedUIEventListener listener) {
        this.changedUIEventListener = listener;
    }

    public void loadData(String data) {
        // Content is passed inline with MIME type text/html and the encoding argument GBK.
        webView.loadData(data, "text/html", "GBK");
    }

    public void clear() {
        // Same effect as clearContent.
        this.clearContent();
    }

    public void clearContent() {
        webView.clearView();
    }

    public int getPageIndex() {
        return 0;
    }

    public void setPageIndex(int pageIndex) {
    }

    public int getPageCount() {
        return 0;
    }

    public void setPageCount(int pageCount) {
    }

    public void resetPageText() {
    }

    public void refreshPageInfo() {

    }

    private void setFontSize(WebSettings webSettings) {
        // The notefontsize preference maps 2 to 20, 1 to 18 and anything else, including an absent
        // value (default 0), to 16.
        int fontSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("notefontsize", 0);
        if (fontSize == 2) {

            // 设置默认字体大小
            webSettings.setDefaultFontSize(20);

        } else if (fontSize == 1) {
            webSettings.setDefaultFontSize(18);
        } else {
            webSettings.setDefaultFontSize(16);
        }
    }

    private void initWebView(WebView webview) {
        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
        // 不显示资源加载缩放条
        webSettings.setBuiltInZoomControls(false);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 设置字体大小
        setFontSize(webSettings);

        webview.setWebViewClient(new WebViewClient() {
            // Returning true always stops the WebView from navigating; with no listener set, link
            // clicks do nothing, and the listener's return value is ignored.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接点击交给监听器处理，WebView 本身不跳转
                if (onclickUrlListener != null) {
                    onclickUrlListener.OnClickUrl(url);
                }

                return true;
            }

            private ProgressDialog progressDialog;

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for each page finish the WebView reports, with no check on the url.
                if (loadCompletedEventListener != null) {
                    loadCompletedEventListener.onLoadCompleted();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Starts the bar at 5 so some progress shows before the first onProgressChanged
                // call.
                progressBar.setProgress(5);
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden only at exactly 100; a load that stops earlier leaves the bar visible
                // until the next page finishes.
                if (newProgress == 100)
                    progressBar.setVisibility(ProgressBar.GONE);

                super.onProgressChanged(webview, newProgress);
            }
        });

    }

    // 链接点击监听器
    public interface OnClickAnchorUrlEventListener {
        /**
         * Receives the url of each clicked link; WebContentView does not use the returned boolean.
         */
        public boolean OnClickUrl(String url);
    }

    // 网页加载完成监听器
    public interface OnWebLoadLoadCompletedEventListener {
        /**
         * 装载完成
         */
        public void onLoadCompleted();
    }

}
