/*
 * Shows an in-app browser for an http or https URL handed over in the launching Intent, either as
 * a string extra or as the query of the Intent's data URI. onCreate reads an optional page type,
 * wipes WebView cookies, builds the views, resolves and checks the URL, then calls loadPage, which
 * sets up WebSettings, tags the user agent, restores the stored user's cookies and attaches the
 * download listener and clients. The package-private hooks interceptUrl and updateNavButtons act
 * on a WebView their caller passes in. The back key and upbar position 0 both end in closeWebView,
 * which destroys the WebView before finishing.
 */
package cn.ralvonex.android.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.share.SharePanel;
import cn.ralvonex.android.share.ShareActionsWithStats;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.ImageViewCareIME;
import cn.ralvonex.android.view.OnPageChangedListener;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.bo.User;
import cn.ralvonex.listener.ListenerHub;
import cn.ralvonex.log.Logger;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.AppInfo;
import cn.ralvonex.util.UiHelper;
import cn.ralvonex.util.VersionInfo;

import com.tencent.tauth.Tencent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 内嵌浏览器
 */
public class WebViewActivity extends ActivityBase implements
        View.OnClickListener, DownloadListener,
        ItemClickListener, OnPageChangedListener {

    static final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * A navigation whose URL begins with this prefix counts as a completion signal; interceptUrl
     * URL-decodes whatever follows it as reply text.
     */
    private static String URL_PREFIX_OK = "http://ok";
    static String URL_PREFIX_CLOSE = "http://close/";

    WebView webView;
    UpbarView upbarView;

    private Button backButton;
    private Button forwardButton;
    private Button closeButton;

    ProgressBar progressBar;
    /**
     * Stays null when the Intent has no type extra, so the REPORT, REGISTER and ACTIVE checks
     * below are simply false.
     */
    WebViewEnum webViewType;
    private SplashSettings accountHelper;
    /**
     * The URL as received; onUpbarClick shares this one, not newUrl.
     */
    private String currentUrl;
    private String newUrl;

    @Override
    protected void updateTheme() {
        // onCreate calls this only after initViews, because upbarView must already be assigned.
        super.updateTheme();
        upbarView.setBackgroundColor(getResources().getColor(ThemeResources.getUpbarBackgroundColorRes(this)));
        findViewById(R.id.rela).setBackgroundColor(ThemeResources.getPageBackgroundColor(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is translucent and content draws beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // -1 marks a missing extra; any other value fromId does not recognise throws
        // IllegalArgumentException.
        int type = getIntent().getIntExtra(
                "constant_webview_type", -1);
        if (type != -1) {
            webViewType = WebViewEnum.fromId(type);
        }
        //清除Cookies
        CookieSyncManager.createInstance(this);
        // Cookies are wiped before anything loads, so the session cookies come only from
        // syncCookies in loadPage.
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // The layout must be inflated before initViews looks up its views.
        setContentView(R.layout.webview_layout);
        initViews();
        // Must be set before loadPage, which reads the stored user through it.
        accountHelper = new ConfigPreferences(this);
        currentUrl = getUrl();
        // A null or non-web URL closes the activity at once; the return stops the rest of setup.
        if (!isWebUrl(currentUrl)) {
            finish();
            return;
        }
        StringBuilder sb = new StringBuilder(currentUrl);
        newUrl = sb.append(currentUrl.contains("?") ? "&hh=1" : "?hh=1").toString();
        if (sb.toString().contains("book.ralvonex.cn")) {
            loadPage(newUrl);
            Logger.debug(TAG, "zzzz open mNewURL=" + newUrl);
        } else {
            loadPage(currentUrl);
            Logger.debug(TAG, "zzzz open mCurrentURL=" + currentUrl);
        }
        updateTheme();
    }

    private String getUrl() {
        String webURL = getIntent().getStringExtra(
                "constant_webview_url");
        Logger.debug(TAG, "getUrl weburl = " + webURL);
        Uri uri = getIntent().getData();
        Logger.debug(TAG, "getUrl uri = " + uri);
        if (webURL == null && uri == null) {
            webURL = null;
        } else if (TextUtils.isEmpty(webURL) && uri != null) {
            String str = uri.getQuery();
            webURL = str == null ? null : str.substring("url=".length());
        }
        return webURL;
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initViews() {
        upbarView = (UpbarView) findViewById(R.id.upbarView);
        upbarView.setUpbarCallbackListener(this);
        upbarView.setWindowTitle("");
        // Report pages hide the upbar's right image button.
        if (webViewType == WebViewEnum.REPORT) {
            upbarView.getRightImageButton().setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.webView);

        navLayout = (LinearLayout) findViewById(R.id.nav_frame);
        // The nav bar stays hidden and both buttons disabled until onPageChanged and
        // updateNavButtons change them.
        navLayout.setVisibility(View.GONE);
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        backButton.setEnabled(false);
        forwardButton = (Button) findViewById(R.id.forward_button);
        forwardButton.setOnClickListener(this);
        forwardButton.setEnabled(false);

        closeButton = (Button) findViewById(R.id.btn_float_close);
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A maximum of 100 fits WebView progress, which is reported as 0 to 100.
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
        careIme = (ImageViewCareIME) findViewById(R.id.keyboardRelativeLayout);
        careIme.setOnImeUiChangeListener(this);
    }

    private void loadPage(String url) {
        // On API 11 through 16 the JavaScript interface of this name is removed before settings
        // are applied and the page loads.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            removeJsInterface();
        }
        WebSettings webSettings = webView.getSettings();

        VersionInfo versionInfo = AppInfo.getInstance(this);
        String userAgent = webSettings.getUserAgentString();
        // Adds " RalvonexDaily/" plus the app's version name to the default agent, so every
        // request from this WebView carries the app version.
        userAgent = userAgent + " RalvonexDaily/" + versionInfo.getVersionName();
        webSettings.setUserAgentString(userAgent);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Content access is switched on only above API 11.
        if (Build.VERSION.SDK_INT > 11) {
            enableContentAccess();
        }

        // No-cache mode sends every load to the network instead of reading cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        if (Build.VERSION.SDK_INT >= 8) {
            enablePlugins();
        }
        // Session cookies are set only when a stored user exists; otherwise the page loads with
        // the cookie jar emptied in onCreate.
        User user = UserSession.loadUser(accountHelper);
        if (user != null) {
            syncCookies(user, webViewType);
        }

        webView.loadUrl(url);
        webView.requestFocus();
        webView.setDownloadListener(this);
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
    }

    @TargetApi(11)
    private void removeJsInterface() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @TargetApi(8)
    private void enablePlugins() {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    @TargetApi(11)
    private void enableContentAccess() {
        webView.getSettings().setAllowContentAccess(true);
    }

    @SuppressWarnings("deprecation")
    private void syncCookies(User user, WebViewEnum webViewType) {
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        String[] cookies = user.getCookie().split(";");
        String domain = "ralvonex.cn";
        for (int i = 0; i < cookies.length; i++) {
            cm.setCookie(domain, cookies[i]
                    + ";Max-Age=3600;Domain=.ralvonex.cn;Path = /");
        }
    }

    /**
     * Adds f=at only to URLs starting with the fixed mobile forum prefix, using "&" if a query
     * exists. For example ".../m/t?id=5" becomes ".../m/t?id=5&f=at" and ".../m/t" becomes
     * ".../m/t?f=at"; any other URL comes back unchanged.
     */
    final String appendTrackingFlag(String url) {
        if (url.startsWith("http://bbs.ralvonex.cn/m/")) {
            if (url.contains("?")) {
                return url + "&f=at";
            } else {
                return url + "?f=at";
            }
        }
        return url;
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent, but a view matches at most one of the buttons.
        if (v == backButton) {
            webView.goBack();
        }
        if (v == forwardButton) {
            webView.goForward();
        }
        if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to Tencent's SDK along with a share listener bound to this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                new WebViewShareListener(this));
    }

    void interceptUrl(WebView view, String url) {

        if (url != null && url.indexOf(URL_PREFIX_OK) == 0) {
            String replyText = null;
            try {
                replyText = URLDecoder.decode(
                        url.substring(URL_PREFIX_OK.length()), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Loading stops before the activity closes; every type finishes here, but only
            // REGISTER and ACTIVE do anything else first.
            view.stopLoading();

            if (webViewType == WebViewEnum.REGISTER) {
                final ListenerHub hub = ListenerHub.getInstance();
                hub.dispatchToStringListeners(replyText);
            } else if (webViewType == WebViewEnum.ACTIVE) {
                UiHelper.showToastResId(WebViewActivity.this,
                        R.string.notice_email_active_tips);
            }
            finish();
        }
    }

    /**
     * Copies the given view's back and forward history state onto the two nav buttons.
     */
    void updateNavButtons(WebView view) {
        if (view.canGoBack()) {
            backButton.setEnabled(true);
        } else {
            backButton.setEnabled(false);
        }
        if (view.canGoForward()) {
            forwardButton.setEnabled(true);
        } else {
            forwardButton.setEnabled(false);
        }
    }


    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // The download is handed off as an ACTION_VIEW Intent for the URL; user agent,
        // disposition, MIME type and length are not used.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Zero means no baseline state has been recorded yet.
     */
    private int lastState = 0;
    LinearLayout navLayout;
    private ImageViewCareIME careIme;

    @Override
    public void onPageChanged(int state) {
        // The first non-zero state becomes a fixed baseline that is never replaced. Later calls
        // with the same state show the nav bar only if history exists, and any other state hides
        // it. For example, 2 then 2 with history shows it, then 3 hides it.
        if (lastState == 0) {
            lastState = state;
        } else if (lastState == state) {
            boolean canBack = webView.canGoBack();
            boolean canForward = webView.canGoForward();
            if (canBack || canForward) {
                navLayout.setVisibility(View.VISIBLE);
            } else {
                navLayout.setVisibility(View.GONE);
            }
        } else {
            navLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed only while it still has a parent. closeWebView already detaches
        // and destroys it, so that path skips a second destroy here.
        Logger.info(TAG, "onDestroy");
        try {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                    webView.destroy();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onUpbarClick(View v, int pos, String column) {
        // Position 0 closes and position 1 opens the share panel with the page title and
        // currentUrl. Any other position does nothing.
        switch (pos) {
            case 0:
                closeWebView();
                break;
            case 1:
                final String url = currentUrl;
                Logger.debug(TAG, "zzzz share URL " + url);
                final SharePanel sharePanel = new SharePanel(this,
                        new ShareActionsWithStats(this), webView.getTitle(),
                        url, null, null, -1);
                sharePanel.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated back press steps back through history. Otherwise the page closes
        // and the key is consumed. If an exception is thrown, the key falls through to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (webView != null && webView.canGoBack() && event.getRepeatCount() == 0) {
                    webView.goBack();
                    return true;
                }
                return closeWebView();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    /**
     * Clears the cache and history, detaches and destroys the WebView, then finishes. It returns
     * true even after an exception, so onKeyDown always consumes the back key on this path.
     */
    private boolean closeWebView() {
        try {
            if (webView != null) {
                webView.clearCache(true);
                webView.clearHistory();
                webView.setVisibility(View.GONE);
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Each constant's id is a string resource id, and that value travels in the
     * "constant_webview_type" extra.
     */
    public enum WebViewEnum {
        WEB(R.string.type_web), FORGETPSW(R.string.type_forgetPsw), REGISTER(
                R.string.type_register), RALVONEX(R.string.type_ralvonex), ACTIVE(
                R.string.type_active), REPORT(R.string.type_report), ABNORMAL(
                R.string.type_report_abnormal);

        private final int id;

        WebViewEnum(final int value) {
            this.id = value;
        }

        /**
         * Checks the id against each constant's resource id in turn and throws for an id that
         * matches none.
         */
        public static WebViewEnum fromId(final int id) {
            final WebViewEnum result;
            if (id == WebViewEnum.WEB.getId()) {
                result = WebViewEnum.WEB;
            } else if (id == WebViewEnum.FORGETPSW.getId()) {
                result = WebViewEnum.FORGETPSW;
            } else if (id == WebViewEnum.REGISTER.getId()) {
                result = WebViewEnum.REGISTER;
            } else if (id == WebViewEnum.ACTIVE.getId()) {
                result = WebViewEnum.ACTIVE;
            } else if (id == WebViewEnum.RALVONEX.getId()) {
                result = WebViewEnum.RALVONEX;
            } else if (id == WebViewEnum.REPORT.getId()) {
                result = WebViewEnum.REPORT;
            } else if (id == WebViewEnum.ABNORMAL.getId()) {
                result = WebViewEnum.ABNORMAL;
            } else {
                throw new IllegalArgumentException(id + " is not a webview id");
            }
            return result;
        }

        public int getId() {
            return id;
        }
    }
}
