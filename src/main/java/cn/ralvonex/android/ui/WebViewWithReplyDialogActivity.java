/*
 * Shows an article or web page in a WebView. A bottom bar offers writing a reply, opening the
 * reply page and sharing, and the top bar holds a follow/unfollow toggle for the article's
 * channel. onCreate reads the page type, ids and channel details from the Intent, clears cookies,
 * and builds a page URL and a reply URL; both are tagged with f=a, plus night=y in night mode.
 * setupWebView then configures the WebView, copies the logged-in user's cookies and loads the
 * page. Network work goes through ProgressTask with a ValueHolder code (2 reply count, 3 follow, 4
 * unfollow), which loadData executes and onLoadComplete applies. Followed channels live in a
 * locally stored list under care_channel_id, and currentUrl records whether the article or the
 * reply page is showing.
 */
package cn.ralvonex.android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.CareFollowBo;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.cms.CareConnector;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.model.TextHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.share.SharePanel;
import cn.ralvonex.android.share.ShareActionsWithStats;
import cn.ralvonex.android.util.DeviceInfo;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.ImageViewCareIME;
import cn.ralvonex.android.view.OnPageChangedListener;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ArticleBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.dbalone.NavObjectStore;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.listener.ListenerHub;
import cn.ralvonex.log.Logger;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.AppInfo;
import cn.ralvonex.util.UiHelper;
import cn.ralvonex.util.VersionInfo;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 浏览器
 */
public class WebViewWithReplyDialogActivity extends ActivityBase implements View.OnClickListener, DownloadListener, ItemClickListener,
        OnPageChangedListener, ProgressLoadListener {
    static final String LOG_TAG = WebViewWithReplyDialogActivity.class.getSimpleName();
    WebView webView;
    UpbarView upbarView;
    View bottomBar;
    private ImageViewCareIME careImeView;
    private TextView followText;
    private Button rightTextButton;
    private ImageButton shareButton;
    private TextView replyCountView;
    ProgressBar progressBar;
    /**
     * Page kind from the Intent; stays null when no type extra is given, in which case the REPORT,
     * REGISTER and ACTIVE checks all fail.
     */
    WebViewEnum webViewType;
    /**
     * Preferences source from which the logged-in user and the login state are loaded.
     */
    private SplashSettings accountDataHolder;
    /**
     * URL now shown, either pageUrl or replyUrl; comparing it with replyUrl tells whether the
     * reply page is open.
     */
    private String currentUrl;
    /**
     * Also stored as the channel title when the user follows the channel.
     */
    String windowTitle;
    /**
     * Channel id used for the follow toggle and the follow requests; may be null when the Intent
     * omits it.
     */
    private String channelId;
    private String noteId;
    private String categoryId;
    private String channelSummary;
    private String channelLogoUrl;
    private View replyButton;
    /**
     * Full reply page URL built in onCreate from replyBaseUrl, the category and note ids and the
     * display flags.
     */
    private String replyUrl;
    /**
     * Article URL with the display flags appended; restored into currentUrl whenever the WebView
     * goes back.
     */
    private String pageUrl;
    /**
     * Zero means no scroll state has been recorded yet; onPageChanged stores the first non-zero
     * state here.
     */
    private int lastScrollState = 0;
    /**
     * Base of the reply page; onCreate appends the item, artId, f and night parameters.
     */
    private String replyBaseUrl = "http://ls.portal.example/webpage/wemedia/dachang/reply.jsp?";

    /**
     * Page kinds, each tied to a string resource id; the Intent carries that id and fromId maps it
     * back to a constant.
     */
    public enum WebViewEnum {
        WEB(R.string.type_web),
        FORGETPSW(R.string.type_forgetPsw),
        REGISTER(R.string.type_register),
        RALVONEX(R.string.type_ralvonex),
        ACTIVE(R.string.type_active),
        REPORT(R.string.type_report),
        ABNORMAL(R.string.type_report_abnormal);

        private final int id;

        private WebViewEnum(int id) {
            this.id = id;
        }

        /**
         * Compares the id against each constant's resource id in turn; an id matching none throws
         * IllegalArgumentException, so an unknown type extra makes onCreate throw.
         */
        public static WebViewEnum fromId(int id) {
            if (id == WEB.id) {
                return WEB;
            } else if (id == FORGETPSW.id) {
                return FORGETPSW;
            } else if (id == REGISTER.id) {
                return REGISTER;
            } else if (id == ACTIVE.id) {
                return ACTIVE;
            } else if (id == RALVONEX.id) {
                return RALVONEX;
            } else if (id == REPORT.id) {
                return REPORT;
            } else if (id == ABNORMAL.id) {
                return ABNORMAL;
            } else {
                throw new IllegalArgumentException(id + " is not a webview id");
            }
        }
    }

    /**
     * A loaded URL starting with this prefix marks a completed form; handleResultUrl decodes the
     * remainder and closes the screen.
     */
    private static String OK_URL_PREFIX = "http://ok";
    static String CLOSE_URL_PREFIX = "http://close/";

    /**
     * Recolours the top bar, divider, web container, WebView and bottom bar for the current theme;
     * it uses views found in initViews, so onCreate calls it last.
     */
    @Override
    protected void updateTheme() {
        super.updateTheme();
        upbarView.setBackgroundColor(getResources().getColor(ThemeResources.getBarBackgroundColorRes(this)));
        findViewById(R.id.id_view_line1).setBackgroundColor(ThemeResources.getRalvonexBlueColor(this));
        findViewById(R.id.id_webview_container).setBackgroundColor(ThemeResources.getNoteBackgroundColor(this));
        webView.setBackgroundColor(ThemeResources.getNoteBackgroundColor(this));
        bottomBar.setBackgroundColor(getResources().getColor(ThemeResources.getBarBackgroundColorRes(this)));
        bottomBar.findViewById(R.id.id_img_line).setBackgroundColor(getResources().getColor(ThemeResources.getBarBackgroundColorRes(this)));
        //设置底部不同的背景色
        int bottomBarId = ThemeResources.getListDividerRes(this);
        bottomBar.findViewById(R.id.id_img_row_list).setBackgroundResource(bottomBarId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and above the status bar is made translucent.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // -1 marks a missing type extra; webViewType then stays null.
        int type = getIntent().getIntExtra("constant_webview_type", -1);
        if (type != -1) {
            webViewType = WebViewEnum.fromId(type);
        }

        windowTitle = getIntent().getStringExtra("constant_webview_window_title");
        channelId = getIntent().getStringExtra("constant_webview_channer_id");
        noteId = getIntent().getStringExtra("constant_webview_note_id");
        categoryId = getIntent().getStringExtra("constant_webview_category_id");
        channelSummary = getIntent().getStringExtra("constant_webview_channel_summary");
        channelLogoUrl = getIntent().getStringExtra("constant_webview_channel_logo");

        Logger.debug(LOG_TAG, "zzzz mNoteId = " + noteId);
        Logger.debug(LOG_TAG, "zzzz mItemId = " + categoryId);
        Logger.debug(LOG_TAG, "zzzz mChannelSummary = " + channelSummary);
        Logger.debug(LOG_TAG, "zzzz mChannelLogoUrl = " + channelLogoUrl);

        CookieSyncManager.createInstance(this); // 创建WebView的实例之前必须在UI线程中调用此方法初始化CookieSyncManager实例
        CookieManager.getInstance().removeAllCookie(); // 清除所有缓存的Cookie token，且所有的Cookie都将无效
        CookieSyncManager.getInstance().sync(); // 同步内存Cookie到存储器(flash / db / ram)中
        setContentView(R.layout.act_webview_new);

        // initViews runs after setContentView because it looks up every view by id, and before
        // updateFollowButton, which needs upbarView and rightTextButton.
        initViews();
        //初始化关注按钮
        accountDataHolder = new ConfigPreferences(this);
        updateFollowButton();

        // getIntentUrl reads the same Intent each time, so both fields start equal; currentUrl is
        // replaced by the decorated pageUrl below.
        currentUrl = getIntentUrl();
        pageUrl = getIntentUrl();
        // Example: categoryId 12 and noteId 345 give the base followed by item=12&artId=345; a
        // missing id appends the text null.
        replyUrl = new StringBuilder(replyBaseUrl).append("item=").append(categoryId).append("&artId=").append(noteId).toString();

        // 支持夜间模式
        AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(this);
        StringBuilder builderPageUrl = new StringBuilder(pageUrl);
        StringBuilder builderReplyUrl = new StringBuilder(replyUrl);
        // The page URL gets f=a joined with ? or & depending on whether it already has a query,
        // while the reply URL always has one. For example, a page ending ?id=7 becomes ?id=7&f=a,
        // then ?id=7&f=a&night=y in night mode.
        builderPageUrl.append(pageUrl.contains("?") ? "&f=a" : "?f=a");
        builderReplyUrl.append("&f=a");
        if (adSwitches != null && adSwitches.isNightMode()) {
            builderPageUrl.append("&night=y");
            builderReplyUrl.append("&night=y");
        }
        pageUrl = builderPageUrl.toString();
        replyUrl = builderReplyUrl.toString();
        // The article is shown first; the reply button later switches currentUrl to replyUrl.
        currentUrl = pageUrl;
        Logger.debug(LOG_TAG, "zzzz mPageURL=" + pageUrl);
        Logger.debug(LOG_TAG, "zzzz mReplyURL=" + replyUrl);

        setupWebView(currentUrl);
        Logger.debug(LOG_TAG, "zzzz open mCurrentURL=" + currentUrl);

        updateTheme();
    }

    /**
     * 获取URL
     */
    private String getIntentUrl() {
        // Prefers the url extra. If that is empty and the Intent has data, everything after the
        // first four characters of the query is taken, expecting it to begin with url=; a query
        // url=abc yields abc. Returns null when both are absent, and an empty extra with no data
        // returns the empty string.
        String url = getIntent().getStringExtra("constant_webview_url");
        Logger.debug(LOG_TAG, "getUrl weburl = " + url);
        Uri uri = getIntent().getData();
        Logger.debug(LOG_TAG, "getUrl uri = " + uri);
        if (url == null && uri == null) {
            return null;
        } else if (TextUtils.isEmpty(url) && uri != null) {
            url = uri.getQuery().substring("url=".length());
        }
        return url;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Finds the views and registers this activity as the listener for the top bar, reply
        // button, follow image, write-comment text and share button.
        upbarView = (UpbarView) findViewById(R.id.id_upbarview);
        //关注
        upbarView.setUpbarCallbackListener(this);
        // The top bar's right text button is the follow toggle; it is sized to 66×30 dp and its
        // label later decides the toggle direction in onUpbarClick.
        rightTextButton = upbarView.getRightTextButton();
        upbarView.setRightButtonTextSize(16);
        ViewGroup.LayoutParams layoutParams = rightTextButton.getLayoutParams();
        layoutParams.width = UiHelper.dpToPx(this, 66);
        layoutParams.height = UiHelper.dpToPx(this, 30);
        rightTextButton.setLayoutParams(layoutParams);
        upbarView.setWindowTitle("");
        // Report pages hide the right image button; onCreate sets webViewType before initViews, so
        // this check sees it.
        if (webViewType == WebViewEnum.REPORT) {
            upbarView.getRightImageButton().setVisibility(View.GONE);
        }

        webView = (WebView) findViewById(R.id.id_webview);
        bottomBar = findViewById(R.id.id_layout_bottombar);

        replyButton = findViewById(R.id.id_bottom_reply);
        replyButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.id_pro);
        // A maximum of 100 lets a 0–100 page progress value be set directly.
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);

        careImeView = (ImageViewCareIME) findViewById(R.id.id_img_follow);
        careImeView.setOnImeUiChangeListener(this);

        followText = (TextView) findViewById(R.id.id_text_follow);
        // This text reads as a write-comment action; onClick routes it to login or to the reply
        // screen.
        followText.setText(getResources().getString(R.string.write_comment));
        followText.setTextColor(getResources().getColor(R.color.webview_bottom_action_button_text_color));
        followText.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.id_imgbtn_share);
        shareButton.setOnClickListener(this);

        replyCountView = (TextView) findViewById(R.id.id_reply_count);
        // Without both note and category ids there is no article to reply to, so the write-comment
        // and reply entries are hidden and no count is requested; otherwise the count is fetched
        // at once.
        if (TextUtils.isEmpty(noteId) || TextUtils.isEmpty(categoryId)) {
            followText.setVisibility(View.GONE);
            replyButton.setVisibility(View.GONE);
        } else {
            followText.setVisibility(View.VISIBLE);
            replyButton.setVisibility(View.VISIBLE);
            loadReplyCount(true);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String url) {
        // On API 11 to 16 the searchBoxJavaBridge_ JavaScript interface is removed before any page
        // loads.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            removeSearchBoxBridge();
        }
        Logger.debug(LOG_TAG, "zzzz url" + url);

        WebSettings webSettings = webView.getSettings();
        VersionInfo info = AppInfo.getInstance(this);
        // Appends the app name token and version name to the default user agent, so served pages
        // can detect the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " PortalDaily/" + info.getVersionName());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheEnabled(true);


        // Content access is enabled above API 11 and plugins from API 8, each through a helper
        // annotated with the level it needs.
        if (Build.VERSION.SDK_INT > 11) {
            enableContentAccess();
        }

        // No cache, so each load, including the reply page reloaded after posting, fetches fresh
        // content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        if (Build.VERSION.SDK_INT >= 8) {
            enablePlugins();
        }

        // A logged-in user's cookies are written into the WebView cookie store before loading, so
        // pages see the session; guests load without them.
        User user = UserSession.loadUser(accountDataHolder);
        if (user != null) {
            syncCookies(user, webViewType);
        }
        // setupWebView runs again for the reply page and after a reply result, so settings,
        // cookies, the download listener and both clients are re-applied on each load.
        webView.loadUrl(url);
        webView.requestFocus();
        webView.setDownloadListener(this);

        webView.setWebViewClient(new WebViewReplyClient(this));
        webView.setWebChromeClient(new WebViewReplyChromeClient(this));
    }

    @TargetApi(11)
    private void removeSearchBoxBridge() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @Override
    public void onLoadProgress(Object param, Object... progress) {

    }

    /**
     * Runs the request chosen by the ValueHolder code and returns its ApiResult, or null for a
     * null argument or an unknown code. The device UUID is the login id either way; logged-in
     * users send their user name with quietLogin 1, while guests send a fixed guest name with 0.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object loadData(LoadDataTask loadDataTask, Object arg) {
        ApiResult clientObject = null;
        if (arg != null) {
            String loginId = null;
            String userName = null;
            int quietLogin = 0;
            User user = UserSession.loadUser(accountDataHolder);
            if (user != null) {
                loginId = DeviceInfo.getUuid(this);
                userName = user.getUserName();
                quietLogin = 1;
            } else {
                loginId = DeviceInfo.getUuid(this);
                userName = "游客";
                quietLogin = 0;
            }
            switch (((ValueHolder) arg).getCode()) {
                case 2: // 获取回复数
                    // noteId must be numeric here, or Integer.parseInt throws
                    // NumberFormatException; code 2 is only requested when noteId is non-empty.
                    int artId = Integer.parseInt(noteId);
                    clientObject = ForumConnector.getArticle(this, categoryId, artId);
                    break;
                case 3: // 添加关注
                    // Follow and unfollow target channelId; the local list and button were already
                    // updated in onUpbarClick before this runs.
                    clientObject = CareConnector.addFollowCareChannelById(this, channelId, loginId, userName, quietLogin);
                    break;
                case 4: // 取消关注
                    clientObject = CareConnector.deleteFollowCareChannelById(this, channelId, loginId);
                    break;
                default:
                    break;
            }
            Logger.debug(LOG_TAG, "zzzz onGetAsyncLoadData clientObject =" + clientObject);
        }
        return clientObject;
    }

    /**
     * Only code 2 changes the UI; the results of codes 3 and 4 are just logged, since the button
     * was switched before the request.
     */
    @Override
    public void onLoadComplete(Object arg, Object reuslt) {
        // 此处直接操作UI界面进行初始化操作
        int method = ((ValueHolder) arg).getCode();
        ApiResult apiResult = (ApiResult) reuslt;
        switch (method) {
            case 2:
                if (apiResult != null && apiResult.isSuccess()) {
                    ArticleBo mArticleBo = (ArticleBo) apiResult.getData();
                    if (mArticleBo != null) {
                        Logger.debug(LOG_TAG, "zzzz mArticleBo.getReplycount()=" + mArticleBo.getReplyCount());
                        // Counts above zero are shown, and 10000 or more becomes 9999+; for
                        // example, 42 shows 42 and 12000 shows 9999+. A zero count or failed
                        // request hides the badge, while a successful result with no article
                        // leaves it as it was.
                        if (mArticleBo.getReplyCount() > 0) {
                            if (mArticleBo.getReplyCount() < 10000) {
                                replyCountView.setText(String.valueOf(mArticleBo.getReplyCount()));
                            } else {
                                replyCountView.setText("9999+");
                            }
                            replyCountView.setVisibility(View.VISIBLE);
                        } else {
                            replyCountView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    replyCountView.setVisibility(View.GONE);
                }
                Logger.debug(LOG_TAG, "zzzz TYPE_GET_REPLY_COUNT 444 onGetAsyncLoadDataCompleted");
                break;

            case 3:
                Logger.debug(LOG_TAG, "zzzz TYPE_ADD_FOLLOW 444 onGetAsyncLoadDataCompleted");
                break;

            case 4:
                Logger.debug(LOG_TAG, "zzzz TYPE_DELETE_FOLLOW 444 onGetAsyncLoadDataCompleted");
                break;

            default:
                break;
        }

    }

    @Override
    public void onLoadCancelled(Object arg) {

    }

    @TargetApi(8)
    private void enablePlugins() {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    @TargetApi(11)
    private void enableContentAccess() {
        webView.getSettings().setAllowContentAccess(true);
    }

    /**
     * Splits the stored cookie string on ';' and sets each piece for the portal domain with a
     * one-hour Max-Age and the root path, so a=1;b=2 yields two cookies.
     */
    private void syncCookies(User user, WebViewEnum webViewType) {
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        String[] cookieStrs = user.getCookie().split(";");
        for (String cookieStr : cookieStrs) {
            cm.setCookie("portal.example", cookieStr + ";Max-Age=3600;Domain=.portal.example;Path = /");
        }
    }

    /**
     * Adds f=at only to URLs under the forum's mobile path, joined with & when a query exists and
     * ? otherwise; any other URL is returned unchanged.
     */
    final String appendAtFlag(String url) {
        if (url.startsWith("http://bbs.portal.example/m/")) {
            if (url.contains("?")) {
                url += "&f=at";
            } else {
                url += "?f=at";
            }

        }
        return url;
    }

    @Override
    public void onClick(View view) {
        // Shares the WebView's title with currentUrl, so the reply page is shared when it is the
        // one open.
        if (view == shareButton) {
            Logger.debug(LOG_TAG, "zzzz share URL " + currentUrl);
            new SharePanel(this, new ShareActionsWithStats(this), webView.getTitle(), currentUrl, null, null, -1).show();
        }
        if (view == followText) {

            // Guests see a login toast and go to account management when accounts are stored
            // locally, otherwise to login, both with request code 2; onActivityResult then opens
            // the reply screen on success.
            if (!UserSession.isLoggedIn(accountDataHolder)) {
                UiHelper.showFormattedToast(this, R.string.isflagLogin, 1);
                List<UserStoreBo> userArrayList = UserStorage.loadAllUsers(this);
                if (userArrayList != null && userArrayList.size() > 0) {
                    startActivityForResult(new Intent(this, AccountManagementActivity.class), 2);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 2);
                }
            } else {
                ActivityLauncher.startReplyForResult(this, new ForumModule(noteId, categoryId), categoryId, noteId);
            }
        }
        if (view == replyButton) {
            Logger.debug(LOG_TAG, "zzzz 1 mReplyURL = " + replyUrl);
            Logger.debug(LOG_TAG, "zzzz 1 mCurrentURL = " + currentUrl);
            // Tapping reply while the reply page is already showing only shows a toast; otherwise
            // the WebView is set up with replyUrl and currentUrl follows.
            if (currentUrl.equals(replyUrl)) {
                UiHelper.showToastResId(WebViewWithReplyDialogActivity.this, R.string.replying_now);
            } else {
                setupWebView(replyUrl);
                currentUrl = replyUrl;
            }
        }
    }

    /**
     * With RESULT_OK, code 2 (from the login flow) continues to the reply screen, and code 3
     * reloads the reply page if it is the one shown. Every result, successful or not, is also
     * passed to the Tencent SDK with a QqLoginListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                ActivityLauncher.startReplyForResult(this, new ForumModule(noteId, categoryId), categoryId, noteId);
            } else if (requestCode == 3) {
                if (currentUrl.equals(replyUrl)) {
                    setupWebView(replyUrl);
                }
            }
        }
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener(this));
    }


    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    /**
     * On return, refreshes the reply count when the badge is visible and both ids are non-empty; a
     * badge hidden for a zero count is not refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((replyCountView != null) && (replyCountView.getVisibility() == View.VISIBLE) && (categoryId != null) && (noteId != null)) {
            if (noteId.length() != 0 && categoryId.length() != 0) {
                loadReplyCount(true);
            }
        }
    }


    /**
     * Acts only on URLs starting with OK_URL_PREFIX: it decodes the remainder as UTF-8 and stops
     * loading. Registration pages pass the decoded text to the string listeners and activation
     * pages show a success toast; every page type then finishes. A decoding failure leaves the
     * text null.
     */
    void handleResultUrl(WebView view, String url) {
        if ((url != null) && (url.indexOf(OK_URL_PREFIX) == 0)) {
            String reason = null;
            try {
                //截取注册信息
                reason = URLDecoder.decode(url.substring(OK_URL_PREFIX.length()), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            view.stopLoading();

            if (webViewType == WebViewEnum.REGISTER) {
                ListenerHub.getInstance().dispatchToStringListeners(reason);
            } else if (webViewType == WebViewEnum.ACTIVE) {
                UiHelper.showToastResId(this, R.string.active_again_success);
            }
            finish();
        }
    }

    /**
     * Starts a ProgressTask with code 3 to follow or 4 to unfollow, passing the quiet-login flag
     * in the holder; the outcome arrives through loadData and onLoadComplete. Returns true in both
     * branches.
     */
    private boolean requestFollowChange(boolean quiteLogin, boolean isAddFollow) {
        if (isAddFollow) {
            ValueHolder followHolder = new ValueHolder(3, null, quiteLogin);
            ProgressTask task = new ProgressTask(this, accountDataHolder, this, followHolder);
            task.execute();
        } else {
            ValueHolder unfollowHolder = new ValueHolder(4, null, quiteLogin);
            ProgressTask task = new ProgressTask(this, accountDataHolder, this, unfollowHolder);
            task.execute();
        }
        return true;
    }

    /**
     * Requests the reply count as code 2; onLoadComplete fills or hides the badge. Returns true.
     */
    private boolean loadReplyCount(boolean quiteLogin) {
        ValueHolder getReplyCountHolder = new ValueHolder(2, null, quiteLogin);
        ProgressTask task = new ProgressTask(this, accountDataHolder, this, getReplyCountHolder);
        task.execute();
        return true;
    }

    /**
     * The channel counts as followed when any stored entry has the same channel id; a null
     * channelId is never followed. The button text, colour and background then take the unfollow
     * or follow style, and onUpbarClick relies on that label.
     */
    private void updateFollowButton() {
        Boolean isFollowed = false;
        if (getFollowedChannels() != null && getFollowedChannels().size() > 0) {
            for (int i = 0; i < getFollowedChannels().size(); i++) {
                CareFollowBo channelBo = (CareFollowBo) getFollowedChannels().get(i);
                if (channelId != null) {
                    if (channelId.equals(channelBo.getChannelId())) {
                        isFollowed = true;
                        break;
                    }
                }
            }
        }
        if (isFollowed) {
            upbarView.setRightButtonText(getResources().getString(R.string.unfollow));
            upbarView.setRightButtonTextColor(getResources().getColor(R.color.seek_radius_custom_text_unfollow));
            rightTextButton.setBackgroundResource(ThemeResources.getUnsubscribeBackgroundRes(this));
        } else {
            upbarView.setRightButtonText(getResources().getString(R.string.follow));
            upbarView.setRightButtonTextColor(getResources().getColor(R.color.seek_radius_custom_text_default));
            rightTextButton.setBackgroundResource(ThemeResources.getSubscribeBackgroundRes(this));
        }
    }

    /**
     * Loads the followed-channel list stored under care_channel_id, or returns a new empty list
     * when nothing is stored; callers cast its entries to CareFollowBo.
     */
    @SuppressWarnings("unchecked")
    private List<Entity> getFollowedChannels() {
        List<Entity> careChanelList;
        EntityNavObject navNoteObject = NavObjectStore.loadObject(this, "care_channel_id");
        if (navNoteObject == null || navNoteObject.getData() == null) {
            careChanelList = new ArrayList<Entity>();
        } else {
            careChanelList = (List<Entity>) navNoteObject.getData();
        }

        return careChanelList;
    }

    /**
     * Downloads are not fetched here; the URL is handed to whichever app handles ACTION_VIEW for
     * it.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * The first non-zero state is only recorded, and lastScrollState is never updated afterwards.
     * A later call with that same state shows the bottom bar only when the WebView has no back or
     * forward history, and any other state shows it.
     */
    @Override
    public void onPageChanged(int scrollState) {
        if (lastScrollState == 0) {
            lastScrollState = scrollState;
        } else if (lastScrollState == scrollState) {
            if ((!webView.canGoBack()) && (!webView.canGoForward())) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears cache and history, detaches and destroys the WebView, then finishes the activity;
     * returns true so onKeyDown reports the key as handled even if an exception was printed.
     */
    private boolean destroyWebView() {
        try {
            if (null != webView) {
                webView.clearCache(true);
                webView.clearHistory();
                webView.setVisibility(View.GONE);
                if (webView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    parent.removeView(webView);
                }
                webView.destroy();
            }
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The WebView is detached from its parent before destroy; any throwable is printed, so
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        Logger.info(LOG_TAG, "onDestroy");
        try {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Position 0 is the back button: it goes back in WebView history or tears down and closes.
     * Position 1 is the follow toggle, whose current label decides the direction.
     */
    @Override
    public void onUpbarClick(View itemView, int position, String data) {
        if (position == 0) {
            Logger.debug(LOG_TAG, "zzzz mWebView.canGoBack()=" + webView.canGoBack());
            if (webView.canGoBack()) {
                // Going back always leaves the reply page for the article, so currentUrl is reset
                // to pageUrl.
                currentUrl = pageUrl;
                webView.goBack();
            } else {
                destroyWebView();
            }
        } else if (position == 1) {
            List<Entity> entities = getFollowedChannels();
            // A label other than follow means the channel is followed. The first matching entry is
            // removed, the list saved, an analytics event logged, the button switched to follow
            // style and an unfollow request sent.
            if (!rightTextButton.getText().equals(getResources().getString(R.string.follow))) {
                for (int i = 0; i < entities.size(); i++) {
                    if (TextUtils.equals(channelId, ((CareFollowBo) entities.get(i)).getChannelId())) {
                        entities.remove(i);
                        NavObjectStore.saveObject(this, "care_channel_id", (Serializable) entities);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("RemoveFollowId", channelId);
                        MobclickAgent.onEvent(this, "CareTabRemoveFollowInfo", map);
                        break;
                    }
                }
                upbarView.setRightButtonText(getResources().getString(R.string.follow));
                upbarView.setRightButtonTextColor(getResources().getColor(R.color.seek_radius_custom_text_default));
                rightTextButton.setBackgroundResource(ThemeResources.getSubscribeBackgroundRes(this));
                requestFollowChange(true, false);
            } else {
                // Builds the stored entry from the Intent's channel details, using windowTitle as
                // its title. It is appended and saved before the follow request is sent, so the
                // button reflects the change at once.
                CareFollowBo channelBo = new CareFollowBo();
                channelBo.setChannelId(channelId);
                channelBo.setChannelSummary(channelSummary);
                channelBo.setChannelTitle(windowTitle);
                channelBo.setChannelLogoUrl(channelLogoUrl);
                entities.add(channelBo);
                NavObjectStore.saveObject(this, "care_channel_id", (Serializable) entities);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("AddFollowId", channelId);
                MobclickAgent.onEvent(this, "CareTabAddFollowInfo", map);
                upbarView.setRightButtonText(getResources().getString(R.string.unfollow));
                upbarView.setRightButtonTextColor(getResources().getColor(R.color.seek_radius_custom_text_unfollow));
                rightTextButton.setBackgroundResource(ThemeResources.getUnsubscribeBackgroundRes(this));
                requestFollowChange(true, true);
            }
            // In both directions an event carrying the channel id is posted on the default
            // EventBus.
            de.greenrobot.event.EventBus.getDefault().post(new TextHolder(channelId));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) goes back in WebView history when possible and
        // resets currentUrl. Otherwise, including held repeats, the WebView is torn down and the
        // activity closes. Other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                /* 如果有需要浏览历史的页面则返回前面的页面 */
                if ((null != webView) && webView.canGoBack() && (event.getRepeatCount() == 0)) {
                    currentUrl = pageUrl;
                    webView.goBack();
                    return true;
                }
                return destroyWebView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
