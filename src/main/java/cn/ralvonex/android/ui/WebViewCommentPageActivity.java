/*
 * Shows one floor of a note and its comment pages in a JS-bridge WebView held by a pull-to-refresh
 * layout. onCreate reads the floor from the intent extras, builds the views and settings objects,
 * then creates a NotePresenter and asks it for page 1. The presenter answers through the
 * NoteContentCallback methods: onShare loads a whole HTML document, and onReply appends one more
 * comment page through the page script addMoreComments. Pulling up from the end asks for the next
 * page until the presenter's current page reaches its page count. Like and reply need a logged-in
 * session; otherwise the user goes to an account or login screen, and onActivityResult replays the
 * action for request codes 4 and 6 and updates the comment count for code 5. Font size and night
 * mode come from the app settings and are pushed into the page with javascript: URLs.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.note.NoteContentCallback;
import cn.ralvonex.android.note.NotePresenter;
import cn.ralvonex.android.pulltorefresh.OnPullRefreshListener;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase.Mode;
import cn.ralvonex.android.pulltorefresh.extras.PullToRefreshWebView2;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.FlowLikeView;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentItem;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.log.Logger;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.UiHelper;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;

public class WebViewCommentPageActivity extends ActivityBase implements View.OnClickListener, NoteContentCallback,OnPullRefreshListener<BridgeWebView> {
    static final String TAG = WebViewCommentPageActivity.class.getSimpleName();
    /**
     * onActivityResult checks this request code first. While it stays 0, a result with code 0 goes
     * to uploadMessage, which is then cleared so it gets at most one value.
     */
    int fileChooserRequestCode = 0;
    ValueCallback<Uri> uploadMessage;
    private int floorIndex;
    private NoteContent noteContent;
    private String categoryId;
    private int articleId;
    private int lordAuthorId;
    private int pageNum;
    private View headerView;
    private View toolbar;
    private View likeArea;
    private TextView titleView;
    TextView replyCountView;
    private ImageView likeIcon;
    private TextView likeCountView;
    private View bottomBar;
    /**
     * Like state for this activity instance only. It starts false on each launch, so the icon
     * starts with the unliked drawable, and a second tap while logged in shows a toast instead of
     * liking again.
     */
    private boolean liked = false;
    AnimationDrawable loadingAnimation;
    NotePresenter commentPresenter;
    SplashSettings accountHelper;
    private PullToRefreshWebView2 refreshLayout;
    BridgeWebView   webView;
    private ImageButton backButton;
    TextView replyButton;
    private FlowLikeView flowLikeView;
    private int pageCount;
    private ReaderSettings configManager;
    AdSwitches nightModeSource;
    /**
     * Daemon timer, created in initManagers and cancelled and nulled in onDestroy. Its tasks run
     * on the timer's background thread, not the UI thread.
     */
    private Timer timer;
    /**
     * The task most recently scheduled by startLockWindowTimer, kept so the next call can cancel
     * it.
     */
    private DelayedRefreshTask lockWindowTask;
    ImageView loadingImage;
    private String articleIdText;
    /**
     * currentPage and totalPages are copies taken from the presenter just before each has-more
     * decision.
     */
    private int currentPage;
    private int totalPages;
    boolean showComment;

    /**
     * Convenience overload that launches with showComment set to false.
     */
    public static void start(Context context, int lorderId, NoteContent content, String categoryId, int articleId, int floorIndex, int page) {
        start(context, lorderId, content, categoryId, articleId, floorIndex, page, false);
    }

    /**
     * Packs the floor and its position into intent extras, under the same keys that onCreate reads
     * back.
     */
    public static void start(Context context, int lorderId, NoteContent content, String categoryId, int articleId, int floorIndex, int page, boolean showComment) {
        Intent intent = new Intent(context, WebViewCommentPageActivity.class);
        intent.putExtra("lordAuthorId", lorderId);
        intent.putExtra("noteContent", content);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("articleId", articleId);
        intent.putExtra("floorIndex", floorIndex);
        intent.putExtra("pageNum", page);
        intent.putExtra("showComment", showComment);
        context.startActivity(intent);
    }

    /**
     * Extras are read before initViews because it reads the floor number and up count from
     * noteContent. initManagers runs before the presenter is built because accountHelper and
     * configManager are passed into it. pageCount is still 0 when it is handed over, and the first
     * load asks for page 1 whatever the pageNum extra holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from KitKat on, so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_webview_commentpage);
        noteContent = (NoteContent) getIntent().getSerializableExtra("noteContent");
        categoryId = getIntent().getStringExtra("categoryId");
        articleId = getIntent().getIntExtra("articleId", 0);
        lordAuthorId = getIntent().getIntExtra("lordAuthorId", 0);
        floorIndex = getIntent().getIntExtra("floorIndex", 0);
        pageNum = getIntent().getIntExtra("pageNum", 1);
        articleIdText = String.valueOf(articleId);
        showComment = getIntent().getBooleanExtra("showComment", false);

        initViews();
        initManagers();
        initWebView();
        if (getIntent() != null) {
            commentPresenter = new NotePresenter(this, configManager, accountHelper, noteContent, categoryId, articleId, lordAuthorId, floorIndex, pageCount, this);
            commentPresenter.loadNoteContent(1, false);
        }
    }

    /**
     * Takes a complete HTML document from the presenter, closes any running refresh indicator and
     * replaces the page. A null or empty string leaves the current page as it is. The asset base
     * URL lets relative references in the HTML resolve to files in the app's assets folder.
     */
    @Override
    public void onShare(String content) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.onRefreshComplete();
        }
        if( content != null && !content.isEmpty()) {
            webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);
        }
    }

    /**
     * Passes the link to the page's updatePic bridge handler; the reply goes to UpdatePicCallback.
     */
    @Override
    public void onDownloadLink(String link) {
        webView.callHandler("updatePic", link, new UpdatePicCallback(this));
    }

    /**
     * Recolors the native toolbar, header, title, bottom bar and scroll-to-top button. The WebView
     * content is recolored separately through setNightMode.
     */
    @Override
    protected void updateTheme() {
        super.updateTheme();
        toolbar.setBackgroundColor(getResources().getColor(ThemeResources.getToolbarColorRes(this)));
        headerView.setBackgroundColor(ThemeResources.getHeaderColor(this));
        titleView.setTextColor(getResources().getColor(ThemeResources.getTitleTextColorRes(this)));
        bottomBar.setBackgroundColor(getResources().getColor(ThemeResources.getBottomBarColorRes(this)));
        toolbar.findViewById(R.id.scrolltotop).setBackgroundResource(ThemeResources.getScrollTopBackgroundRes(this));
    }

    /**
     * On a settings toggle event, recolors the native views and then tells the page script which
     * skin to use, so both parts of the screen follow the same night-mode flag before the base
     * class handles the event.
     */
    @Override
    public void onEventMainThread(ToggleHolder event) {
        Logger.debug(TAG, "zzzz onEventMainThread = " + event);
        updateTheme();
        if (nightModeSource != null && nightModeSource.isNightMode()) {
            setNightMode(true);
        } else {
            setNightMode(false);
        }
        super.onEventMainThread(event);
    }

    @Override
    public void onCopyLink(String link, String seletor) {
        Logger.debug(TAG, "zzzz onAgreeButtonClick JsUrl = ");
    }

    @Override
    public void onOwnerOnlyChanged(boolean show) {
        Logger.debug(TAG, "zzzz inVisibleBars show = " + show);
    }

    /**
     * The template placeholders are replaced in a fixed order: font size, then the has-more flag,
     * then the escaped comment HTML last. Because the HTML goes in last, comment text that
     * contains the words fontSize or hasMore is never rewritten.
     */
    @Override
    public void onReply(String content) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.onRefreshComplete();
        }
        if( content != null && !content.isEmpty()) {
            currentPage = commentPresenter.getCurrentPage();
            totalPages = commentPresenter.getPageCount();
            String url = "javascript:addMoreComments('html','hasMore','fontSize')";

            int fontSize = getFontSizeIndex();
            // A size index outside 1 to 4 leaves the literal word fontSize in the call.
            switch (fontSize) {
                case 1:
                    url = url.replace("fontSize", "s");
                    break;
                case 2:
                    url = url.replace("fontSize", "m");
                    break;
                case 3:
                    url = url.replace("fontSize", "l");
                    break;
                case 4:
                    url = url.replace("fontSize", "xl");
                    break;
                default: break;
            }

            // Example: on page 3 of 3, 3 + 1 > 3, so hasMore becomes 0; on page 2 of 3 it becomes
            // 1.
            if ((currentPage + 1) > totalPages) {
                url = url.replace("hasMore", "0");
            } else {
                url = url.replace("hasMore", "1");
            }
            // Escaping stops quotes and line breaks in the HTML from ending the single-quoted
            // JavaScript string early.
            url = url.replace("html", escapeJs(content));
            webView.loadUrl(url);
        }
    }

    /**
     * Asks the page, through the hideCommentLoadingMore handler, to remove its loading-more row.
     * It is called when no further page exists.
     */
    @Override
    public void onLoadMore() {
        webView.callHandler("hideCommentLoadingMore", "", new HideLoadingMoreCallback(this));
    }

    @Override
    public void onDataSetChanged() {
        Logger.debug(TAG, "zzzz showFlyAnimation show");
    }

    /**
     * Only closes the refresh indicator; no data is reloaded here.
     */
    @Override
    public void onRefresh() {
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void onPageRangeSelected(int pageNo, int pageCount) {

    }

    @Override
    public void onFavoriteChanged(int fir) {
        Logger.debug(TAG, "zzzz setFloorIndexToY Y =" + fir);
    }

    @Override
    public void onEntityAdded(ApiResult result) {

    }

    /**
     * Maps the 1-based index from getFontSizeIndex to the size codes s, m, l and xl used by the
     * page's changeFontSize. Any other value, such as 0 when no setting matched, sends nothing.
     */
    public void setFontSize(int fontSize) {
        switch (fontSize) {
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
        }
    }

    /**
     * The page changes skin by class name: skin-night for night mode, and an empty string for the
     * default skin.
     */
    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            webView.loadUrl("javascript:nightModeChange('skin-night')");
        } else {
            webView.loadUrl("javascript:nightModeChange('')");
        }
    }

    /**
     * The theme is reapplied on every resume, so settings changed on another screen show up here.
     */
    @Override
    protected void onResume() {
        updateTheme();
        super.onResume();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initViews() {
        refreshLayout = (PullToRefreshWebView2) findViewById(R.id.webview);
        refreshLayout.setOnRefreshListener(this);
        // PULL_FROM_END makes only the pull-up gesture active, and that gesture pages through the
        // comments.
        refreshLayout.setMode(Mode.PULL_FROM_END);
        webView = refreshLayout.getRefreshableView();
        webView.setVerticalScrollbarOverlay(true);
        loadingImage = (ImageView) findViewById(R.id.loadingImage);
        toolbar = findViewById(R.id.toolbar);
        headerView = findViewById(R.id.headView);
        titleView = (TextView) findViewById(R.id.titleview);
        titleView.setText(getString(R.string.floor_body, noteContent.getStepNumber()));
        bottomBar = findViewById(R.id.bottomBar);

        likeCountView = (TextView) findViewById(R.id.likei);
        likeCountView.setText(String.valueOf(noteContent.getUpCount()));

        // The loadingImage background in the layout must be an AnimationDrawable, or this cast
        // throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        replyCountView = (TextView) findViewById(R.id.replybutton);
        replyCountView.setTextColor(getResources().getColor(ThemeResources.getReplyTextColorRes(this)));
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        likeIcon = (ImageView) findViewById(R.id.ilike);
        if (liked) {
            likeIcon.setBackgroundResource(R.drawable.ly_note_like_bring_bg_light);
        } else {
            likeIcon.setBackgroundResource(R.drawable.post_i_like_bg_light);
        }
        likeIcon.setOnClickListener(this);
        likeArea = findViewById(R.id.iv_like_area);
        likeArea.setOnClickListener(this);
        replyButton = (TextView) findViewById(R.id.reply1);
        replyButton.setOnClickListener(this);
        flowLikeView = (FlowLikeView) findViewById(R.id.likeview);
    }

    private void initWebView() {
        // Both the web client and the default bridge handler get a reference to this activity. DOM
        // storage is turned on for the page scripts.
        webView.setWebViewClient(new CommentPageWebClient(this, webView));
        webView.setDefaultHandler(new CommentLazyLoadHandler(this));
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<BridgeWebView> pull) {
    }

    /**
     * Example: on page 2 of 2, 2 + 1 > 2, so the end-of-list toast shows, the indicator closes and
     * the page hides its loading-more row. On page 1 of 2, page 2 is requested instead; onReply
     * and onShare both close a running indicator. If no presenter exists, the indicator just
     * closes.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<BridgeWebView> pull) {
        if (commentPresenter != null) {
            currentPage = commentPresenter.getCurrentPage();
            totalPages = commentPresenter.getPageCount();
            if ((currentPage + 1) > totalPages) {
                Toast.makeText(WebViewCommentPageActivity.this, R.string.pull_to_end, Toast.LENGTH_SHORT).show();
                refreshLayout.onRefreshComplete();
                onLoadMore();
            } else {
                commentPresenter.loadNextPage(commentPresenter.getCurrentPage() + 1, false);
            }
        } else {
            refreshLayout.onRefreshComplete();
        }
    }

    /**
     * Restarts a 200 ms countdown. Any pending task is cancelled and a fresh DelayedRefreshTask is
     * scheduled, so after a burst of calls only the last task runs. Once onDestroy has nulled the
     * timer, calls do nothing.
     */
    public void startLockWindowTimer() {
        Logger.debug(TAG, "zzzz StartLockWindowTimer mTimer = " + timer);
        if (timer != null) {
            if (lockWindowTask != null) {
                lockWindowTask.cancel();
            }
            lockWindowTask = new DelayedRefreshTask(this);
            timer.schedule(lockWindowTask, 200);
        }
    }

    /**
     * Reapplies both the saved font size and the night-mode skin to the page that is loaded now.
     */
    final void callJSToUpdateHtmlUI() {
        Logger.debug(TAG, "zzzz CallJSToUpdateHtmlUI");
        int fontSize = getFontSizeIndex();
        setFontSize(fontSize);
        if (nightModeSource != null && nightModeSource.isNightMode()) {
            setNightMode(true);
        } else {
            setNightMode(false);
        }
    }

    private void initManagers() {
        accountHelper = new ConfigPreferences(this);
        configManager = SettingsManager.getSettings(this);
        // Comes from the same SettingsManager call as configManager, cast to AdSwitches to read
        // its night-mode flag.
        nightModeSource = (AdSwitches) SettingsManager.getSettings(this);
        timer = new Timer(true);
    }

    /**
     * The timer is cancelled first, so no scheduled task runs after destruction. Hiding the
     * WebView is wrapped so that a failure there does not skip super.onDestroy.
     */
    @Override
  protected void onDestroy() {
      if (timer != null) {
          timer.cancel();
          timer = null;
      }
      try {
          if (webView != null) {
              webView.setVisibility(View.GONE);
          }
      } catch (Throwable e) {
          e.printStackTrace();
      }
      super.onDestroy();
  }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with the true that destroyWebView returns. Only a Throwable escaping it
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                return destroyWebView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                destroyWebView();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
                break;
            case R.id.ilike:
            case R.id.iv_like_area:
                // The icon and count change before the login check, so the user sees a like even
                // when a login screen follows. The count is always the stored up count plus one,
                // so repeated taps show the same number.
                likeIcon.setBackgroundResource(R.drawable.ly_note_like_bring_bg_light);
                likeCountView.setText(String.valueOf(noteContent.getUpCount() + 1));
                if (UserSession.isLoggedIn(accountHelper)) {
                    if (liked) {
                        UiHelper.showFormattedToast(this, R.string.login_liked, new Object[]{1});
                    } else {
                        commentPresenter.likeFloor(this, noteContent, 0);
                        liked = true;
                    }
                } else {
                    // With saved accounts the user picks one in AccountManagementActivity;
                    // otherwise LoginActivity opens. Both return under request 6 with the floor
                    // and like flag 0, which onActivityResult passes to likeFloor.
                    UiHelper.showFormattedToast(this, R.string.login_i_like, new Object[]{1});
                    List<UserStoreBo> listUserStore = UserStorage.loadAllUsers(this);
                    if (listUserStore != null && listUserStore.size() > 0) {
                        Intent intent = new Intent(this, AccountManagementActivity.class);
                        intent.putExtra("constant_content", noteContent);
                        intent.putExtra("constant_like_or_unlike", 0);
                        startActivityForResult(intent, 6);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("constant_content", noteContent);
                        intent.putExtra("constant_like_or_unlike", 0);
                        startActivityForResult(intent, 6);
                    }
                }
                // The floating like animation plays in every branch, including the toast branches.
                playLikeAnimation();
                break;
            case R.id.reply1:
                // Reply follows the same pattern with request code 4. A logged-in user goes
                // straight to the reply screen.
                if (UserSession.isLoggedIn(accountHelper)) {
                    ActivityLauncher.startCommentReply(this, new ForumModule(articleIdText, categoryId), categoryId, articleIdText, noteContent);
                } else {
                    UiHelper.showFormattedToast(this, R.string.login_comment, new Object[]{1});
                    List<UserStoreBo> list = UserStorage.loadAllUsers(this);
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent(this, AccountManagementActivity.class);
                        intent.putExtra("constant_content", noteContent);
                        startActivityForResult(intent, 4);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("constant_content", noteContent);
                        startActivityForResult(intent, 4);
                    }
                }
                break;
        }
    }

    private void playLikeAnimation() {
        flowLikeView.addLikeView();
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == fileChooserRequestCode) {
            // With no pending uploadMessage the method returns here, so a code-0 result never
            // reaches the branches below.
            if (null == uploadMessage) {
                return;
            }
            // A cancelled chooser or a missing intent delivers null.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                if (intent != null) {
                    NoteContent content = (NoteContent) intent.getSerializableExtra("constant_content");
                    ActivityLauncher.startCommentReply(this, new ForumModule(articleIdText, categoryId), categoryId, articleIdText, content);
                }
            } else if (requestCode == 5) {
                // lastReplyCount is the count before the new reply. updateCommentCount then stores
                // it plus one and tells the page.
                int lastReplyCount = noteContent.getCommentCount();
                int current = commentPresenter.getPageCount();
                int page = commentPresenter.getCurrentPage();
                updateCommentCount(lastReplyCount);
                // With fewer than 10 earlier comments, the first page is reloaded with refresh.
                // Otherwise the floor is posted on EventBus, and if the user is on the last page
                // the new reply either triggers the next page or is appended.
                if (lastReplyCount < 10) {
                    commentPresenter.loadNoteContentWithRefresh(1, true, true);
                } else if (noteContent.getCommentCount() >= 10) {
                    EventBus.getDefault().post(new NoteContentItem(floorIndex, noteContent));
                    if(page == current) {
                        // Example: 19 earlier comments become 20, and 20 % 10 == 0, so page + 1 is
                        // fetched with the indicator shown. If 24 become 25, the reply text from
                        // the result intent is appended instead.
                        if (noteContent.getCommentCount() % 10 == 0) {
                            refreshLayout.setRefreshing(true);
                            commentPresenter.loadNextPage(page + 1, false);
                        } else {
                            String content = intent.getStringExtra("content");
                            commentPresenter.appendNewComment(content);
                        }
                    }
                }
            } else if (requestCode == 6) {
                // Replays the like or unlike chosen before login, using the floor returned by the
                // login flow.
                if (intent != null && commentPresenter != null) {
                    NoteContent entity = ( NoteContent) intent.getSerializableExtra("constant_content");
                    int likeOrunLike = intent.getIntExtra("constant_like_or_unlike", 0);
                    commentPresenter.likeFloor(this, entity, likeOrunLike);
                }
            }
        }
    }

    /**
     * Takes the previous count and stores count + 1. For example, 9 becomes 10, and "10" is sent
     * to the page's updateCommentCount handler.
     */
    private void updateCommentCount(int commentCount) {
        noteContent.setCommentCount(commentCount + 1);
        webView.callHandler("updateCommentCount", String.valueOf(noteContent.getCommentCount()), new UpdateCommentCountCallback(this));
    }

    // Maps the configured font size to the 1-based size index used by the page scripts.
    private int getFontSizeIndex() {
        // The entry values are parsed as ints, so each one must be a decimal number.
        String[] fontSizes = getResources().getStringArray(R.array.pref_font_size_entryvalues);
        int textZoom = SettingsManager.getSettings(this).getNoteFontSize();
        int index = -1;
        for (int i = 0, len = fontSizes.length; i < len; i++) {
            if (textZoom == Integer.parseInt(fontSizes[i])) {
                index = i;
                break;
            }
        }
        // With no exact match, it falls back to the first entry smaller than the setting. Example:
        // with entries 100, 120, 140 and 160 and a setting of 130, the loop stops at 100 and
        // returns 1. A setting below every entry leaves index at -1 and returns 0.
        if (index < 0) {
            for (int i = 0, len = fontSizes.length; i < len; i++) {
                if (textZoom > Integer.parseInt(fontSizes[i])) {
                    index = i;
                    break;
                }
            }
        }
        return index + 1;
    }

    /**
     * Escapes text for a single-quoted JavaScript string inside a javascript: URL. Percent becomes
     * \x25, so no raw percent sign can be read as URL percent-encoding. U+2028 and U+2029 are
     * escaped because older JavaScript engines treat them as line breaks inside strings. The input
     * must not be null.
     */
    private static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Clears cache and history, hides the WebView and detaches it from its parent before
     * destroy(), then finishes the activity. It returns true even when a step throws, and
     * onKeyDown relies on that to consume back.
     */
    private boolean destroyWebView() {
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
}
