/*
 * Shows a forum note thread in a BridgeWebView wrapped by a pull-to-refresh container, with native
 * top and bottom bars for paging, an owner-only filter, replying and a settings menu. onCreate
 * binds the views and creates the preferences, settings and timer. It then configures the web view
 * and reads the note from intent extras or, failing that, from a deep-link URI. It hands the note
 * to NoteContentPresenter, which loads the saved or first page and reports back through the
 * NoteContentCallback methods: generated HTML in onShare, the page range, errors and refresh
 * completion. The activity drives the page through javascript: URLs and bridge handlers for font
 * size, night mode, floor jumps, comments and pictures, while the onEventMainThread handlers apply
 * outside changes. floorIndexY carries the reading offset from NotePageDao on start to the
 * presenter on exit.
 */
package cn.ralvonex.android.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.download.DownloadController;
import cn.ralvonex.android.jsandroid.NotePageLoader;
import cn.ralvonex.android.jsandroid.comment.PicUpdateEvent;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.model.OptionalFlag;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.note.NoteContentCallback;
import cn.ralvonex.android.note.NoteContentPresenter;
import cn.ralvonex.android.note.NoteSettingsPopup;
import cn.ralvonex.android.note.SettingsCallback;
import cn.ralvonex.android.pulltorefresh.PullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.android.pulltorefresh.extras.PullToRefreshWebView2;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.FlowLikeView;
import cn.ralvonex.android.widget.EmptyStateView;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentItem;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.log.Logger;
import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.NotePageDao;
import cn.ralvonex.data.NotePageInfo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.UiHelper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子内容页面
 * 
 */
public class WebViewNoteActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, SettingsCallback, NoteContentCallback, PullRefreshListener<BridgeWebView> {

    /**
     * Used as the log tag and also returned by getPageName.
     */
    static final String TAG = WebViewNoteActivity.class.getSimpleName();

    /**
     * Only pull-from-end mode is set in bindViews, so pulling up at the bottom is what requests
     * the next page.
     */
    private PullToRefreshWebView2 pullToRefresh;

    BridgeWebView webView;
    private EmptyStateView stateView;
    ImageView loadingImage;
    ImageView placeholderImage;

    View topBar;
    View bottomBar;
    private View titleBar;
    TextView titleText;
    private TextView pageCountText;
    TextView shareText;
    TextView replyCountText;
    ImageView iconImage;
    View actionContainer;
    private View moreArea;
    private View ownerOnlyArea;
    private View replyArea;
    private ImageButton backButton;
    private ImageButton moreButton;
    private ImageButton nextPageButton;
    private ImageButton prevPageButton;
    private TextView ownerOnlyText;
    private ImageButton ownerOnlyButton;
    private ImageButton replyButton;

    View seekBarContainer;
    private SeekBar pageSeekBar;
    /**
     * Created on the first seek-bar touch and reused afterwards; while it is null,
     * onProgressChanged updates nothing.
     */
    private PopupWindow pageIndicatorPopup;

    AnimationDrawable loadingAnimation;
    private FlowLikeView likeView;

    private com.nineoldandroids.animation.ObjectAnimator barShowAnimator;
    private com.nineoldandroids.animation.ObjectAnimator barHideAnimator;
    private com.nineoldandroids.animation.ObjectAnimator footerHideAnimator;

    private com.nineoldandroids.animation.ObjectAnimator footerShowAnimator;

    private Animation barAnimation;
    com.nineoldandroids.animation.Animator barAnimatorSet;
    com.nineoldandroids.animation.Animator footerAnimatorSet;

    Animation secondaryAnimation;

    private String categoryId;

    private ForumNote note;
    private LongForumNote longNote;

    private int noteId;
    /**
     * String form of noteId, passed to ForumModule and to the reply launchers.
     */
    private String noteIdText;

    private ReaderSettings appSettings;

    SplashSettings accountManager;

    private NotePageLoader noteActions;

    /**
     * True only when the "constant_data" extra parses as Boolean true; it decides which note
     * object onOptionsOpened converts.
     */
    private boolean isLongNote = false;

    /**
     * Answered once in onActivityResult when the imageRequestCode result arrives, then set to
     * null.
     */
    ValueCallback<Uri> fileUploadCallback;

    private NoteSettingsPopup settingsPopup;

    NoteContentPresenter pageController;

    /**
     * Built by the presenter in onCreate; while it is null, onSettingsUpdated skips the
     * marked-floor check.
     */
    private ForumNotePageList pageList;

    /**
     * Request code compared in onActivityResult to route a picked file to fileUploadCallback.
     */
    int imageRequestCode = 0;

    /**
     * Display density from initServices; jumpToFloor divides floorIndexY by it.
     */
    private float density;

    /**
     * Daemon timer that runs the delayed scroll task; cancelled and nulled in onDestroy, after
     * which scheduleScrollTask does nothing.
     */
    private Timer timer;
    /**
     * Kept only so that a newer scheduleScrollTask call can cancel the pending one.
     */
    private NoteRefreshTask scrollTask;

    /**
     * The same SettingsManager lookup as appSettings, cast to AdSwitches and queried for night
     * mode.
     */
    AdSwitches nightModeSetting;

    /**
     * Unscaled vertical offset of the current floor, set from NotePageDao and onFavoriteChanged
     * and read by jumpToFloor and exitWebView.
     */
    int floorIndexY;

    @Override
    public void onShare(String script) {
        // A pull-up page load ends here, so the spinner is stopped before the content is replaced.
        if (pullToRefresh.isRefreshing()) {
            pullToRefresh.onRefreshComplete();
        }

        if (script != null && !script.isEmpty()) {
            // The base URL points into the app assets, so relative references in the generated
            // HTML resolve to bundled files; a null or empty script leaves the current page in
            // place.
            webView.loadDataWithBaseURL("file:///android_asset/", script, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onDownloadLink(String pictureUrl) {

        // Calls the page's "updatePic" bridge handler with the URL, and PicUpdateCallback receives
        // the page's reply.
        webView.callHandler("updatePic", // js的name
                pictureUrl, // 传回去的数据
                new PicUpdateCallback(this));
    }

    public void onEventMainThread(PicUpdateEvent event) {

        // Picture events take the same path as onDownloadLink.
        onDownloadLink(event.getUrl());
    }

    @Override
    protected void updateTheme() {
        // Super runs first, then the native bars, the seek container and the loading image are
        // recoloured for the current theme.
        super.updateTheme();

        topBar.setBackgroundColor(getResources().getColor(ThemeResources.getTopBarColorRes(this)));

        titleBar.setBackgroundColor(ThemeResources.getTitleBarColor(this));

        bottomBar.setBackgroundColor(getResources().getColor(ThemeResources.getBottomBarColorRes(this)));

        seekBarContainer.setBackgroundColor(getResources().getColor(ThemeResources.getBottomBarColorRes(this)));

        loadingImage.setBackgroundResource(ThemeResources.getLoadingDrawableRes(this));

        // The title frame inside the top bar has its own themed background, so it is set
        // separately.
        View titleFrame = topBar.findViewById(R.id.title_parent);
        titleFrame.setBackgroundResource(ThemeResources.getTitleFrameBackgroundRes(this));

        stateView.applyTheme();
    }

    @Override
    public void onEventMainThread(ToggleHolder holder) {

        Logger.debug(TAG, "zzzz onEventMainThread = " + holder);

        // Native views are rethemed before the page script switches its skin, and a null setting
        // counts as day mode.
        updateTheme();

        if (nightModeSetting != null && nightModeSetting.isNightMode()) {
            applyNightMode(true);
        } else {
            applyNightMode(false);
        }

        super.onEventMainThread(holder);
    }

    @Override
    public void onEntityAdded(ApiResult clientRecvObject) {

        // The animation is stopped and dropped so later calls skip it; the loading image is hidden
        // for every code, success included.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        loadingImage.setVisibility(View.GONE);

        Logger.debug(TAG, "zzzz clientRecvObject.getErrorCode() = " + clientRecvObject.getErrorCode());

        // Only these three codes change the screen, and each hides the web content and shows one
        // state panel. Going by the log texts, 61 (note missing) shows the refreshing panel, 10005
        // (offline with no cache) shows retry, and 10008 (no data) shows the empty panel; any
        // other code leaves the web view as it is.
        switch (clientRecvObject.getErrorCode()) {
        case 61:
            // 帖子不存在
            Logger.debug(TAG, "zzzz error = 帖子不存在");
            pullToRefresh.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            stateView.showRefreshing(true);
            break;
        case 10005:
            Logger.debug(TAG, "zzzz error = 断网界面 而且没有缓存");
            pullToRefresh.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            stateView.showRetry(true);
            break;
        case 10008:
            Logger.debug(TAG, "zzzz error = 有网但是没有数据");
            pullToRefresh.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            stateView.showEmpty(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageRangeSelected(int pageIndex, int pageCount) {

        pageCountText.setText(getString(R.string.page_count_label, pageIndex, pageCount));

        // Previous is disabled on page 1 and next on the last page, so a single-page thread
        // disables both.
        if (pageIndex == 1) {
            prevPageButton.setEnabled(false);
        } else {
            prevPageButton.setEnabled(true);
        }

        if (pageIndex == pageCount) {
            nextPageButton.setEnabled(false);
        } else {
            nextPageButton.setEnabled(true);
        }

        // Seek-bar progress is zero-based. With 5 pages the max is 4, and progress 2 stands for
        // page 3.
        pageSeekBar.setMax(pageCount - 1);
    }

    @Override
    public void onCopyLink(String url, String replyId) {

        // The "data" placeholder is replaced by an id string. For example, url "12" and replyId
        // "34" give javascript:showAgreeAnimated('activeAmplify_12_34').
        String jsUrlFormat = "javascript:showAgreeAnimated('data')";
        String replaceStr = "activeAmplify_" + url + "_" + replyId;
        jsUrlFormat = jsUrlFormat.replace("data", replaceStr);

        Logger.debug(TAG, "zzzz onAgreeButtonClick JsUrl = " + jsUrlFormat);

        webView.loadUrl(jsUrlFormat);
    }

    @Override
    public void onOwnerOnlyChanged(boolean visibility) {

        Logger.debug(TAG, "zzzz inVisibleBars show = " + visibility);

        // True hides the controls with INVISIBLE, so their layout space is kept, and switches both
        // bar backgrounds to the hidden colour; the bar containers themselves stay visible.
        if (visibility) {
            backButton.setVisibility(View.INVISIBLE);
            ownerOnlyText.setVisibility(View.INVISIBLE);
            ownerOnlyButton.setVisibility(View.INVISIBLE);
            View titleFrame = topBar.findViewById(R.id.title_parent);
            titleFrame.setVisibility(View.INVISIBLE);
            topBar.setBackgroundColor(getResources().getColor(ThemeResources.getHiddenBarColorRes(this)));
            replyButton.setVisibility(View.INVISIBLE);
            prevPageButton.setVisibility(View.INVISIBLE);
            pageCountText.setVisibility(View.INVISIBLE);
            nextPageButton.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            bottomBar.setBackgroundColor(getResources().getColor(ThemeResources.getHiddenBarColorRes(this)));

            // One-time hint: the toast shows only while the "inVisibleBars" flag is set, and the
            // flag is then cleared.
            if (accountManager.hasFlag("inVisibleBars")) {
                UiHelper.showToastResId(this, R.string.swipe_to_exit);
                accountManager.setFlag("inVisibleBars", false);
            }

        } else {

            // Restoring also forces both bar containers VISIBLE, which the hiding branch never
            // changes.
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);

            backButton.setVisibility(View.VISIBLE);
            ownerOnlyText.setVisibility(View.VISIBLE);
            ownerOnlyButton.setVisibility(View.VISIBLE);
            View titleFrame = topBar.findViewById(R.id.title_parent);
            titleFrame.setVisibility(View.VISIBLE);
            replyButton.setVisibility(View.VISIBLE);
            prevPageButton.setVisibility(View.VISIBLE);
            pageCountText.setVisibility(View.VISIBLE);
            nextPageButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            topBar.setBackgroundColor(getResources().getColor(ThemeResources.getTopBarColorRes(this)));
            bottomBar.setBackgroundColor(getResources().getColor(ThemeResources.getBottomBarColorRes(this)));
        }
    }

    @Override
    public void onReply(String url) {}

    @Override
    public void onRefresh() {}

    @Override
    public void onLoadMore() {

        // A load-more callback from the presenter plays the floating like animation instead of
        // loading anything.
        playLikeAnimator();
    }

    @Override
    public void onFavoriteChanged(int floorIndex) {

        Logger.debug(TAG, "zzzz setFloorIndexToY Y =" + floorIndex);
        // Stored unscaled; jumpToFloor divides it by density, and exitWebView passes it to the
        // presenter.
        this.floorIndexY = floorIndex;
    }

    @Override
    public void onDataSetChanged() {

        // Ends the pull-to-refresh spinner that a pull-up page request started.
        pullToRefresh.onRefreshComplete();
    }

    private void jumpToFloor() {

        String jsUrlFormat = "javascript:jumpToFloorXByY(offset)";
        // The stored offset is divided by the screen density and the result is cut down to an int
        // before it goes to the page script. For example, 900 at density 3.0 passes 300, and 900
        // at density 2.75 passes 327.
        String replaceStr = String.valueOf((int) (floorIndexY / density));
        jsUrlFormat = jsUrlFormat.replace("offset", replaceStr);

        Logger.debug(TAG, "zzzz jumpToFloorXByY JsUrl = " + jsUrlFormat);

        webView.loadUrl(jsUrlFormat);
    }

    @Override
    public void onOptionsOpened() {

        // Long notes convert through the LongForumNote object. The note field aliases it too, but
        // the typed longNote is what gets passed here.
        DownloadBo task;
        if (isLongNote) {
            task = EntityConverter.toDownloadBo(longNote);
        } else {
            task = EntityConverter.toDownloadBo(note);
        }

        // A fresh ConfigPreferences is created for each download request.
        ConfigPreferences preferences = new ConfigPreferences(this);
        DownloadController.downloadOffline(this, preferences, task);
    }

    @Override
    public void onNightModeToggled(boolean checked) {

        // Checked loads through loadNotePage and unchecked through loadNoteThread, both with the
        // shared page list.
        if (checked) {
            noteActions.loadNotePage(pageList);
        } else {
            noteActions.loadNoteThread(pageList);
        }
    }

    @Override
    public void onSettingsUpdated() {

        // Needs a logged-in user and a built page list; because onResume calls this, the check
        // reruns on every return to the screen.
        if (UserSession.isLoggedIn(accountManager) && pageList != null) {
            noteActions.checkMarkedFloor(pageList);
        }
    }

    public void updateOwnerOnlyButton(boolean checked) {
        // The button image follows the flag passed in, normally the presenter's current owner-only
        // state.
        if (checked) {
            ownerOnlyButton.setBackgroundResource(ThemeResources.getOwnerOnlyButtonRes(true));
        } else {
            ownerOnlyButton.setBackgroundResource(ThemeResources.getOwnerOnlyButtonRes(false));
        }
    }

    @Override
    public void onReload() {

        // The cache is cleared and all three state panels are hidden before the current page is
        // requested again with true.
        if (webView != null) {
            webView.clearCache(true);
        }

        if (stateView != null) {
            stateView.showRefreshing(false);
            stateView.showEmpty(false);
            stateView.showRetry(false);
        }

        pullToRefresh.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);

        pageController.loadNotePage(pageController.getPageIndex(), true);
    }

    public boolean isOwnerOnly() {
        // Reports false while no presenter exists.
        return pageController != null ? pageController.isOwnerOnly() : false;
    }

    public void setOwnerOnly(boolean ownerOnly) {
        // Does nothing until the presenter exists.
        if (pageController != null) {
            pageController.setOwnerOnly(ownerOnly);
        }
    }

    @Override
    public void onFontSizeChanged(int fontSizeIndex) {

        // Indexes 1 to 4 map to s, m, l and xl. Any other value, including the 0 that
        // currentFontSizeIndex can return, sends nothing.
        switch (fontSizeIndex) {
        case 1:
            Logger.debug(TAG, "zzzz setFontSize s");
            webView.loadUrl("javascript:changeFontSize('s')");
            break;
        case 2:
            Logger.debug(TAG, "zzzz setFontSize m");
            webView.loadUrl("javascript:changeFontSize('m')");
            break;
        case 3:
            Logger.debug(TAG, "zzzz setFontSize l");
            webView.loadUrl("javascript:changeFontSize('l')");
            break;
        case 4:
            Logger.debug(TAG, "zzzz setFontSize l");
            webView.loadUrl("javascript:changeFontSize('xl')");
            break;
        default:
            break;
        }

    }

    public void applyNightMode(boolean nightMode) {

        if (nightMode) {
            // The page gets the class 'skin-night' for night mode or an empty string to clear it.
            webView.loadUrl("javascript:nightModeChange('skin-night')");
        } else {
            webView.loadUrl("javascript:nightModeChange('')");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // On KitKat and later the status bar is made translucent before the layout is set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.note_activity_main);
        // Order matters: setupWebView and initAnimators use views that bindViews finds, and the
        // presenter below needs the settings from initServices.
        bindViews();
        initServices();
        setupWebView();

        initAnimators();

        if (getIntent() != null) {

            String isLongNoteStr = getIntent().getStringExtra("constant_data");
            // Boolean(String) is true only for "true" in any case, so a missing extra gives false.
            isLongNote = new Boolean(isLongNoteStr);

            if (isLongNote) {
                longNote = (LongForumNote) getIntent().getSerializableExtra("constant_entity");
                // note aliases longNote, so later code that reads note works for both kinds.
                note = longNote;
            } else {
                note = (ForumNote) parseNoteFromIntent();
            }

            // With no note from the extras or the URI the activity finishes, and the return skips
            // all presenter setup.
            if (note == null) {
                finish();
                return;
            }

            categoryId = note.getCategoryId();
            noteId = note.getNoteId();
            noteIdText = String.valueOf(noteId);

            pageController = new NoteContentPresenter(this, appSettings, accountManager, note, this);
            // Must follow the presenter's creation because it calls loadNotePage; it may also set
            // floorIndexY from the stored position.
            restoreReadingPosition();

            pageList = pageController.createNotePageList(note);
            // noteActions is created only here and is later used by the night-mode toggle and the
            // marked-floor check.
            noteActions = new NotePageLoader(this, note, accountManager);

        }
    }

    @Override
    protected void onResume() {

        // The theme is reapplied and the marked-floor check rerun on each resume, before
        // super.onResume.
        updateTheme();

        onSettingsUpdated();
        super.onResume();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void bindViews() {

        pullToRefresh = (PullToRefreshWebView2) findViewById(R.id.webview);
        pullToRefresh.setOnRefreshListener(this);
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        webView = pullToRefresh.getRefreshableView();
        webView.setVerticalScrollbarOverlay(true);
        webView.setOnTouchListener(this);
        // Scroll changes go to NoteScrollListener, and touches go to onTouch.
        webView.setOnScrollChangedCallback(new NoteScrollListener(this));

        // The raw view is wrapped in EmptyStateView, and its content stays hidden until
        // onEntityAdded shows a panel.
        View stateView = findViewById(R.id.empty_state);
        this.stateView = new EmptyStateView(this, stateView);
        this.stateView.setContentVisible(false);

        loadingImage = (ImageView) findViewById(R.id.loading_progress);

        placeholderImage = (ImageView) findViewById(R.id.placeholder);
        placeholderImage.setVisibility(View.GONE);

        topBar = findViewById(R.id.top_bar);

        titleBar = findViewById(R.id.title_bar);

        bottomBar = findViewById(R.id.bottom_bar);

        replyArea = findViewById(R.id.reply_frame);
        moreArea = findViewById(R.id.more_frame);
        // The frames get the click listener as well as the buttons inside them, and onClick lets
        // each frame case fall through to its button.
        moreArea.setOnClickListener(this);
        replyArea.setOnClickListener(this);

        loadingImage.setBackgroundResource(ThemeResources.getLoadingDrawableRes(this));

        titleText = (TextView) findViewById(R.id.cagegory_text);
        titleText.setTextColor(getResources().getColor(ThemeResources.getTextColorRes(this)));

        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        ownerOnlyArea = findViewById(R.id.owner_only_button_frame);

        ownerOnlyArea.setOnClickListener(this);

        ownerOnlyText = (TextView) findViewById(R.id.owner_only_text);
        ownerOnlyText.setOnClickListener(this);

        ownerOnlyButton = (ImageButton) findViewById(R.id.owner_only_button);
        ownerOnlyButton.setOnClickListener(this);

        replyButton = (ImageButton) findViewById(R.id.reply_button);
        replyButton.setOnClickListener(this);

        actionContainer = findViewById(R.id.action_container);
        iconImage = (ImageView) findViewById(R.id.icon_button);
        actionContainer.setOnClickListener(this);

        likeView = (FlowLikeView) findViewById(R.id.like);

        replyCountText = (TextView) findViewById(R.id.reply_label);
        shareText = (TextView) findViewById(R.id.share_label);

        moreButton = (ImageButton) findViewById(R.id.more_button);
        moreButton.setOnClickListener(this);

        prevPageButton = (ImageButton) findViewById(R.id.prev_page_button);
        prevPageButton.setOnClickListener(this);


        nextPageButton = (ImageButton) findViewById(R.id.next_page_button);
        nextPageButton.setOnClickListener(this);


        pageCountText = (TextView) findViewById(R.id.page_count_text);
        pageCountText.setOnClickListener(this);

        seekBarContainer = findViewById(R.id.page_seek_container);
        pageSeekBar = (SeekBar) findViewById(R.id.page_seek_bar);
        pageSeekBar.setOnSeekBarChangeListener(this);

        barAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_bar);
        barAnimation.setAnimationListener(new NoteAnimationListener(this));

        // The background must be an AnimationDrawable; it starts now and is stopped in
        // onEntityAdded.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
    }

    private void setupWebView() {

        webView.setWebViewClient(new NoteWebClient(this, webView));

        webView.setDefaultHandler(new LazyLoadImgHandler(this));

        webView.getSettings().setDomStorageEnabled(true);

        // The cache mode is chosen once, at setup. Offline it serves cached content whatever its
        // age; online it uses the default policy.
        if (!UiHelper.isNetworkAvailable(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only the page seek bar is handled; the popup shows progress + 1, which is the page
        // number.
        switch (seekBar.getId()) {
        case R.id.page_seek_bar:
            if (pageIndicatorPopup != null) {
                TextView textView = (TextView) pageIndicatorPopup.getContentView().findViewById(R.id.text);
                textView.setText(getString(R.string.go_to_page, progress + 1));
                pageIndicatorPopup.update();
            }
            break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        switch (seekBar.getId()) {
        case R.id.page_seek_bar: {
            if (pageIndicatorPopup == null) {
                // The popup is neither focusable nor touchable, so it never takes the drag away
                // from the seek bar.
                View popupView = LayoutInflater.from(this).inflate(R.layout.note_page_indicator, null);
                pageIndicatorPopup = new PopupWindow(popupView, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                pageIndicatorPopup.setFocusable(false);
                pageIndicatorPopup.setTouchable(false);
                pageIndicatorPopup.setOutsideTouchable(false);
                pageIndicatorPopup.setBackgroundDrawable(new ColorDrawable());
            }

            // 112dp converted to pixels is the popup's offset up from the bottom of the window.
            int dp = UiHelper.dpToPx(this, 112);
            TextView textView = (TextView) pageIndicatorPopup.getContentView().findViewById(R.id.text);

            // The page shown is clamped to the page count; for example, progress 9 with 8 pages
            // shows 8. Without a presenter pageSize stays 0 and no clamping happens.
            int pageNo = seekBar.getProgress() + 1;
            int pageSize = 0;
            if (pageController != null) {
                pageSize = pageController.getPageSize();

                if (pageNo >= pageSize) {
                    pageNo = pageSize;
                }
            }

            textView.setText(getString(R.string.go_to_page, pageNo));

            pageIndicatorPopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dp);
            break;
        }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        switch (seekBar.getId()) {
        case R.id.page_seek_bar: {
            // Releasing hides the popup and the seek container before any page is loaded.
            if (pageIndicatorPopup != null && pageIndicatorPopup.isShowing()) {
                pageIndicatorPopup.dismiss();
            }
            seekBarContainer.setVisibility(View.GONE);
            int pageNo = seekBar.getProgress() + 1;
            if (pageController != null) {
                int pageSize = pageController.getPageSize();
                int currentPageIndex = pageController.getPageIndex();
                // A load happens only for a page within range that differs from the current one,
                // so releasing on the current page does nothing.
                if (pageNo <= pageSize && pageNo != currentPageIndex) {
                    pageController.loadNotePage(pageNo, true);
                }
            }
            break;
        }
        }
    }

    /**
     * Left empty because the container only pulls from the end.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<BridgeWebView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<BridgeWebView> refreshView) {

        if (pageController != null) {
            Logger.debug(TAG, "zzzz onPullUpToRefresh");
            int nowPageIndex = pageController.getPageIndex();

            // On the last page the next index exceeds the count (for example, page 5 of 5 asks for
            // 6), so a toast shows and the spinner stops here. Otherwise the next page loads with
            // false, and onDataSetChanged or onShare stops the spinner.
            if (nowPageIndex + 1 > pageController.getPageSize()) {
                Toast.makeText(this, R.string.tips_exceed_last_page, Toast.LENGTH_SHORT).show();
                pullToRefresh.onRefreshComplete();
            } else {
                pageController.loadNotePage(nowPageIndex + 1, false);
            }
        } else {
            // Without a presenter there is nothing to load, so the spinner is ended at once.
            pullToRefresh.onRefreshComplete();
        }
    }

    public void scheduleScrollTask() {

        // Debounce: each call cancels the pending task and schedules a new one after 200ms, so of
        // several calls within 200ms only the last runs. A new instance is needed because a
        // cancelled TimerTask cannot be scheduled again.
        if (timer != null) {
            if (scrollTask != null) {
                scrollTask.cancel();
            }

            scrollTask = new NoteRefreshTask(this);

            timer.schedule(scrollTask, 200L);
        }
    }

    final void refreshPage() {

        // Reapplies the stored font size and the night skin to the page, then scrolls to the saved
        // floor offset.
        onFontSizeChanged(currentFontSizeIndex());

        if (nightModeSetting != null && nightModeSetting.isNightMode()) {
            applyNightMode(true);
        } else {
            applyNightMode(false);
        }

        jumpToFloor();
    }

    private void initServices() {

        // ConfigPreferences is held as SplashSettings and serves the login and hint-flag checks.
        accountManager = new ConfigPreferences(this);

        appSettings = SettingsManager.getSettings(this);

        nightModeSetting = (AdSwitches) SettingsManager.getSettings(this);

        // Passing true makes the timer thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);

        density = getResources().getDisplayMetrics().density;
    }

    private void restoreReadingPosition() {

        // The saved position is looked up by category and note id.
        NotePageInfo info = NotePageDao.queryPageInfo(this, categoryId, noteId);

        if (info != null) {
            int pageNo = info.getPageIndex();
            // The stored step index becomes floorIndexY, which is later scrolled to and saved
            // again on exit.
            floorIndexY = info.getStepIndex();

            pageController.loadNotePage(pageNo, false);
        } else {
            pageController.loadNotePage(1, false);
        }
    }

    private Entity parseNoteFromIntent() {
        // Serialized extras come first; the URI is parsed only when they are missing.
        Entity note = (Entity) getIntent().getSerializableExtra("constant_entity");
        if (note == null) {
            Uri uri = getIntent().getData();
            Logger.debug(TAG, "zzzz uri =" + uri);
            try {

                // Any exception in this block, such as a null URI or a non-numeric replyId or
                // stepIndex, makes the method return null, and onCreate then finishes.
                String categoryId = uri.getQueryParameter("categoryId");
                String noteId = uri.getQueryParameter("noteId");

                int pageNo = 1;
                try {
                    pageNo = Integer.parseInt(uri.getQueryParameter("pageNo"));
                } catch (Exception ex) {
                }

                // categoryId and a digits-only noteId are required; without them there is no note.
                if (null == categoryId || null == noteId || !TextUtils.isDigitsOnly(noteId)) {
                    return null;
                }

                ForumNote post = new ForumNote();
                note = post;
                post.setCategoryId(categoryId);
                post.setNoteId(Integer.parseInt(noteId));

                String floorId = uri.getQueryParameter("stepIndex");

                String replayId = uri.getQueryParameter("replyId");
                // The optional replyId and stepIndex are stored as the post's mark ids.
                if (replayId != null) {
                    post.setMarkResId(Integer.parseInt(replayId));
                }

                if (floorId != null) {
                    post.setMarkFloorId(Integer.parseInt(floorId));
                }

            } catch (Exception ex) {
                note = null;
                return null;
            }

        }
        return note;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch outside the page count text hides the seek bar. Returning false lets the web
        // view still handle the touch.
        if (v.getId() != R.id.page_count_text) {
            hideSeekBar();
        }

        return false;
    }

    /**
     * Cancels the timer and tears down the web view, whichever way the activity ends.
     */
    @Override
    protected void onDestroy() {

        // Cancelling drops any pending scroll task and ends the timer thread, and the null stops
        // later scheduling.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        try {
            if (webView != null) {
                // The view is hidden and detached before destroy. Throwable is caught so that
                // super.onDestroy always runs.
                webView.setVisibility(View.GONE);
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public void onEventMainThread(NoteContentItem holder) {

        int floorIndex = holder.getIndex();
        NoteContent event = holder.getNoteContent();

        // The presenter's floor model is updated before the page is told about the new comments.
        pageController.updateFloorEntities(floorIndex, event.getCommentCount(), event.getCommentList());

        JSONObject json = new JSONObject();

        try {
            json.put("floorIndex", floorIndex);
            json.put("commentCount", event.getCommentCount());
            String commentHtml = pageController.buildCommentsHtml(floorIndex, event);
            // URLEncoder.encode(String) form-encodes with the platform default charset, turning
            // spaces into '+', so the page script must decode it.
            commentHtml = URLEncoder.encode(commentHtml);
            json.put("commentHtml", commentHtml);
        } catch (JSONException e) {
            // A JSON failure is only printed, and whatever fields were already put are still sent.
            e.printStackTrace();
        }

        // The page's "updateNoteComment" handler receives the JSON text, and CommentUpdateCallback
        // receives its reply.
        webView.callHandler("updateNoteComment", // js的name
                json.toString(), // 传回去的数据
                new CommentUpdateCallback(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed through exitWebView, which returns true; only if it throws does
        // the key fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                return exitWebView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        // Each handled branch sets featureName, which the analytics event at the end reports.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String featureName = null;

        int id = v.getId();

        // Any click other than the page count hides the seek bar first.
        if (id != R.id.page_count_text) {
            hideSeekBar();
        }

        switch (id) {
        case R.id.back_button:
            exitWebView();

            overridePendingTransition(0, R.anim.slide_down_out);

            featureName = "顶部导航-返回-按钮";
            break;

        case R.id.page_count_text:
            // Toggles the seek bar. When it is shown, progress is set to the current page minus 1,
            // and only if that page is at least 1.
            if (seekBarContainer.getVisibility() == View.GONE) {
                if (pageController != null) {
                    int pageIndex = pageController.getPageIndex();

                    if (pageIndex >= 1) {
                        pageSeekBar.setProgress(pageIndex - 1);
                        seekBarContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                seekBarContainer.setVisibility(View.GONE);
            }

            featureName = "底部导航-页码-按钮";
            break;

        case R.id.prev_page_button:
            int curPageIndex = pageController.getPageIndex();
            int pageSize = pageController.getPageSize();

            Logger.debug(TAG, "zzzz samtest==>>>>curPageIndex === " + curPageIndex + "; pageSize = " + pageSize);
            int pageIndex = curPageIndex - 1;
            // On page 1 a toast shows and the method returns, so no analytics event is sent.
            if (pageIndex < 1) {
                UiHelper.showToastResId(this, R.string.tips_in_first_page);
                return;
            } else {
                pageController.loadNotePage(pageIndex, true);
            }

            featureName = "底部导航-上一页-按钮";
            break;

        case R.id.next_page_button:
            int nowPageIndex = pageController.getPageIndex();
            int _pageSize = pageController.getPageSize();

            Logger.debug(TAG, "zzzz samtest==>>>>curPageIndex === " + nowPageIndex + "; pageSize = " + _pageSize);
            int nextPageIndex = nowPageIndex + 1;

            // Past the last page the method likewise shows a toast and returns without an
            // analytics event.
            if (nextPageIndex > _pageSize) {
                UiHelper.showToastResId(this, R.string.tips_in_last_page);
                return;
            } else {
                pageController.loadNotePage(nextPageIndex, true);
            }

            featureName = "底部导航-下一页-按钮";
            break;

        // The empty block falls through to the reply_button case, so the frame and the button act
        // alike.
        case R.id.reply_frame: {

        }
        case R.id.reply_button: {
            // When not logged in, a toast shows and then account management opens if stored users
            // exist, else login, both with request code 2; onActivityResult opens the reply screen
            // after an OK result.
            if (!UserSession.isLoggedIn(accountManager)) {
                UiHelper.showFormattedToast(this, R.string.please_login, new Object[] { 1 });
                List<UserStoreBo> userList = UserStorage.loadAllUsers(this);
                if (userList != null && userList.size() > 0) {
                    startActivityForResult(new Intent(this, AccountManagementActivity.class), 2);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 2);
                }
            } else {
                ForumModule module = new ForumModule(noteIdText, categoryId);
                ActivityLauncher.startReplyForResult(this, module, categoryId, noteIdText);
            }

            featureName = "底部导航-回复-按钮";
            break;
        }

        // Falls through so the frame opens the same menu as the button.
        case R.id.more_frame: {

        }
        case R.id.more_button:
            // A new popup is built on each tap.
            showMoreMenu();

            featureName = "底部导航-更多-按钮";
            break;

        case R.id.owner_only_button_frame:
        case R.id.owner_only_text:
        case R.id.owner_only_button:
            Logger.debug(TAG, "zzzz getOwnerOnly()=" + isOwnerOnly());
            // Flips the presenter's flag, then redraws the button from the new value.
            setOwnerOnly(!isOwnerOnly());
            updateOwnerOnlyButton(isOwnerOnly());

            featureName = "顶部导航-只看楼主-按钮";
            break;
        }

        // Sent for every click that doesn't return early; ids without a case, such as
        // action_container, report a null feature name.
        hashMap.put("FeatureButtonName", featureName);
        MobclickAgent.onEvent(this, "NoteContentFeatureButtonClick", hashMap);
    }

    private void playLikeAnimator() {

        if (likeView != null) {
            likeView.addLikeView();
        }
    }

    private void showMoreMenu() {

        // The popup is kept in a field so OptionalFlag events can update the one that is open.
        settingsPopup = new NoteSettingsPopup(this, note, 0, this);

        settingsPopup.showDialog();
    }

    public void onEventMainThread(OptionalFlag event) {

        // Only explicit flag events reach the popup.
        if (event.getExplicit()) {
            Logger.debug(TAG, "zzzz event.isMark() = " + event.getFlag());
            if (settingsPopup != null) {
                settingsPopup.setNightMode(event.getFlag());
            }
        }
    }

    public void onEventMainThread(PictureModeHolder event) {
        Logger.debug(TAG, "zzzz event = " + event);
        // A picture-mode change reloads the current page.
        onReload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A file chooser result passes the picked Uri, or null when cancelled or without data,
        // then clears the callback so it is answered only once.
        if (requestCode == imageRequestCode) {
            if (fileUploadCallback == null) {
                return;
            }

            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();

            fileUploadCallback.onReceiveValue(result);
            fileUploadCallback = null;
        }

        // The remaining request codes act only on RESULT_OK.
        if (resultCode == RESULT_OK) {

            // Code 2 returns from login or account management, and replying continues.
            if (requestCode == 2) {
                ForumModule module = new ForumModule(noteIdText, categoryId);
                ActivityLauncher.startReplyForResult(this, module, categoryId, noteIdText);
            } else if (requestCode == 3) {
                int currentPageIndex = pageController.getPageIndex();
                int pageSize = pageController.getPageSize();

                // Code 3 reloads only when the reader is on the last page.
                if (currentPageIndex == pageSize) {
                    onReload();
                }

            } else if (requestCode == 4) {
                // Code 4 takes the floor content from the result and opens the comment reply
                // screen for it.
                if (intent != null) {
                    NoteContent floor = (NoteContent) intent.getSerializableExtra("constant_content");

                    ForumModule module = new ForumModule(noteIdText, categoryId);

                    ActivityLauncher.startCommentReply(this, module, categoryId, noteIdText, floor);
                }

            } else if (requestCode == 5) {
            } else if (requestCode == 6) {
                if (intent != null && pageController != null) {
                    NoteContent floor = (NoteContent) intent.getSerializableExtra("constant_content");
                    // Code 6 reads the like or unlike choice, 0 when absent, and applies it to the
                    // floor through the presenter.
                    int agreeOrUnparse = intent.getIntExtra("constant_like_or_unlike", 0);
                    pageController.agreeFloor(this, floor, agreeOrUnparse);
                }

            }

        }

        // Every result, whatever its code, is also passed to the Tencent SDK with a share
        // listener.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, intent, new NoteShareListener(this));

    }

    private void hideSeekBar() {

        // Hides the seek bar only when it is currently visible.
        if (seekBarContainer != null && seekBarContainer.getVisibility() == View.VISIBLE) {
            seekBarContainer.setVisibility(View.GONE);
        }
    }

    private int currentFontSizeIndex() {
        // -1 marks that no entry matched exactly.
        int position = -1;
        String[] entryValues = getResources().getStringArray(R.array.entry_dialog_font_size_values);
        int curFontSize = SettingsManager.getSettings(this).getNoteFontSize();

        // An exact match returns its one-based position; for example, a size equal to the third
        // entry gives 3.
        for (int i = 0; i < entryValues.length; i++) {
            if (curFontSize == Integer.parseInt(entryValues[i])) {
                position = i;
                break;
            }
        }

        // Without an exact match, the first entry smaller than the stored size wins and its index
        // + 1 is returned; for example, with values {12, 16, 20} and size 14 the result is 1. If
        // no entry is smaller, position stays -1 and the method returns 0.
        if (position < 0) {
            for (int i = 0; i < entryValues.length; i++) {
                if (curFontSize > Integer.parseInt(entryValues[i])) {
                    return i + 1;
                }
            }
        }

        return position + 1;
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        // 97dp in pixels is how far the hide animators move a bar; the show animators return it to
        // 0, and each runs 250ms with its own listener.
        float translationY = UiHelper.dpToPx(this, 97);

        // 底部栏隐藏
        footerHideAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bottomBar, "translationY", new float[] { translationY });
        footerHideAnimator.addListener(new BottomBarHideListener(this));
        footerHideAnimator.setDuration(250);

        // 底部栏显示
        footerShowAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bottomBar, "translationY", new float[] { 0 });
        footerShowAnimator.addListener(new BottomBarShowListener(this));
        footerShowAnimator.setDuration(250);

        // 顶部栏隐藏
        barHideAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(topBar, "translationY", new float[] { translationY });
        barHideAnimator.addListener(new TopBarHideListener(this));
        barHideAnimator.setDuration(250);

        // 顶部栏显示
        barShowAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(topBar, "translationY", new float[] { 0 });
        barShowAnimator.addListener(new NoteClearListener(this));
        barShowAnimator.setDuration(250);
    }

    private boolean exitWebView() {

         // The current floor offset goes to the presenter before the web view is torn down.
         if (pageController != null) {
             pageController.onPageFinished(floorIndexY, 0);
         }


        try {
            if (webView != null) {
                // Cache and history are cleared, the view is detached and destroyed, and the
                // activity finishes.
                webView.clearCache(true);
                webView.clearHistory();

                webView.setVisibility(View.GONE);

                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }

                webView.destroy();
            }

            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always true, even after a printed exception, so the back key is always consumed.
        return true;
    }
}
