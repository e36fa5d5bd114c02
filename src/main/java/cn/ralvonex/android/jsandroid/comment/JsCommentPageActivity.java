/*
 * Shows the comments under one forum floor in a bridged web view, with a header, a floor label, a
 * back button, a reply entry and a like control. onCreate reads the floor's note and ids from the
 * intent, wires the views and the web view, then asks CommentPresenter for the first page. The
 * presenter answers through the CommentView methods, which load the HTML. CommentWebViewClient and
 * ImageDownloadHandler handle links and messages from the page, reading this activity's
 * package-private fields. Reply and like need a logged-in user; otherwise the user is sent to log
 * in and the action resumes in onActivityResult.
 */
package cn.ralvonex.android.jsandroid.comment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.note.NoteHtmlRenderer;
import cn.ralvonex.android.ui.AccountManagementActivity;
import cn.ralvonex.android.ui.ActivityBase;
import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.FlowLikeView;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.UiHelper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class JsCommentPageActivity extends ActivityBase implements View.OnClickListener, CommentView {
    /**
     * Found in bindViews, and must be set before initWebView attaches its client and handler.
     */
    BridgeWebView webView;
    /**
     * Used by the web view client and the bridge handler to download images by URL.
     */
    NoteHtmlRenderer imageDownloader;
    private CommentPresenter commentPresenter;

    /**
     * Login state that UserSession reads for the reply, like and report actions.
     */
    SplashSettings accountState;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Read in onPageFinished to choose night mode. A null value there means day mode.
     */
    AdSwitches accountService;

    /**
     * The floor being commented on, from the "noteContent" extra. onCreate needs it non-null to
     * read its reply id.
     */
    NoteContent note;

    String categoryId;
    /**
     * Read by the web view client when reporting. pageIndex defaults to 1 when the extra is
     * missing, articleId to 0.
     */
    int articleId, pageIndex;
    private int floorIndex;
    private int lordAuthorId;


    private View headerView, toolbarView, footerView;
    private TextView floorText;
    private TextView forwardText, likeCountText;
    private ImageButton backButton, likeButton;
    private FlowLikeView likeView;

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is set before super.onCreate and setContentView, and only on
        // KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.js_comment_view);

        note = (NoteContent) getIntent().getSerializableExtra("noteContent");
        categoryId = getIntent().getStringExtra("categoryId");
        articleId = getIntent().getIntExtra("articleId", 0);
        lordAuthorId = getIntent().getIntExtra("lordAuthorId", 0);
        // Must be read before bindViews, which formats it into the floor label.
        floorIndex = getIntent().getIntExtra("floorIndex", 0);
        pageIndex = getIntent().getIntExtra("pageIndex", 1);

        // bindViews must run before initWebView, because the web view is looked up there.
        bindViews();
        initWebView();
        imageDownloader = new NoteHtmlRenderer(this);

        commentPresenter = new CommentPresenter(getApplicationContext(), this, note);

        imageLoader = ImageLoaderHelper.getImageLoader(this);
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
        // accountState and accountService are set before the page request below, because the web
        // view client reads them once a page has loaded.
        accountState = new ConfigPreferences(this);
        accountService = (AdSwitches) SettingsManager.getSettings(this);

        // Always requests page 1, whatever pageIndex the intent carried. The floor is identified
        // by the note's reply id.
        commentPresenter.loadPage(categoryId, articleId, note.getReplyId(), 1);//先去服务端获取评论的数据


    }

    /**
     * greenrobot EventBus delivers by this method name on the main thread. Each PicUpdateEvent
     * posted while this activity is registered passes its URL to the page's updatePic handler, and
     * the reply is ignored.
     */
    public void onEventMainThread(PicUpdateEvent picEvent) {
        webView.callHandler("updatePic", picEvent.getUrl(), new UpdatePicHandler(this));
    }

    private void bindViews() {
        webView = (BridgeWebView) findViewById(R.id.comment_webview);
        headerView = findViewById(R.id.js_comment_header_view);
        toolbarView = findViewById(R.id.comment_toolbar);
        footerView = findViewById(R.id.comment_footer_view);

        floorText = (TextView) findViewById(R.id.comment_floor_text_view);
        // Shows floorIndex, which is 0 when the extra is missing.
        floorText.setText(getString(R.string.noteFloor, floorIndex));
        backButton = (ImageButton) findViewById(R.id.comment_back_button);
        backButton.setOnClickListener(this);
        likeButton = (ImageButton) findViewById(R.id.comment_like_button);
        likeButton.setOnClickListener(this);
        forwardText = (TextView) findViewById(R.id.comment_forward_text_view);
        forwardText.setOnClickListener(this);
        likeCountText = (TextView) findViewById(R.id.comment_footer_like_count_text_view);
        // The like count text also works as a like button; see onClick.
        likeCountText.setOnClickListener(this);
        likeView = (FlowLikeView) findViewById(R.id.flow_like_view);
    }


    @Override
    protected void updateTheme() {
        headerView.setBackgroundColor(getResources().getColor(ThemeResources.getBarBackgroundColorRes(this)));
        toolbarView.setBackgroundColor(ThemeResources.getRalvonexBlueColor(this));
        footerView.setBackgroundColor(getResources().getColor(ThemeResources.getFooterBackgroundColorRes(this)));
        floorText.setTextColor(getResources().getColor(ThemeResources.getFloorTextColorRes(this)));
        forwardText.setTextColor(getResources().getColor(ThemeResources.getFloorTextColorRes(this)));
        backButton.setImageResource(ThemeResources.getNoteBackIconRes(this));
        Drawable drawable = getResources().getDrawable(ThemeResources.getBottomCommentIconRes(this));
        // setCompoundDrawables uses the drawable's current bounds, so the bounds are set to its
        // minimum size first; with no bounds set the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        forwardText.setCompoundDrawables(drawable, null, null, null);

        // This screen's colours are set before the base class runs its own theme update.
        super.updateTheme();
    }

    @Override
    protected void onResume() {

        // Reapplied on every resume, so a theme changed elsewhere shows up on return.
        updateTheme();
        super.onResume();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showHtml(String html) {
        // The assets base URL lets relative references in the HTML resolve to files under the
        // app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        // The count comes from the note in the intent, not from the loaded page.
        likeCountText.setText(String.valueOf(note.getUpCount()));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_button:
                // Errors during teardown are caught and printed so that finish still runs.
                try {
                    if (webView != null) {
                        webView.clearCache(true);
                        webView.clearHistory();
                        webView.setVisibility(View.GONE);
                        webView.onPause();
                        // destroy comes last, after the view has been hidden and paused.
                        webView.destroy();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                finish();
                // Called after finish to replace the exit animation.
                overridePendingTransition(0, R.anim.note_list_back);
                break;
            case R.id.comment_forward_text_view:
                // Without login, request code 4 carries the note to the login screen so the reply
                // can start from onActivityResult.
                if (!UserSession.isLoggedIn(accountState)) {
                    UiHelper.showFormattedToast(this, R.string.can_only_login_with_account_reply,
                            1);
                    List<UserStoreBo> list = UserStorage.loadAllUsers(this);
                    Intent intent = null;
                    if (list == null || list.size() <= 0) {
                        intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("constant_content", note);
                        startActivityForResult(intent, 4);
                    } else {
                        // 跳转到登陆界面的逻辑
                        intent = new Intent(this,
                                AccountManagementActivity.class);
                        intent.putExtra("constant_content", note);
                        startActivityForResult(intent, 4);
                    }
                } else {
                    // articleId, as a string, serves as both the module id and the item id.
                    ActivityLauncher.startCommentReply(this, new ForumModule(String.valueOf(articleId), categoryId), categoryId, String.valueOf(articleId), note);
                }
                break;
            case R.id.comment_like_button:
            case R.id.comment_footer_like_count_text_view:
                // Without login, request code 6 carries the note and a like flag of 0 so the like
                // can be sent from onActivityResult.
                if (!UserSession.isLoggedIn(accountState)) {
                    UiHelper.showFormattedToast(this, R.string.can_only_login_with_account, 1);
                    List<UserStoreBo> list = UserStorage.loadAllUsers(this);
                    Intent intent = null;
                    if (list == null || list.size() <= 0) {
                        intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("constant_content", note);
                        intent.putExtra("constant_like_or_unlike", 0);
                        startActivityForResult(intent, 6);
                    } else {
                        // 跳转到登陆界面的逻辑
                        intent = new Intent(this,
                                AccountManagementActivity.class);
                        intent.putExtra("constant_content", note);
                        intent.putExtra("constant_like_or_unlike", 0);
                        startActivityForResult(intent, 6);
                    }
                } else {
                    // The trailing 0 is passed as the original id.
                    commentPresenter.likeComment(categoryId, String.valueOf(articleId), note.getReplyId(), 0);
                }
                // Runs in both branches, so the like animation plays even when the user is sent to
                // log in.
                likeView.addLikeView();
                break;

        }
    }

    private void initWebView() {
        webView.setWebViewClient(new CommentWebViewClient(this, webView));
        // Receives messages from the page that are not addressed to a named handler.
        webView.setDefaultHandler(new ImageDownloadHandler(this));

        // DOM storage is turned on for the page's scripts.
        webView.getSettings().setDomStorageEnabled(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An action resumes only on RESULT_OK with non-null data. Request code 5 is accepted but
        // does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                if (data != null) {
                    NoteContent noteContent = (NoteContent) data
                            .getSerializableExtra("constant_content");
                    // Uses the note returned by the login screen rather than the note field.
                    ActivityLauncher.startCommentReply(this, new ForumModule(String.valueOf(articleId), categoryId), categoryId, String.valueOf(articleId), noteContent);
                }
            } else if (requestCode == 5) {

            } else if (requestCode == 6) {
                if (data != null) {
                    NoteContent noteContent = (NoteContent) data
                            .getSerializableExtra("constant_content");
                    // Likes the floor named by the returned note's reply id.
                    commentPresenter.likeComment(categoryId, String.valueOf(articleId), noteContent.getReplyId(), 0);

                }
            }
        }
    }

    public String getQueryParam(String param, String key) {
        String tempKey = key + "=";
        // With no "?" the index is -1, so substring(0) keeps the whole string and all of it is
        // searched.
        int index = param.indexOf("?");
        param = param.substring(index + 1);
        String[] hrefs = param.split("\\&");
        String value = "";
        for (String href : hrefs) {
            // Matching is by substring, and a later matching segment overwrites an earlier one.
            if (href.contains(tempKey)) {
                value = href.replace(tempKey, "");
            }
        }
        return value;
    }

    /**
     * Runs the page's nightModeChange function with 'skin-night' for night mode or with an empty
     * string otherwise. The function must already exist in the loaded page, which is why
     * onPageFinished calls this.
     */
    public void applyNightMode(boolean isNight) {

        if (isNight) {
            webView.loadUrl("javascript:nightModeChange('skin-night')");
        } else {
            webView.loadUrl("javascript:nightModeChange('')");
        }
    }

}
