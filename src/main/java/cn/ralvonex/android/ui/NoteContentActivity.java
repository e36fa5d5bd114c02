/*
 * Shows one forum note as a paged reader inside a list view with a header, a footer, an action bar
 * and a bottom bar. onCreate resolves the note from the launching intent and builds the views,
 * then hands loading and paging to a NoteContentController, which calls back through
 * onContentUpdated, onLoadFailed, onPageLoaded and createAdapter. Buttons, the page seek bar and a
 * bottom "more" sheet drive page jumps, font size, night mode, full screen, owner-only view,
 * favoriting, sharing and replying. Settings are persisted through SettingsManager. In owner-only
 * mode, page numbers are translated through pageNumList, so displayed positions differ from raw
 * page numbers. Ads load asynchronously into the header container and into the list.
 */
package cn.ralvonex.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonex.network.UserSession;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.R;
import cn.ralvonex.android.advert.AdListCallback;
import cn.ralvonex.android.advert.AdLoadTask;
import cn.ralvonex.android.advert.AdUtils;
import cn.ralvonex.android.adapter.ActionListener;
import cn.ralvonex.android.adapter.NoteContentAdapter;
import cn.ralvonex.android.bo.CyAdvertisement;
import cn.ralvonex.android.data.ModuleVisitRecorder;
import cn.ralvonex.android.download.DownloadController;
import cn.ralvonex.android.model.OptionalFlag;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.preferences.DisplaySettings;
import cn.ralvonex.android.share.ShareActionsWithStats;
import cn.ralvonex.android.share.SharePanel;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.DeviceInfo;
import cn.ralvonex.android.util.NoteHolder;
import cn.ralvonex.android.util.OverlayHelper;
import cn.ralvonex.android.util.PackageUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.EmptyMarker;
import cn.ralvonex.android.view.SlideSwitch;
import cn.ralvonex.android.view.SwipeBackLayout;
import cn.ralvonex.android.widget.IdListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.AuthorReplyPageNumList;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.cache.CacheManager2;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.log.Logger;
import cn.ralvonex.note.NoteAdapterFactory;
import cn.ralvonex.note.NoteContentController;
import cn.ralvonex.note.view.NoteListView;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.SharePlatformActions;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click, touch, scroll, seek-bar and adapter-action listener, so one
 * onClick switch serves every view registered with setOnClickListener(this): the action bar,
 * bottom bar, header, footer and the more dialog.
 */
public class NoteContentActivity extends ActionBarActivityBase implements View.OnClickListener, View.OnTouchListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, ActionListener,
        AdListCallback, EmptyMarker, NoteAdapterFactory {
    static final String TAG = NoteContentActivity.class.getSimpleName();

    /**
     * Header title; its size is always set to the note font size plus 2 dip, both at setup and on
     * every font change.
     */
    private TextView titleText;

    /**
     * Read only by onKeyUp, which skips the menu shortcut while this is null.
     */
    private Menu menu;
    private View headerView;
    private View footerView;
    private LinearLayout forumLayout;
    /**
     * Top padding in pixels (48 dp) applied to the list outside full screen; full screen resets
     * the list padding to zero.
     */
    private int topPadding;
    private NoteListView noteListView;
    private TextView clickCountText;
    private TextView replyCountText;
    private TextView pageNumberText;
    private TextView forumNameText;
    private TextView forumNameLabel;
    private TextView replyButton;
    private ImageButton nextPageButton;
    private ImageButton prevPageButton;
    private ImageButton shareButton;
    private ImageButton moreButton;
    private TextView ownerOnlyButton;
    private ImageView loadingIcon;
    private TextView loadingText;
    private ProgressBar loadingProgress;
    /**
     * Started in initViews and set to null once content arrives or loading fails, so later loads
     * never restart it.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Visible only in full screen, where it is the single way back besides the back key.
     */
    private View exitFullScreenButton;
    /**
     * Header container for the ad of type 10070136, refilled by onAdsLoaded.
     */
    private RelativeLayout adContainer;
    private ImageButton backButton;
    private ImageButton favoriteButton;

    private TextView fontSmallText;
    private TextView fontMediumText;
    private TextView fontLargeText;
    private TextView fontExtraLargeText;
    private TextView nightModeLabel;
    private TextView pictureLabel;

    private TextView refreshButton;
    private TextView downloadButton;
    private TextView fullScreenButton;

    protected SwipeBackLayout swipeBackLayout;
    /**
     * Created in onCreate after the views exist, because it needs noteListView; methods that can
     * run before that point, or after an early finish, check it for null.
     */
    NoteContentController noteController;

    private NoteContentActionHandler actionHandler;

    /**
     * Both switches live in the more dialog and stay null until toggleMoreDialog first builds it.
     */
    private SlideSwitch nightModeSwitch;
    private SlideSwitch viewPictureSwitch;

    /**
     * Footer hints; the next and previous hints are shown or hidden with the matching bottom-bar
     * buttons, and the finish hint gets a back listener on the last page.
     */
    private TextView finishHint;
    private TextView nextPageHint;
    private TextView prevPageHint;
    private View hintContainer;

    private TextView shareHintText;
    private TextView sinaLabel;
    private TextView wxChatLabel;
    private TextView momentsLabel;
    private View sinaShareButton;
    private View wxChatShareButton;
    private View momentsShareButton;

    /**
     * True only when the intent extra "constant_data" reads "true"; selects how the entity is
     * read, how titles are chosen and what is downloaded.
     */
    boolean isLongNote = false;

    /**
     * The note being read; for long notes it is the same object as longForumNote. Later steps
     * write the title, category name and share summary back into it.
     */
    ForumNote forumNote;
    private LongForumNote longForumNote;

    /**
     * Page numbers used in owner-only mode: position i (zero-based) in getPageNumList() is shown
     * to the user as page i + 1. Every use checks the object and its list for null and falls back
     * to raw page numbers.
     */
    AuthorReplyPageNumList pageNumList;

    private boolean volumeKeyScroll;

    boolean isDownloadBlocked = false;

    long timeMillis;

    /**
     * Settings object from SettingsManager, cast to AdSwitches; supplies full-screen state, night
     * mode, note font size and picture mode.
     */
    AdSwitches readerSettings;
    /**
     * ConfigPreferences passed to the controller, load tasks, login checks and ad helpers.
     */
    private SplashSettings preferences;

    /**
     * Built in initAnimations; they move the bottom bar by translationY between 97 dp below its
     * place and zero.
     */
    private com.nineoldandroids.animation.ObjectAnimator hideBottomBarAnimator;
    private com.nineoldandroids.animation.ObjectAnimator showBottomBarAnimator;

    /**
     * The bar animator last started; each new bar animation cancels it first, so the show and hide
     * animations never run at the same time.
     */
    com.nineoldandroids.animation.Animator currentAnimator;

    /**
     * Set true just before a bar animation starts; showControls and hideControls refuse to start
     * while either flag is true.
     */
    boolean bottomBarAnimatingIn = false;
    boolean bottomBarAnimatingOut = false;

    private View actionBarView;
    private View moreMenuView;
    View bottomBar;
    SeekBar pageSeekBar;
    View seekPanel;

    private PopupWindow seekPopup;
    private boolean pendingRefresh = false;

    /**
     * When true, the next applyTheme call clears it and crossfades from a screenshot instead of
     * switching colours at once.
     */
    boolean nightModeTransitionPending = false;

    /**
     * Mirrors the last explicit OptionalFlag event and chooses which favorite action the button
     * triggers.
     */
    private boolean favorited;

    /**
     * Blocks repeated favorite taps until an OptionalFlag event arrives or the activity resumes.
     */
    private boolean favoriteInProgress = false;

    /**
     * List ads taken from the cache, applied to the list by AdvertisementRefreshRunnable through
     * refreshAdsLater.
     */
    List<Entity> adEntities = new ArrayList<Entity>();

    /**
     * Receives the delayed message from applyTheme: arg1 is 1 for night and 0 for day, and obj may
     * carry the fade animator. The theme is applied first so the snapshot fades out over the
     * recoloured views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean themeMode = msg.arg1 == 1 ? true : false;
            applyNightModeTheme(themeMode);

            // instanceof is already false for null, so the null test only adds clarity.
            if (msg.obj != null && msg.obj instanceof com.nineoldandroids.animation.ObjectAnimator) {
                runAnimator((com.nineoldandroids.animation.ObjectAnimator) msg.obj);
            }
        }
    };

    /**
     * Receives the download id that openLightClientDownload gets back from PackageUtils.
     */
    private final IdListener seekListener = new NoteContentSeekListener(this);

    PageProgressHandler pageProgressHandler = new PageProgressHandler(this);

    /**
     * Run on a plain background thread, once, from loadAuthorReplyCounts during onCreate.
     */
    private Runnable authorReplyCountLoader = new AuthorReplyCountLoader(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the note must be resolved before any view work, settings before the
        // header reads the font size, setContentView before findViewById, and the views before the
        // controller that uses noteListView.
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later the status bar is made translucent so content can draw behind
            // it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Intent intent = getIntent();
        String isLong = intent.getStringExtra("constant_data");
        // new Boolean(String) is true only for "true" in any letter case; a missing extra (null)
        // or any other text gives false.
        isLongNote = new Boolean(isLong);

        if (isLongNote) {
            // Long notes come only from the serialized extra; the URI fallback in loadEntity is
            // used for ordinary notes only.
            longForumNote = (LongForumNote) getIntent().getSerializableExtra("constant_entity");
            forumNote = longForumNote;
        } else {
            forumNote = (ForumNote) loadEntity();
        }

        // Without a note there is nothing to show, so the activity finishes before any view or
        // controller is created; the rest of the class relies on forumNote being non-null.
        if (forumNote == null) {
            finish();
            return;
        }

        readerSettings = (AdSwitches) SettingsManager.getSettings(this);
        preferences = new ConfigPreferences(this);

        // The swipe-back layout is inflated and attached before setContentView.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipe_back_layout, null);
        swipeBackLayout.attach(this, null, null);

        setContentView(R.layout.note_content);

        // Only legacy devices get the reflection tweak from forceOverflowMenu.
        if (DeviceInfo.isLegacyDevice()) {
            forceOverflowMenu();
        }

        setupActionBar();
        initViews(savedInstanceState);
        initAnimations();
        setupVolumeControl();
        loadAuthorReplyCounts();

        // The activity passes itself in several roles (context, callback listener, adapter
        // factory), so the controller's callbacks land in the methods of this class.
        noteController = new NoteContentLoader(this, this, preferences, noteListView, forumNote, this);
        actionHandler = new NoteContentActionHandler(this, noteController, forumNote, preferences);

        // Restores the controller's paging state from savedInstanceState when present; the false
        // argument is passed as is to initNote.
        noteController.initNote(savedInstanceState, forumNote, false);

        // Starts as not favorited until an OptionalFlag event reports otherwise; onResume and the
        // event handler also clear favoriteInProgress.
        favorited = false;
        updateOwnerOnlyButton(false);
        refreshFullScreenState();
        updateTheme();

        // Visits are recorded here and after each successful page move, not on every resume.
        recordModuleVisit();
        loadAdvertisement();
    }

    /**
     * @return the entity from intent data
     */
    private Entity loadEntity() {
        // A serialized extra wins; only when it is absent is the intent's data URI parsed.
        // Example: ?categoryId=abc&noteId=123&replyId=7 gives a ForumNote with note id 123 and
        // marked reply 7, in category abc.
        Entity entity = (Entity) getIntent().getSerializableExtra("constant_entity");
        if (entity == null) {
            Uri data = getIntent().getData();
            if (data == null)
                return null;
            try {
                String categoryId, noteId;
                int pageNo;
                categoryId = data.getQueryParameter("categoryId");
                noteId = data.getQueryParameter("noteId");

                try {
                    // A missing or non-numeric pageNo makes parseInt throw, which is caught here
                    // and falls back to 1.
                    pageNo = Integer.parseInt(data.getQueryParameter("pageNo"));
                } catch (Exception ex) {
                    pageNo = 1;
                }

                // Both ids are required and noteId must be digits only; otherwise there is no
                // entity and onCreate finishes.
                if (categoryId == null || noteId == null || !TextUtils.isDigitsOnly(noteId))
                    return null;

                ForumNote note = new ForumNote();
                note.setCategoryId(categoryId);
                note.setNoteId(Integer.parseInt(noteId));

                String stepIndex = data.getQueryParameter("stepIndex");
                String replyId = data.getQueryParameter("replyId");

                // replyId and stepIndex are optional; each one present must parse as an int or the
                // outer catch leaves the entity null.
                if (replyId != null) {
                    note.setMarkResId(Integer.parseInt(replyId));
                }

                if (stepIndex != null) {
                    note.setMarkFloorId(Integer.parseInt(stepIndex));
                }

                entity = note;
            } catch (Exception ex) {

            }
        }
        return entity;
    }

    public void setupActionBar() {
        // The custom view replaces the title; when there is no support action bar the
        // NullPointerException is caught and printed, and the buttons below stay unbound.
        try {

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);// 开启自定义的Title
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);

            actionBarView = View.inflate(this, R.layout.actionbar_simple, null);
            actionBarView.findViewById(R.id.action_title).setVisibility(View.VISIBLE);
            backButton = (ImageButton) actionBarView.findViewById(R.id.button_back);
            backButton.setOnClickListener(this);

            ownerOnlyButton = (TextView) actionBarView.findViewById(R.id.button_owner_only);
            ownerOnlyButton.setOnClickListener(this);

            shareButton = (ImageButton) actionBarView.findViewById(R.id.button_share);
            shareButton.setOnClickListener(this);

            favoriteButton = (ImageButton) actionBarView.findViewById(R.id.button_favorite);
            favoriteButton.setOnClickListener(this);

            actionBar.setCustomView(actionBarView);

            // Starts with the transparent colour; applyNightModeTheme later sets the real bar
            // colour.
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transent)));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initViews(Bundle savedInstanceState) {

        // Must run before the list is configured because headerView and footerView are added to it
        // below.
        initHeaderAndFooter();

        seekPanel = findViewById(R.id.seek_panel);
        pageSeekBar = (SeekBar) findViewById(R.id.page_seek_bar);
        pageSeekBar.setOnSeekBarChangeListener(this);

        bottomBar = findViewById(R.id.bottom_bar);
        // Attaches a slide-in animation to the bottom bar view; movement afterwards is done by the
        // translationY animators.
        bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));

        exitFullScreenButton = findViewById(R.id.exit_full_screen);
        // View.setAlpha exists only from API 11, hence the version guard.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            exitFullScreenButton.setAlpha(0.4f);
        }
        exitFullScreenButton.setOnClickListener(this);

        replyButton = (TextView) bottomBar.findViewById(R.id.button_reply);

        replyButton.setOnClickListener(this);

        moreButton = (ImageButton) bottomBar.findViewById(R.id.button_more);
        moreButton.setOnClickListener(this);

        prevPageButton = (ImageButton) bottomBar.findViewById(R.id.button_prev_page);
        prevPageButton.setOnClickListener(this);

        nextPageButton = (ImageButton) bottomBar.findViewById(R.id.button_next_page);
        nextPageButton.setOnClickListener(this);

        pageNumberText = (TextView) bottomBar.findViewById(R.id.page_count_text);
        pageNumberText.setOnClickListener(this);

        bottomBar.findViewById(R.id.button_reply).setOnClickListener(this);

        noteListView = (NoteListView) findViewById(R.id.bbt_list_view);
        // Transparent cache colour hint and no dividers.
        noteListView.setCacheColorHint(0);
        noteListView.setDivider(null);
        noteListView.enableFontScaling(this, false);

        noteListView.setOnItemClickListener(this);
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(this);
        // Universal Image Loader's PauseOnScrollListener pauses image loading during flings (not
        // during plain scrolls) and forwards every scroll callback to this activity, so
        // onScrollStateChanged still runs.
        noteListView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader, false, true, this));

        // Header and footer are added here, before the controller creates and sets the adapter;
        // older platform versions require headers to be added before setAdapter.
        noteListView.addHeaderView(headerView);
        noteListView.addFooterView(footerView);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            // Over-scroll mode exists only from API 9.
            noteListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        noteListView.setOnTouchListener(this);

        loadingProgress = (ProgressBar) findViewById(R.id.note_loading_progress);
        loadingIcon = (ImageView) findViewById(R.id.note_loading_icon);
        // The icon's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        loadingAnimation.start();

        loadingText = (TextView) findViewById(R.id.note_loading_text);
        loadingText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));
    }

    private void initAnimations() {
        // The bar slides down by 97 dp when hiding; on a density-2.0 screen that is 194 pixels.
        // Showing animates back to zero; both take 250 ms.
        final float translation = UiHelper.dpToPx(this, 97);
        hideBottomBarAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bottomBar, "translationY", new float[] { translation });
        hideBottomBarAnimator.addListener(new HideBottomBarListener(this));
        hideBottomBarAnimator.setDuration(250L);

        showBottomBarAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bottomBar, "translationY", new float[] { 0.0F });
        showBottomBarAnimator.addListener(new ShowBottomBarListener(this));
        showBottomBarAnimator.setDuration(250L);
    }

    private void refreshFullScreenState() {
        // Run from onCreate, from onResume and after each full-screen toggle, so the layout always
        // follows the saved setting.
        if (readerSettings.isNoteFullScreen()) {
            hideControls();

            noteListView.setPadding(0, 0, 0, 0);
            exitFullScreenButton.setVisibility(View.VISIBLE);
        } else {
            showControls();

            // 48 dp of top padding outside full screen; full screen removes it.
            topPadding = UiHelper.dpToPx(this, 48);
            noteListView.setPadding(0, topPadding, 0, 0);
            exitFullScreenButton.setVisibility(View.GONE);
        }
    }

    private void setupVolumeControl() {
        // The setting is read once in onCreate; onKeyDown uses the cached flag.
        volumeKeyScroll = ((RalvonexUserConfiguration) UserConfigurationUtils.getConfig(this)).isVolumekeyScroll();
        try {
            if (volumeKeyScroll) {
                // Chooses which audio stream the volume keys control for this activity; exceptions
                // from setVolumeControlStream are ignored.
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            } else {
                setVolumeControlStream(AudioManager.STREAM_RING);
            }
        } catch (Exception e) {
        }
    }

    private void updateOwnerOnlyButton(boolean showToast) {
        // Called once from onCreate after the controller exists; any earlier call does nothing.
        if (noteController == null)
            return;

        if (showToast) {
            // The message depends on the controller's state after the toggle; the duration
            // argument is 300.
            UiHelper.showToastWithDuration(this,
                    getString(noteController.isShowOwnerOnly() ? R.string.msg_owner_only_on : R.string.msg_owner_only_off), 300);
        }

        if (ownerOnlyButton != null) {
            // Active state: bright tile background with orange text, darker orange at night;
            // inactive state: selector background with the title text colour.
            if (noteController.isShowOwnerOnly()) {
                ownerOnlyButton.setBackgroundResource(R.drawable.tile_toggle_btn_bright);
                ownerOnlyButton.setTextColor(readerSettings.isNightMode() ? getResources()
                        .getColor(R.color.Orange_text_color_dark)
                        : getResources().getColor(R.color.Orange_text_color_light));
            } else {
                ownerOnlyButton.setBackgroundResource(R.drawable.tile_toggle_btn_withbg_selector);
                ownerOnlyButton.setTextColor(getResources().getColor(R.color.title_text_color));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies the saved full-screen state each time the activity returns to the foreground.
        refreshFullScreenState();

        // The report task starts only for a logged-in user with a loaded page list and a page
        // index above zero.
        if (UserSession.isLoggedIn(preferences) && noteController.getPageList() != null
                && noteController.getCurrentPageIndex() > 0) {
            actionHandler.startReportTask(noteController.getPageList());
        }

        // Clears the favorite lock, so a result event that never arrived cannot disable the button
        // for good.
        favoriteInProgress = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    /**
     * share note
     */
    private void shareNote() {
        if (noteController == null)
            return;
        // When the note has no summary, the text of the first visible entity is used and stored
        // back on forumNote, so later shares reuse it. Text longer than 205 characters is cut with
        // substring(0, 200) and "..." is appended. Example: 300 characters become 200 + 3 = 203.
        if (TextUtils.isEmpty(forumNote.getSummary())) {
            if (noteController.getVisibleEntities() != null && noteController.getVisibleEntities().size() > 0) {
                NoteContent noteContent = (NoteContent) noteController.getVisibleEntities().get(0);
                String content = null;
                if (noteContent != null) {
                    content = noteContent.getContent();
                }
                if (content != null && content.length() > 205) {
                    content = content.substring(0, 200) + "...";
                }
                forumNote.setSummary(content);
            }
        }

        // Share link is the configured base URL plus "item=<category id>&id=<note id>", for
        // example base + "item=abc&id=42".
        StringBuffer sb = new StringBuffer(SettingsCache.getConfig(this).getShareNoteUrl());
        sb.append("item=" + forumNote.getCategoryId());
        sb.append("&id=" + forumNote.getNoteId());

        Logger.info(TAG, "zzzz shareUrl=" + sb);

        // Title comes from the controller's current page list; the picture URL and summary come
        // from forumNote.
        SharePanel templeteWindow = new SharePanel(this, new ShareActionsWithStats(this), noteController.getPageList().getTitle(),
                sb.toString(), forumNote.getPictureUrl(), forumNote.getSummary(), 0);
        templeteWindow.show();
    }

    @Override
    protected void applyTheme(boolean isNightMode) {
        Logger.debug(TAG, "onNightModeChanged");
        if (nightModeTransitionPending) {
            nightModeTransitionPending = false;

            com.nineoldandroids.animation.ObjectAnimator animator = captureNightModeAnimation();

            Message message = new Message();
            message.arg1 = isNightMode ? 1 : 0;
            message.obj = animator;
            handler.sendMessageDelayed(message, 100);
        } else {
            applyNightModeTheme(isNightMode);
        }
    }

    /**
     * Draws the decor view into its drawing cache and copies the bitmap, because the cache is
     * destroyed right after. The copy is shown as a full-screen overlay image. Returns null when
     * there is no decor view or no cache bitmap; runAnimator then does nothing and the theme
     * switch happens without a fade.
     */
    private com.nineoldandroids.animation.ObjectAnimator captureNightModeAnimation() {
        com.nineoldandroids.animation.ObjectAnimator animator = null;

        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            Bitmap bitmap = decorView.getDrawingCache();
            if (bitmap != null) {
                Bitmap cacheBitmap = Bitmap.createBitmap(bitmap);

                decorView.destroyDrawingCache();

                ImageView imageView = new ImageView(NoteContentActivity.this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setImageBitmap(cacheBitmap);
                OverlayHelper.addFullScreenOverlay(this, imageView);

                // Fades the overlay from alpha 1 to 0 over 400 ms; FloatingViewDismissListener
                // receives the image view so it can be removed afterwards.
                animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(imageView, "alpha", new float[] { 1, 0 });
                animator.setDuration(400);
                animator.addListener(new FloatingViewDismissListener(this, imageView));
            }
        }
        return animator;
    }

    private void runAnimator(com.nineoldandroids.animation.ObjectAnimator animator) {
        if (animator != null) {
            animator.start();
        }
    }

    final void applyNightModeTheme(boolean isNightMode) {
        // setTheme does not restyle views that were already inflated, so every themed view below
        // is recoloured by hand. setupActionBar and initViews must have run first.
        int themeId = isNightMode ? R.style.Theme_Y_NoteContent_Medium_Night : R.style.Theme_Y_NoteContent_Medium_Day;
        setTheme(themeId);

        // 设置Actionbar背景颜色
        int actionBarBackgroundColor = getResources().getColor(ThemeResources.getBarBackgroundColorRes(isNightMode));
        actionBarView.setBackgroundColor(actionBarBackgroundColor);
        try {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarBackgroundColor));
        } catch (Exception e) {
        }

        actionBarView.findViewById(R.id.action_title)
                .setBackgroundResource(ThemeResources.getListDividerRes(isNightMode));

        // 设置彩带
        View image = this.findViewById(R.id.ribbon_image);
        if (image != null) {
            image.setBackgroundColor(getResources().getColor(ThemeResources.getDarkBlueColorRes(isNightMode)));
        }

        int nameBottomResource = ThemeResources.getListDividerRes(isNightMode);
        // Note background colours come from ThemeResources getters that take the context, not the
        // isNightMode argument.
        headerView.setBackgroundColor(ThemeResources.getNoteBackgroundColor(this));

        noteListView.setBackgroundColor(ThemeResources.getNoteBackgroundColor(this));

        View footerBackground = this.findViewById(R.id.footer_background);
        footerBackground.setBackgroundColor(ThemeResources.getRalvonexBlueColor(this));

        titleText.setTextColor(getResources().getColor(ThemeResources.getFontMainColorRes(isNightMode)));
        int grayColor = getResources().getColor(ThemeResources.getGrayTextColorRes(isNightMode));
        clickCountText.setTextColor(grayColor);
        replyCountText.setTextColor(grayColor);
        forumNameText.setTextColor(grayColor);

        int itemTextColor = getResources().getColor(ThemeResources.getBaseTextColorRes(isNightMode));
        shareHintText.setTextColor(itemTextColor);
        sinaLabel.setTextColor(itemTextColor);
        wxChatLabel.setTextColor(itemTextColor);
        momentsLabel.setTextColor(itemTextColor);

        bottomBar.setBackgroundColor(getResources().getColor(ThemeResources.getBottomBarBackgroundColorRes(isNightMode)));

        // notice
        bottomBar.findViewById(R.id.notice_panel)
                .setBackgroundColor(getResources().getColor(ThemeResources.getBottomBarBackgroundColorRes(isNightMode)));

        bottomBar.findViewById(R.id.seek_container)
                .setBackgroundResource(nameBottomResource);

        // The adapter is given the new font-size resource and redrawn, so existing rows pick up
        // the new colours.
        if (adapter != null) {
            adapter.setFontSize(ThemeResources.getDefaultNoteImageRes(this));
            adapter.notifyDataSetChanged();
        }
        findViewById(R.id.note_content_layout).setBackgroundColor(ThemeResources.getNoteBackgroundColor(this));

        prevPageButton.setImageResource(ThemeResources.getPrevPageIconRes(isNightMode));
        nextPageButton.setImageResource(ThemeResources.getNextPageIconRes(isNightMode));

        // footer
        footerView.setBackgroundResource(ThemeResources.getNoteFooterColorRes(isNightMode));

        // button
        if (ownerOnlyButton != null) {
            if (noteController.isShowOwnerOnly()) {
                ownerOnlyButton.setTextColor(isNightMode ? getResources().getColor(R.color.Orange_text_color_dark)
                        : getResources().getColor(R.color.Orange_text_color_light));
            } else {
                ownerOnlyButton.setTextColor(getResources().getColor(R.color.title_text_color));
            }
        }
        // Recolours an open more dialog at once; a hidden one is refreshed when it is next shown.
        if (moreDialog != null && moreDialog.isShowing()) {
            updateMoreDialogState();
        }
    }

    private void loadAuthorReplyCounts() {
        // Fire-and-forget thread; its result is not awaited here.
        new Thread(authorReplyCountLoader).start();
    }

    @Override
    public void onContentLoaded(NoteContentList content) {
        // A new content list makes the adapter's cached data obsolete.
        if (adapter != null) {
            adapter.clearCache();
        }
    }

    @Override
    public void onContentUpdated(NoteContentList content, int pageNo, int previousPosition, int targetPosition) {
        // The first successful load hides the loading icon, text and progress bar for good.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        loadingIcon.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);

        updateHeaderInfo(content);
        updatePageControls();
        // In owner-only mode the seek bar and button are rebuilt from pageNumList after every page
        // update.
        if (noteController != null && noteController.isShowOwnerOnly()) {
            updateOwnerOnlyButton(false);
            updateSeekBar(true);
        }

        // Each content update shows cached list ads and requests fresh ones.
        loadCachedAds();

        // targetPosition counts content rows, so header rows are added. Example: 1 header and
        // target 5 put list position 6 at the top. A target of zero or less scrolls to the top; a
        // target at or past the item count leaves the position unchanged.
        if (targetPosition > 0) {
            if (targetPosition < noteListView.getCount()) {
                noteListView.setSelectionFromTop(noteListView.getHeaderViewsCount() + targetPosition, 0);
            }
        } else {
            noteListView.setSelection(0);
        }

        // The footer, hidden when a page jump starts, is shown again once content is in place.
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed(ApiResult result) {
        // Error codes -2 and 61 show the message and close the activity; any other failure shows
        // the message, stops the loading indicator and keeps the activity open.
        if (!result.isSuccess() && (result.getErrorCode() == -2 || result.getErrorCode() == 61)) {
            ErrorMessageHandler.handleResponseOnUi(this, result);
            finish();
        } else {
            ErrorMessageHandler.handleResponseOnUi(this, result);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
                loadingAnimation = null;
            }

            loadingIcon.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageLoaded(final ForumNotePageList page) {
        // The UI refresh goes through runOnUiThread, so this callback may arrive on any thread;
        // the category name is copied into forumNote and NoteContentLoadRunnable runs on a new
        // thread.
        runOnUiThread(new NoteContentRefreshRunnable(this, page));

        forumNote.setCategoryName(page.getCategoryName());
        new Thread(new NoteContentLoadRunnable(this, page)).start();
    }

    /**
     * Set by createAdapter when the controller builds its adapter; null until then, so users check
     * it.
     */
    NoteContentAdapter adapter;

    @Override
    public cn.ralvonex.note.NoteContentAdapter createAdapter(ForumNotePageList content, List<Entity> noticeObjects) {
        // The adapter reports actions back through onAction, which hides the seek panel.
        adapter = new NoteContentAdapter(this, preferences, content, noteListView, noticeObjects, actionHandler);
        adapter.setListener(this);

        return adapter;
    }

    @Override
    public Dialog createLoadingDialog(Context context, String message) {
        // Supplies no dialog; loading progress is shown by the inline icon, text and bar in the
        // layout instead.
        return null;
    }

    @Override
    public LoadDataTask createLoadTask(Context context, LoadListener data, Object param, String message) {
        // Load tasks are ProgressTask instances bound to this activity's preferences.
        return new ProgressTask(context, preferences, data, param, message);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
        if (convertView.getId() == R.layout.note_item_topic_text) {
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debug(TAG, "onScrollStateChanged view = " + view);
        // A touch-driven scroll drops focus from any focused view, and every scroll-state change
        // hides the seek panel.
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
        hideSeekBarPanel();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void hideSeekBarPanel() {
        // Hides the panel only when it is visible; otherwise does nothing.
        if (seekPanel != null && seekPanel.getVisibility() == View.VISIBLE)
            seekPanel.setVisibility(View.GONE);
    }

    private void showControls() {
        // Shows the bar and action bar only when the bar is gone, no bar animation is running and
        // full screen is off.
        if (bottomBar.getVisibility() == View.GONE && !bottomBarAnimatingIn && !bottomBarAnimatingOut && !readerSettings.isNoteFullScreen()) {
            animateBottomBarIn();
            try {
                ActionBar actionBar = getSupportActionBar();
                if (!actionBar.isShowing()) {
                    actionBar.show();
                }
            } catch (Exception e) {

            }
        }
    }

    private void hideControls() {
        // Hides only a visible bar with no bar animation running; exceptions from the action bar
        // are ignored.
        if (bottomBar.getVisibility() == View.VISIBLE && !bottomBarAnimatingOut && !bottomBarAnimatingIn) {
            animateBottomBarOut();

            try {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar.isShowing()) {
                    actionBar.hide();
                }
            } catch (Exception e) {

            }
        }
    }

    private void animateBottomBarIn() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        bottomBarAnimatingIn = true;
        // Moves the bar to its own height below its place before making it visible, so it slides
        // up from off screen to zero.
        ViewHelper.setTranslationY(bottomBar, bottomBar.getHeight());
        bottomBar.setVisibility(View.VISIBLE);
        currentAnimator = showBottomBarAnimator;
        showBottomBarAnimator.start();
    }

    private void animateBottomBarOut() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        bottomBarAnimatingOut = true;
        // The hide animator is started before it is recorded in currentAnimator.
        hideBottomBarAnimator.start();
        currentAnimator = hideBottomBarAnimator;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return handleTouch(v, event);
    }

    /**
     * @return true if no further work should be done with this touch event.
     */
    protected boolean handleTouch(View v, MotionEvent event) {
        // Returning false lets the list handle every touch normally; subclasses can override this
        // to consume touches.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Replaces the default exit animation with activity_close_exit.
        overridePendingTransition(0, R.anim.activity_close_exit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first press of back (repeat count 0) is handled here: full screen is left and
        // saved first; otherwise the action handler may consume the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (readerSettings.isNoteFullScreen()) {

                readerSettings.setNoteFullScreen(false);
                SettingsManager.saveSetting(this, "notefullscreen", String.valueOf(false));
                refreshFullScreenState();
                // Returns false here without calling super, after leaving full screen.
                return handled;
            } else if (actionHandler.handleBackKey()) {
                return true;
            }
        }
        // With volume-key scrolling on, volume down and up page the list and consume the key; any
        // other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && volumeKeyScroll && noteListView != null) {
            noteListView.scrollPageDown();
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && volumeKeyScroll && noteListView != null) {
            noteListView.scrollPageUp();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The menu key triggers the menu_more item on key up when a menu holding that item exists;
        // all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP && menu != null && menu.findItem(R.id.menu_more) != null) {
            menu.performIdentifierAction(R.id.menu_more, 2);
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        switch (seekBar.getId()) {
        case R.id.page_seek_bar:
            if (seekPopup != null) {
                TextView textView = (TextView) seekPopup.getContentView().findViewById(R.id.seek_text);
                // While dragging, the popup shows the position plus one; progress 4 reads as 5.
                textView.setText(getString(R.string.seek_indicator_test, progress + 1));
                seekPopup.update();
            }
            break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.page_seek_bar) {
            // The popup is created once and reused; it cannot take focus or touches, so the drag
            // on the seek bar is not interrupted.
            if (seekPopup == null) {
                View seekContent = LayoutInflater.from(this).inflate(R.layout.seek_indicator, null);
                seekPopup = new PopupWindow(seekContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                seekPopup.setFocusable(false);
                seekPopup.setTouchable(false);
                seekPopup.setOutsideTouchable(false);
                seekPopup.setBackgroundDrawable(new ColorDrawable());

            }
            int yOff = UiHelper.dpToPx(this, 112);
            TextView seekText = (TextView) seekPopup.getContentView().findViewById(R.id.seek_text);
            int dispPageNo = seekBar.getProgress() + 1;
            // In owner-only mode the position is mapped through pageNumList. Example: list [1, 3,
            // 7] and progress 2 show page 7.
            if (noteController != null && noteController.isShowOwnerOnly()) {
                if (pageNumList != null && pageNumList.getPageNumList() != null) {
                    int size = pageNumList.getPageNumList().size();
                    if (seekBar.getProgress() < size) {
                        dispPageNo = pageNumList.getPageNumList().get(seekBar.getProgress());
                    }
                }
            }

            seekText.setText(getString(R.string.seek_indicator_test, dispPageNo));
            // Anchored to the bottom centre of the list, 112 dp up.
            seekPopup.showAtLocation(noteListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOff);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar hides the footer, popup and panel, then loads the chosen page.
        // Example: owner list [1, 3, 7] and progress 1 load page 3; without the list, progress 1
        // loads page 2.
        if (seekBar.getId() == R.id.page_seek_bar) {
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
            if (seekPopup != null && seekPopup.isShowing()) {
                seekPopup.dismiss();
            }
            seekPanel.setVisibility(View.GONE);
            int jumpToPageNo = seekBar.getProgress() + 1;
            if (noteController != null && noteController.isShowOwnerOnly()) {
                if (pageNumList != null && pageNumList.getPageNumList() != null
                        && seekBar.getProgress() < pageNumList.getPageNumList().size()) {
                    jumpToPageNo = pageNumList.getPageNumList().get(seekBar.getProgress());
                }
            }
            if (noteController != null) {
                noteController.loadPage(jumpToPageNo, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case may set a feature name; it is reported to the analytics service at the end.
        // Cases that return early, and cases without a name, report nothing.
        HashMap<String, String> map = new HashMap<String, String>();
        String featureName = null;

        switch (v.getId()) {

        case R.id.button_next_page:
            gotoNextPage(null);
            featureName = "后一页";
            break;
        case R.id.button_prev_page:
            gotoPreviousPage(null);
            featureName = "前一页";
            break;
        case R.id.page_count_text:
            featureName = "页码";

            if (seekPanel.getVisibility() == View.GONE) {
                if (noteController != null) {
                    // In owner-only mode the raw page is turned into a one-based position in the
                    // owner list. Example: list [1, 3, 7] and current page 3 give indexOf 1 + 1 =
                    // 2, so progress 1. A page missing from the list gives 0 and progress -1,
                    // which the SeekBar clamps to 0.
                    int currentIndex = noteController.getCurrentPageIndex();
                    if (noteController.isShowOwnerOnly() && pageNumList != null && pageNumList.getPageNumList() != null) {
                        currentIndex = pageNumList.getPageNumList().indexOf(currentIndex) + 1;
                    }

                    pageSeekBar.setProgress(currentIndex - 1);
                }
                seekPanel.setVisibility(View.VISIBLE);
            } else {
                seekPanel.setVisibility(View.GONE);
            }
            break;

        case R.id.button_more:
            featureName = "更多";
            toggleMoreDialog();
            hideSeekBarPanel();
            break;
        case R.id.text_font_small:
            // Font buttons 0 to 3 act only when the index changes: they save the size, resize the
            // title to size + 2 dip and move the highlight.
            featureName = "字体--小";
            if (getFontSizeIndex() != 0) {
                setFontSizeIndex(0);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readerSettings.getNoteFontSize() + 2);
                updateFontSizeButtons(0);
            }

            break;
        case R.id.text_font_medium:
            featureName = "字体--中";
            if (getFontSizeIndex() != 1) {
                setFontSizeIndex(1);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readerSettings.getNoteFontSize() + 2);
                updateFontSizeButtons(1);
            }

            break;
        case R.id.text_font_large:
            featureName = "字体--大";
            if (getFontSizeIndex() != 2) {
                setFontSizeIndex(2);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readerSettings.getNoteFontSize() + 2);
                updateFontSizeButtons(2);
            }

            break;
        case R.id.text_font_huge:
            featureName = "字体--特大";
            if (getFontSizeIndex() != 3) {
                setFontSizeIndex(3);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readerSettings.getNoteFontSize() + 2);
                updateFontSizeButtons(3);
            }

            break;
        case R.id.menu_refreash:
            featureName = "刷新";
            // Refresh closes the sheet, reloads the current page and reloads the header ad.
            if (moreDialog != null) {
                moreDialog.dismiss();
            }

            if (noteController != null) {
                noteController.reloadCurrentPage(true);
                loadAdvertisement();
            }

            break;
        case R.id.menu_download:
            featureName = "下载";
            if (moreDialog != null) {
                moreDialog.dismiss();
            }
            DownloadBo download;
            // Long notes are converted from longForumNote; both branches produce the DownloadBo
            // passed to the offline downloader.
            if (isLongNote) {
                download = EntityConverter.toDownloadBo(longForumNote);
            } else {
                download = EntityConverter.toDownloadBo(forumNote);
            }
            DownloadController.downloadOffline(this, new ConfigPreferences(this), download);
            break;
        case R.id.menu_full_screen:
            featureName = "全屏";
            if (moreDialog != null) {
                moreDialog.dismiss();
            }

            // Full screen is set in memory, saved as the string "true" under "notefullscreen",
            // then applied; exit does the reverse.
            if (!readerSettings.isNoteFullScreen()) {
                readerSettings.setNoteFullScreen(true);
                SettingsManager.saveSetting(this, "notefullscreen", String.valueOf(true));
                refreshFullScreenState();
            }

            break;
        case R.id.exit_full_screen:
            featureName = "退出全屏";
            if (readerSettings.isNoteFullScreen()) {

                readerSettings.setNoteFullScreen(false);
                SettingsManager.saveSetting(this, "notefullscreen", String.valueOf(false));
                refreshFullScreenState();
            }
            break;

        case R.id.button_back:
            finish();
            overridePendingTransition(0, R.anim.activity_close_exit);
            break;
        case R.id.client_download:
            openLightClientDownload();
            break;
        case R.id.button_owner_only:
            // The recorded name carries the state the toggle is about to switch to.
            featureName = "只看楼主_" + String.valueOf(!noteController.isShowOwnerOnly());
            hideSeekBarPanel();
            // Turning owner-only on removes ads from the adapter and switches the seek bar to
            // owner positions; turning it off re-adds ads on a later post and goes back to raw
            // page numbers.
            if (noteController != null && !noteController.isShowOwnerOnly()) {
                noteController.toggleShowOwnerOnly();
                if (adapter != null) {
                    adapter.removeAdvertisements();
                }
                updateOwnerOnlyButton(true);

                updateSeekBar(true);
            } else {
                if (noteController != null) {
                    noteController.toggleShowOwnerOnly();
                    refreshAdsLater();
                }
                updateOwnerOnlyButton(true);
                updateSeekBar(false);
            }
            break;
        case R.id.button_favorite:
            // Without a network the tap is refused before any lock is taken.
            if (!UiHelper.isNetworkAvailable(this)) {
                favoriteInProgress = false;
                UiHelper.showToastResId(this, R.string.favoriting_no_network_message);
                return;
            }

            featureName = "收藏";
            hideSeekBarPanel();
            // Acts only when no favorite request is pending and a page has loaded. favorited
            // chooses between onFavoriteClick and onListItemAction, and the lock stays set until
            // the next OptionalFlag event or onResume.
            if (!favoriteInProgress && noteController.getPageList() != null && noteController.getCurrentPageIndex() > 0) {
                if (favorited) {
                    if (noteController.getPageList() != null && noteController.getCurrentPageIndex() > 0) {
                        actionHandler.onFavoriteClick(noteController.getPageList());
                    }
                } else {
                    if (noteController.getPageList() != null && noteController.getCurrentPageIndex() > 0) {
                        actionHandler.onListItemAction(noteController.getPageList(), noteListView);
                    }
                }
                favoriteInProgress = true;
            }

            break;
        case R.id.button_share:
            featureName = "分享";
            shareNote();
            hideSeekBarPanel();
            break;
        case R.id.add_favorite:
            // This id only turns owner-only mode off when it is on, and updates the button with a
            // toast.
            if (noteController != null && noteController.isShowOwnerOnly()) {
                noteController.toggleShowOwnerOnly();
                updateOwnerOnlyButton(true);
            }
            break;
        case R.id.forum_links:
            // Both the forum row and the forum name open the note's forum module, only when a
            // category id is known.
            if (!TextUtils.isEmpty(forumNote.getCategoryId())) {
                ActivityLauncher.startForumModule(this, new ForumModule(forumNote.getCategoryId(), forumNote.getCategoryName()));

            }
            break;
        case R.id.forum_button_text:

            if (!TextUtils.isEmpty(forumNote.getCategoryId())) {
                ActivityLauncher.startForumModule(this, new ForumModule(forumNote.getCategoryId(), forumNote.getCategoryName()));
            }
            break;
        case R.id.button_reply:
            featureName = "回复";

            hideSeekBarPanel();
            // A logged-out user is sent to account management when stored users exist, otherwise
            // to login, both with request code 2; onActivityResult continues to the reply screen
            // on RESULT_OK.
            if (!UserSession.isLoggedIn(preferences)) {
                UiHelper.showFormattedToast(this, R.string.msg_login_error, new Object[] { 1 });
                List<UserStoreBo> users = UserStorage.loadAllUsers(this);
                if (users != null && users.size() > 0) {
                    startActivityForResult(new Intent(this, AccountManagementActivity.class), 2);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 2);
                }
            } else {
                // The controller is placed in the NoteHolder singleton before the reply screen
                // starts.
                NoteHolder.getInstance().setNote(noteController);

                ActivityLauncher.startReply(this, new ForumModule(forumNote.getCategoryId(), forumNote.getCategoryName()));
            }
            break;
        case R.id.sinaweibo_share_btn:
        case R.id.wxchat_share_btn:
        case R.id.wxmoment_share_btn:
            // The footer share buttons share one path: network check, summary filled from the
            // first visible entity (200 characters plus "..." past 205), a required mobile URL,
            // then a platform name chosen by view id.
            if (!UiHelper.isNetworkAvailable(this)) {
                Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
                return;
            }

            if (noteController == null)
                return;
            if (TextUtils.isEmpty(forumNote.getSummary())) {
                if (noteController.getVisibleEntities() != null) {
                    NoteContent noteContent = (NoteContent) noteController.getVisibleEntities().get(0);
                    String content = null;
                    if (noteContent != null) {
                        content = noteContent.getContent();
                    }
                    if (content != null && content.length() > 205) {
                        content = content.substring(0, 200) + "...";
                    }
                    forumNote.setSummary(content);
                }
            }
            // A page list without a mobile URL is treated as a deleted note and nothing is shared.
            if (noteController.getPageList().getMobileUrl() == null) {
                UiHelper.showToast(this, this.getResources().getString(R.string.note_has_been_deleted));
                return;
            }

            String platformName = null;
            if (v.getId() == R.id.sinaweibo_share_btn) {
                featureName = "文章底部--新浪微博分享";
                platformName = "sinaweibo";
            }
            if (v.getId() == R.id.wxchat_share_btn) {
                featureName = "文章底部--微信分享";
                platformName = "wxchat";
            }
            if (v.getId() == R.id.wxmoment_share_btn) {
                featureName = "文章底部--微信朋友圈分享";
                platformName = "wxmoment";
            }
            hideSeekBarPanel();
            String filePath = null;
            String pictureUrl = forumNote.getPictureUrl();

            if (!TextUtils.isEmpty(pictureUrl)) {

                // The picture is shared as a file only when the image loader's disk cache holds a
                // readable copy; otherwise the file path stays null.
                File imagePath = ImageLoaderHelper.getImageLoader(this).getDiskCache().get(pictureUrl);

                if (imagePath.exists() && imagePath.canRead()) {
                    filePath = imagePath.getAbsolutePath();
                }
            }
            // The shared link is the page's mobile URL with "?f=daily-a" appended.
            ShareContent shareContent = new ShareContent(SharePlatformActions.PlatformEnumType.fromValue(platformName),
                    noteController.getPageList().getTitle(), noteController.getPageList().getMobileUrl() + "?f=daily-a",
                    filePath, forumNote.getSummary());

            ShareActionsWithStats shareAction = new ShareActionsWithStats(NoteContentActivity.this);
            shareAction.share(shareContent);
            break;
        }
        if (featureName != null) {
            map.put("FeatureButtonName", featureName);
            MobclickAgent.onEvent(this, "NoteContentFeatureButtonClick", map);
        }

    }

    @Override
    public void onAction() {
        // Any adapter action closes the seek panel.
        hideSeekBarPanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the login or account flow started by the reply button; on success the
        // reply screen opens as if the user had been logged in.
        if (resultCode == RESULT_OK && requestCode == 2) {
            NoteHolder.getInstance().setNote(noteController);
            ActivityLauncher.startReply(this, new ForumModule(forumNote.getCategoryId(), forumNote.getCategoryName()));
        }

        // Every result is also forwarded to the Tencent SDK with a NoteShareListener.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, new NoteShareListener(this));

    }

    private void openLightClientDownload() {
        // Acts only when the light client is not installed. When downloads are blocked a toast is
        // shown instead. Above API 9 the APK is downloaded and a non-zero id is passed on; older
        // versions open a web page instead.
        if (!PackageUtils.isRalvonexLightInstalled(this)) {
            if (!isDownloadBlocked) {
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                    long privateDownLoadId = PackageUtils.downloadRalvonexApk(this);
                    if (privateDownLoadId != 0) {
                        seekListener.onIdSelected(privateDownLoadId);
                    }
                } else {
                    Uri uri = Uri.parse("https://client.example/appClient");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } else {
                UiHelper.showToastResId(this, R.string.hint_download_blocked);
            }
        }
    }

    private void updateSeekBar(boolean updateOwnerPages) {
        // When owner pages are requested and the list exists, the current raw page is looked up in
        // it; otherwise the seek bar uses raw page numbers and counts.
        if (noteController != null) {

            int totalPageCount = noteController.getCurrentPageCount();

            if (updateOwnerPages && pageNumList != null && pageNumList.getPageNumList() != null) {
                List<Integer> pages = pageNumList.getPageNumList();
                int targetPageIndex = noteController.getCurrentPageIndex();
                int targetPageNumber = pages.indexOf(targetPageIndex) + 1;
                int maxPage = pages.size() - 1;
                // The current page is not in the owner list: the loop searches down from the last
                // entry for the highest position above zero whose page is lower, then loads it.
                // Example: list [1, 3, 7], current 5: 7 is skipped, 3 is lower, so page 3 loads.
                // Current 2: no match, the position stays 0 and page 1 loads.
                if (targetPageNumber == 0) {
                    for (int index = maxPage; index > 0; index--) {
                        if (pages.get(index) >= targetPageIndex) {
                            continue;
                        }
                        targetPageNumber = index;

                        break;
                    }
                    noteController.loadPage(pages.get(targetPageNumber), false);
                } else {
                    // Found: the label reads "position/size", the seek bar spans the owner list,
                    // and the last position disables next and binds the finish listener. Example:
                    // [1, 3, 7] and current 7 give 3/3.
                    totalPageCount = pageNumList.getPageNumList().size();
                    pageNumberText.setText(getString(R.string.page_title_test, targetPageNumber, totalPageCount));
                    pageSeekBar.setMax(totalPageCount - 1);
                    pageSeekBar.setProgress(targetPageNumber - 1);
                    if (targetPageNumber != totalPageCount) {

                        nextPageHint.setVisibility(View.VISIBLE);
                        nextPageButton.setEnabled(true);
                    } else {

                        bindFinishListener();
                        nextPageHint.setVisibility(View.GONE);
                        nextPageButton.setEnabled(false);
                    }

                }
            } else {
                pageSeekBar.setMax(totalPageCount - 1);
                pageSeekBar.setProgress(noteController.getCurrentPageIndex() - 1);

            }
            // The page label can open the seek panel only when there is more than one page.
            if (totalPageCount > 1) {
                pageNumberText.setEnabled(true);
            } else {
                pageNumberText.setEnabled(false);
            }
        }
    }

    private void initHeaderAndFooter() {
        // Header and footer are inflated once and kept; later calls only rebind the header fields.
        if (headerView == null) {
            headerView = View.inflate(NoteContentActivity.this, R.layout.note_content_header, null);
        }

        if (footerView == null) {
            footerView = View.inflate(this, R.layout.note_content_footer, null);

            View downloadLink = footerView.findViewById(R.id.client_download);
            hintContainer = footerView.findViewById(R.id.hint_container);

            finishHint = (TextView) footerView.findViewById(R.id.hint_finish_reading);
            prevPageHint = (TextView) footerView.findViewById(R.id.hint_prev_page);
            nextPageHint = (TextView) footerView.findViewById(R.id.hint_next_page);
            finishHint.setOnClickListener(new NoteContentFinishClickListener(this));
            prevPageHint.setOnClickListener(new PrevPageHintClickListener(this));
            nextPageHint.setOnClickListener(new NextPageHintClickListener(this));

            shareHintText = (TextView) footerView.findViewById(R.id.share_hint_text);
            sinaLabel = (TextView) footerView.findViewById(R.id.sinaweibo_share_label);
            wxChatLabel = (TextView) footerView.findViewById(R.id.wxchat_share_label);
            momentsLabel = (TextView) footerView.findViewById(R.id.wxmoment_share_label);
            sinaShareButton = footerView.findViewById(R.id.sinaweibo_share_btn);
            sinaShareButton.setOnClickListener(this);
            wxChatShareButton = footerView.findViewById(R.id.wxchat_share_btn);
            wxChatShareButton.setOnClickListener(this);
            momentsShareButton = footerView.findViewById(R.id.wxmoment_share_btn);
            momentsShareButton.setOnClickListener(this);
            downloadLink.setOnClickListener(this);
            // The client download link is bound but always hidden here.
            downloadLink.setVisibility(View.GONE);

        }
        // The footer stays hidden until onContentUpdated shows it after content arrives.
        footerView.setVisibility(View.GONE);
        titleText = (TextView) headerView.findViewById(R.id.note_title_text);
        String noteTitle = forumNote.getTitle();
        // Ordinary notes fall back to the original title; long notes get their title later from
        // updateHeaderInfo.
        if (!isLongNote) {
            if (TextUtils.isEmpty(noteTitle)) {
                noteTitle = forumNote.getOriginTitle();
            }
            titleText.setText(noteTitle);
        }
        // Falls back to loading DisplaySettings when readerSettings is not set yet, because the
        // title size below needs it.
        if (readerSettings == null) {
            SettingsManager.loadSettings(getApplicationContext(), DisplaySettings.class);
            readerSettings = (AdSwitches) SettingsManager.getSettings(this);
        }
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readerSettings.getNoteFontSize() + 2);
        forumNameText = (TextView) headerView.findViewById(R.id.forum_button_text);
        forumNameText.setText(forumNote.getCategoryName());
        forumNameText.setOnClickListener(this);
        forumLayout = (LinearLayout) headerView.findViewById(R.id.forum_links);
        forumLayout.setOnClickListener(this);
        forumNameLabel = (TextView) headerView.findViewById(R.id.forum_links_text);
        String categoryName = forumNote.getCategoryName();

        // A note with no title hides the forum link row; otherwise the row shows the category
        // name.
        if (noteTitle == null || noteTitle.trim().length() <= 0) {
            forumLayout.setVisibility(View.GONE);
        } else {
            forumNameLabel.setText(categoryName);
        }
        clickCountText = (TextView) headerView.findViewById(R.id.note_click_count);
        replyCountText = (TextView) headerView.findViewById(R.id.note_reply_count);
        adContainer = (RelativeLayout) headerView.findViewById(R.id.ad_container);
    }

    void updateHeaderInfo(Entity content) {
        String noteTitle = null;
        String categoryName = null;
        int clickCount = 0;
        int replyCount = 0;
        // Accepts both list types; any other entity leaves the counts at 0 and the title and
        // category unchanged.
        if (content instanceof NoteContentList) {
            NoteContentList c = (NoteContentList) content;
            clickCount = c.getClickCount();
            replyCount = c.getReplyCount();

            noteTitle = c.getTitle();

            // Long notes always use the original title, as do notes whose title is empty.
            if (TextUtils.isEmpty(noteTitle) || isLongNote) {
                noteTitle = c.getOriginTitle();
            }
            categoryName = c.getCategoryName();
        } else if (content instanceof ForumNotePageList) {
            ForumNotePageList c = (ForumNotePageList) content;
            clickCount = c.getClickCount();
            replyCount = c.getReplyCount();

            noteTitle = c.getTitle();
            if (TextUtils.isEmpty(noteTitle) || isLongNote) {
                noteTitle = c.getOriginTitle();
            }

            categoryName = c.getCategoryName();
        }

        if (noteTitle != null) {
            // The title is written back only when forumNote has none or the note is long, so for
            // ordinary notes the first known title wins.
            if (TextUtils.isEmpty(forumNote.getTitle()) || isLongNote) {
                forumNote.setTitle(noteTitle);
                titleText.setText(noteTitle);
            }
        }
        if (!TextUtils.isEmpty(categoryName)) {
            forumNote.setCategoryName(categoryName);
            forumNameText.setText(forumNote.getCategoryName());
        }
        // Counts are shown as plain integers, 0 when unknown.
        clickCountText.setText(String.valueOf(clickCount));
        replyCountText.setText(String.valueOf(replyCount));
    }

    final void updatePageControls() {
        if (noteController != null) {
            int pageIndex = noteController.getCurrentPageIndex();
            int pageCount = noteController.getCurrentPageCount();

            // In owner-only mode the index and count are replaced by the position and size of the
            // owner list. Example: [1, 3, 7] and page 7 give 3 of 3, so next is disabled. A page
            // missing from the list gives index 0, which disables both directions below.
            if (noteController.isShowOwnerOnly() && pageNumList != null && pageNumList.getPageNumList() != null) {
                pageCount = pageNumList.getPageNumList().size();
                pageIndex = pageNumList.getPageNumList().indexOf(pageIndex) + 1;
            }

            pageNumberText.setText(getString(R.string.page_title_test, pageIndex, pageCount));
            if (pageCount > 1) {
                pageNumberText.setEnabled(true);
            } else {
                pageNumberText.setEnabled(false);
            }
            if (pageIndex > 0 && pageCount > 0) {
                pageSeekBar.setMax(pageCount - 1);
                pageSeekBar.setProgress(pageIndex - 1);
                if (pageIndex != 1) {
                    prevPageButton.setEnabled(true);
                    prevPageHint.setVisibility(View.VISIBLE);
                } else {
                    prevPageButton.setEnabled(false);
                    prevPageHint.setVisibility(View.GONE);
                }
                if (pageIndex != pageCount) {

                    nextPageHint.setVisibility(View.VISIBLE);
                    nextPageButton.setEnabled(true);
                } else {

                    // On the last page the finish hint is rebound to close the reader.
                    bindFinishListener();
                    nextPageButton.setEnabled(false);
                    nextPageHint.setVisibility(View.GONE);
                }
            } else {
                prevPageButton.setEnabled(false);
                nextPageButton.setEnabled(false);
                prevPageHint.setVisibility(View.GONE);
                nextPageHint.setVisibility(View.GONE);
            }

        }
    }

    private void bindFinishListener() {
        // Replaces the finish hint's listener with one that goes back.
        finishHint.setOnClickListener(new NoteContentBackClickListener(this));
    }

    private void saveReadingPosition() {
        if (noteController != null) {

            try {
                // The first visible list position, which counts header rows, is stored on that
                // row's NoteContent and saved with the controller; any Throwable is printed so
                // pausing cannot crash.
                int readingPosition = noteListView.getFirstVisiblePosition();
                int total = noteListView.getCount();

                if (readingPosition >= 0 && readingPosition < total) {
                    Object obj = noteListView.getItemAtPosition(readingPosition);
                    if (obj != null && obj instanceof NoteContent) {
                        NoteContent bbtNoteContent = (NoteContent) obj;
                        bbtNoteContent.setReadingPosition(readingPosition);
                    }

                    noteController.saveOfflinePageIndex(readingPosition, 0);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    void gotoPreviousPage(View v) {
        if (noteController == null) {
            return;
        }
        int previousPage = noteController.getCurrentPageIndex() - 1;

        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }

        // In owner-only mode, when the raw previous page has no owner posts, the entry before the
        // current page in the list is used. Example: [1, 3, 7] and current 7: 6 is absent, 7 sits
        // at position 2, so page 3 loads. When the current page is first or absent, the raw
        // previous page is kept.
        if (noteController.isShowOwnerOnly() && pageNumList != null && pageNumList.getPageNumList() != null) {
            if (pageNumList.getPageNumList().indexOf(previousPage) == -1) {
                int targetIndex = pageNumList.getPageNumList().indexOf(previousPage + 1);
                if (targetIndex > 0) {
                    previousPage = pageNumList.getPageNumList().get(targetIndex - 1);
                }
            }
        }

        // Nothing before page 1: a toast is shown and nothing loads.
        if (previousPage < 1) {
            UiHelper.showToastResId(this, R.string.msg_no_previous_page);
        } else {
            noteController.loadPage(Math.max(1, previousPage), false);
            recordModuleVisit();
        }
    }

    void gotoNextPage(View v) {
        if (noteController == null) {
            return;
        }
        int nextPage = noteController.getCurrentPageIndex() + 1;
        int count = noteController.getCurrentPageCount();

        // The raw next page is checked against the raw page count first.
        if (nextPage > count) {
            UiHelper.showToastResId(this, R.string.msg_no_next_page);
        } else {

            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }

            // In owner-only mode an absent next page is replaced by the entry after the current
            // page. Example: [1, 3, 7] and current 3: 4 is absent, so page 7 loads. Current 7 is
            // the last entry, so a toast is shown. A current page missing from the list gives
            // position -1, so the first entry loads.
            if (noteController.isShowOwnerOnly() && pageNumList != null && pageNumList.getPageNumList() != null) {
                if (pageNumList.getPageNumList().indexOf(nextPage) == -1) {// 当前页不存在
                    int targetIndex = pageNumList.getPageNumList().indexOf(nextPage - 1);
                    if (targetIndex + 1 >= pageNumList.getPageNumList().size()) {
                        UiHelper.showToastResId(this, R.string.msg_no_next_page);
                        return;
                    } else {

                        nextPage = pageNumList.getPageNumList().get(targetIndex + 1);

                    }
                }
            }
            // The target is capped at the raw page count before loading.
            noteController.loadPage(Math.min(nextPage, count), false);
            recordModuleVisit();
        }
    }

    /**
     * Just get font size index
     * @return int
     */
    private int getFontSizeIndex() {
        // Returns the position of an exact match in the font-size values. Otherwise it returns the
        // first entry smaller than the saved size, or -1 when none is. Example with values 14, 16,
        // 18, 20 and size 17: no exact match, and 14 at position 0 is the first smaller one. A
        // result of -1 highlights no font button.
        String[] items = getResources().getStringArray(R.array.prefs_list_item_font_size_values);

        int noteFontSize = SettingsManager.getSettings(this).getNoteFontSize();
        int index = -1;
        for (int i = 0; i < items.length; i++) {
            if (noteFontSize == Integer.parseInt(items[i])) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            for (int i = 0; i < items.length; i++) {
                if (noteFontSize > Integer.parseInt(items[i])) {
                    return i;
                }
            }
        }
        return index;
    }

    /**
     * Save the font size
     * @param index 字体大小Index
     */
    private void setFontSizeIndex(int index) {

        // The index must be within the values array; the size is set in memory, saved as a string
        // under "notefontsize", and the adapter is redrawn.
        String[] fontSizes = getResources().getStringArray(R.array.prefs_list_item_font_size_values);
        SettingsManager.getSettings(this).setNoteFontSize(Integer.parseInt(fontSizes[index]));
        SettingsManager.saveSetting(this, "notefontsize", fontSizes[index]);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void forceOverflowMenu() {
        // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey field to true on
        // this instance; any failure, such as a missing field, is printed and ignored.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void recordModuleVisit() {
        // A visit needs both the category id and name; the record is written asynchronously.
        if (TextUtils.isEmpty(forumNote.getCategoryId()) || TextUtils.isEmpty(forumNote.getCategoryName())) {
            return;
        }

        ModuleVisitRecorder.recordVisitAsync(this, new ForumModule(forumNote.getCategoryId(), forumNote.getCategoryName()));
    }

    @Override
    protected String getPageName() {
        // Returns the runtime class name, so a subclass reports its own name.
        return this.getClass().getName();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The reading position is saved each time the activity pauses.
        saveReadingPosition();
    }

    /**
     * Built on first use and reused; its views stay null until then.
     */
    Dialog moreDialog;

    private void toggleMoreDialog() {
        // First call builds a full-width bottom sheet, wires its controls and shows it; later
        // calls show or dismiss it, refreshing the state before each show.
        if (moreDialog == null) {
            moreDialog = new Dialog(this, R.style.Y_ActionSheet_Dialog_Style);

            moreMenuView = LayoutInflater.from(this).inflate(R.layout.more_menu, null);
            moreDialog.setContentView(moreMenuView);
            moreDialog.setCanceledOnTouchOutside(true);

            Window window = moreDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.ImageViewerActivityAnimation);

            fontSmallText = (TextView) moreMenuView.findViewById(R.id.text_font_small);
            fontMediumText = (TextView) moreMenuView.findViewById(R.id.text_font_medium);
            fontLargeText = (TextView) moreMenuView.findViewById(R.id.text_font_large);
            fontExtraLargeText = (TextView) moreMenuView.findViewById(R.id.text_font_huge);

            nightModeLabel = (TextView) moreMenuView.findViewById(R.id.label_night_mode);
            pictureLabel = (TextView) moreMenuView.findViewById(R.id.label_show_picture);

            refreshButton = (TextView) moreMenuView.findViewById(R.id.menu_refreash);
            downloadButton = (TextView) moreMenuView.findViewById(R.id.menu_download);
            fullScreenButton = (TextView) moreMenuView.findViewById(R.id.menu_full_screen);

            nightModeSwitch = (SlideSwitch) moreMenuView.findViewById(R.id.switch_night_mode);
            viewPictureSwitch = (SlideSwitch) moreMenuView.findViewById(R.id.switch_show_picture);

            fontSmallText.setOnClickListener(this);
            fontMediumText.setOnClickListener(this);
            fontLargeText.setOnClickListener(this);
            fontExtraLargeText.setOnClickListener(this);

            refreshButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            fullScreenButton.setOnClickListener(this);

            nightModeSwitch.setSlideListener(new NightModeToggleListener(this));
            viewPictureSwitch.setSlideListener(new ViewPictureToggleListener(this));

            updateMoreDialogState();
            moreDialog.show();
        } else {
            if (moreDialog.isShowing()) {
                moreDialog.dismiss();
            } else {
                updateMoreDialogState();
                moreDialog.show();
            }
        }
    }

    private void updateMoreDialogState() {
        // Syncs the sheet with current settings; called before each show and after theme changes
        // while it is open.
        moreMenuView.setBackgroundResource(ThemeResources.getListItemBackgroundRes(this));

        updateFontSizeButtons(getFontSizeIndex());

        if (readerSettings.isNightMode()) {
            nightModeSwitch.setState(true);
        } else {
            nightModeSwitch.setState(false);
        }

        // The picture switch is off for AUTO, on for NONE, and left as it was for any other mode.
        if (readerSettings.getViewPicture() == ViewPictureModeEnum.AUTO) {
            viewPictureSwitch.setState(false);
        } else if (readerSettings.getViewPicture() == ViewPictureModeEnum.NONE) {
            viewPictureSwitch.setState(true);
        }

        nightModeLabel.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

        pictureLabel.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

        refreshButton.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

        downloadButton.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));
        fullScreenButton.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));
    }

    private void updateFontSizeButtons(int fontSizeIndex) {
        // The chosen button gets orange text and a highlight (the end buttons use their own
        // drawables, the middle ones a colour); the others get background 0 and the base text
        // colour. Any other index changes nothing.
        switch (fontSizeIndex) {
        case 0:
            fontMediumText.setBackgroundResource(0);
            fontMediumText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

            fontSmallText.setBackgroundResource(R.drawable.title_bar_button_background_select);
            fontSmallText.setTextColor(getResources().getColor(R.color.Orange_text_color_light));

            fontLargeText.setBackgroundResource(0);
            fontLargeText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

            fontExtraLargeText.setBackgroundResource(0);
            fontExtraLargeText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));
            break;
        case 1:
            fontMediumText.setBackgroundResource(R.color.button_action);
            fontMediumText.setTextColor(getResources().getColor(R.color.Orange_text_color_light));

            fontSmallText.setBackgroundResource(0);
            fontSmallText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

            fontLargeText.setBackgroundResource(0);
            fontLargeText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

            fontExtraLargeText.setBackgroundResource(0);
            fontExtraLargeText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));
            break;
        case 2:
            fontMediumText.setBackgroundResource(0);
            fontMediumText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

            fontSmallText.setBackgroundResource(0);
            fontSmallText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

            fontLargeText.setBackgroundResource(R.color.button_action);
            fontLargeText.setTextColor(getResources().getColor(R.color.Orange_text_color_light));

            fontExtraLargeText.setBackgroundResource(0);
            fontExtraLargeText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));
            break;
        case 3:
            fontMediumText.setBackgroundResource(0);
            fontMediumText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

            fontSmallText.setBackgroundResource(0);
            fontSmallText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

            fontLargeText.setBackgroundResource(0);
            fontLargeText.setTextColor(getResources().getColor(ThemeResources.getBaseTextColorRes(this)));

            fontExtraLargeText.setBackgroundResource(R.drawable.title_bar_button_background_select_end);
            fontExtraLargeText.setTextColor(getResources().getColor(R.color.Orange_text_color_light));
            break;
        }
    }

    public void onEventMainThread(OptionalFlag eventObject) {
        // Every event releases the favorite lock; only explicit events change the icon and the
        // favorited state.
        favoriteInProgress = false;

        if (eventObject.getExplicit()) {
            if (eventObject.getFlag()) {
                favoriteButton.setImageResource(R.drawable.button_title_favorite_blue);
                favorited = true;
            } else {
                favoriteButton.setImageResource(R.drawable.button_title_favorite_white);
                favorited = false;
            }
        }
    }

    private void loadAdvertisement() {
        // The header ad of type 10070136 is requested only with a network, an expired close period
        // for that type and a known category id; onAdsLoaded receives the result.
        if (UiHelper.isNetworkAvailable(this) && AdUtils.isCloseExpired(this, preferences, 10070136) && forumNote != null
                && !TextUtils.isEmpty(forumNote.getCategoryId())) {
            new AdLoadTask(this, this, forumNote.getCategoryId(), 10070136).execute(new Void[0]);
        }
    }

    /*
     * Shows the cached note ads and requests fresh ones.
     */
    private void loadCachedAds() {
        // Nothing cached under "key_note_ad": request ads and refresh when they arrive. Cached
        // ads: show them on a later post, then request fresh ones without an immediate refresh.
        EntityCacheject cacheObject = CacheManager2.getCache(this, "key_note_ad");
        if (cacheObject == null || cacheObject.getData() == null) {
            requestAds(true);
        } else {
            List<Entity> entities = (List<Entity>) cacheObject.getData();
            if (entities != null && !entities.isEmpty()) {
                adEntities.clear();
                adEntities.addAll(entities);
                refreshAdsLater();
            }

            requestAds(false);
        }
    }

    private void requestAds(final boolean refresh) {
        // No network means no request and the list keeps its current ads.
        if (!UiHelper.isNetworkAvailable(this))
            return;

        List<Integer> adIds = new ArrayList<Integer>();

        // Each of the three list ad types is included only when its close period has expired; when
        // none are, no task starts.
        if (AdUtils.isCloseExpired(this, preferences, 10070137)) {
            adIds.add(10070137);
        }
        if (AdUtils.isCloseExpired(this, preferences, 10070138)) {
            adIds.add(10070138);
        }
        if (AdUtils.isCloseExpired(this, preferences, 10070139)) {
            adIds.add(10070139);
        }
        int size = adIds.size();
        if (size > 0) {
            int[] adTypes = new int[size];
            for (int i = 0; i < size; i++) {
                adTypes[i] = adIds.get(i);
            }

            // The refresh flag goes to the listener together with an empty category string.
            new AdLoadTask(this, new AdvertisementLoadListener(this, refresh), "", adTypes).execute(new Void[0]);
        }
    }

    final void refreshAdsLater() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread with a
        // Looper; posting runs the refresh after the current work on that thread.
        new Handler().post(new AdvertisementRefreshRunnable(this));
    }

    @Override
    public void onAdsLoaded(List<CyAdvertisement> list) {
        // Only the first ad is used, and only when it is of type 10070136; the header container is
        // cleared before the new ad is shown.
        if (list != null && list.size() > 0) {
            CyAdvertisement advertisement = list.get(0);
            if (advertisement != null && advertisement.getAdType() == 10070136) {
                adContainer.removeAllViews();

                AdUtils adUtils = new AdUtils(this, adContainer, preferences, advertisement, 10070136);
                if (forumNote != null && !TextUtils.isEmpty(forumNote.getCategoryId())) {
                    adUtils.setCategoryId(forumNote.getCategoryId());
                }

                adUtils.showAd();
            }
        }

    }

}
