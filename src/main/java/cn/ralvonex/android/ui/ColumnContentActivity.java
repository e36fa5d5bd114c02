/*
 * Shows one column article passed in through the intent, with its text, author details, cover
 * picture, share buttons and a list of related columns below it that loads page by page. Every
 * load goes through a ProgressTask that carries a ValueHolder whose state is the page: state 1 is
 * the article itself, taken from the offline store or else the network, and each higher state is a
 * further page of related columns. loadData fetches the page and hands it to onLoadProgress
 * through reportProgress, which fills the views and merges the entities into the shared list.
 * onLoadComplete then resets the footer and shows errors. canLoadMore asks for the page after
 * currentLoadType. Theme and font size are reapplied through applyTheme and updateTextSizes.
 */
package cn.ralvonex.android.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ColumnBindListener;
import cn.ralvonex.android.adapter.ColumnTextAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.download.DownloadController;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.share.SharePanel;
import cn.ralvonex.android.share.ShareActionsWithStats;
import cn.ralvonex.android.util.DeviceInfo;
import cn.ralvonex.android.util.FontSizeHelper;
import cn.ralvonex.android.util.MenuIcons;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.ColumnLayoutView;
import cn.ralvonex.android.view.SwipeBackLayout;
import cn.ralvonex.android.widget.LoadMoreChecker;
import cn.ralvonex.android.widget.PullRefreshController;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.ColumnInfo;
import cn.ralvonex.bo.ColumnList;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.facade.ColumnService;
import cn.ralvonex.facade.FacadeListener;
import cn.ralvonex.http.ColumnConnector;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.note.NoteSpanBuilder;
import cn.ralvonex.note.NoteImageSpanHelper;
import cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM;
import cn.ralvonex.note.view.NoteEditText;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineDownloadDb;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.SharePlatformActions.PlatformEnumType;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.ImageTags;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quadeno.listview.DynamicListLayout;

/**
 * 文章Activity
 */
public class ColumnContentActivity extends ActionBarActivityBase implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, LoadMoreChecker,
        ProgressLoadListener {

    /**
     * Adapter over the entities list itself, so changes to that list appear only after
     * notifyDataSetChanged.
     */
    BaseAdapter adapter;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private ImageView coverImage;
    private TextView nameView;
    /**
     * Article read from the "constant_entity" intent extra. Its section and article ids drive
     * every request, and its author fields are copied onto each related item.
     */
    private Column column;
    private NoteEditText contentEditText;

    private ColumnLayoutView contentLayoutView;
    private TextView shareTitleView;
    private TextView sinaLabel;
    private TextView wechatLabel;
    private TextView momentLabel;
    private View sinaShareView;
    private View wechatShareView;
    private View momentShareView;
    private TextView infoView;

    private ImageButton backButton;
    private TextView ownerView;
    private TextView timeView;
    TextView titleView;
    private TextView subtitleView;
    private TextView countView;
    private TextView dateView;

    private DynamicListLayout dynamicListLayout;
    private ListView columnList;
    private PullRefreshController footerView;
    /**
     * Page size sent with each request. A later page returning at least this many items keeps
     * load-more open.
     */
    private int pageSize = 10;
    /**
     * State of the last page shown. canLoadMore requests this plus one, so after the article (1)
     * it asks for 2, then 3.
     */
    private int currentLoadType = 1;

    private NoteImageSpanHelper noteRenderer;
    /**
     * Set from DeviceInfo.isSpecialDevice. When true, picture content is drawn in
     * contentLayoutView instead of as spans in the edit text.
     */
    private boolean isTablet;

    /**
     * Kept from onCreateOptionsMenu so that onKeyUp can open the overflow item.
     */
    private Menu optionsMenu;
    /**
     * Shared list behind the adapter. State 1 replaces it and later pages append to it, each
     * followed by a title de-duplication.
     */
    private List<Entity> entities = new ArrayList<Entity>();

    private ColumnService columnFetcher;
    private SplashSettings viewCallback;
    private AdSwitches appSettings;
    /**
     * Set when the article came from the offline store. In that case loadData returns no
     * ApiResult, and onLoadComplete clears the flag. While it is set, an ApiResult is not treated
     * as a failure.
     */
    private boolean skipNextLoad = false;
    private View actionBarView;

    /**
     * Base addresses for small and larger pictures, handed to both the span builder and the layout
     * view.
     */
    private String smallImageBaseUrl = "http://img3.cdn.example/p/s/";
    private String mhImageBaseUrl = "http://img3.cdn.example/p/mh/";
    /**
     * Article info last loaded by loadData, either from the offline store or from the network.
     */
    ColumnInfo columnInfo = null;

    int titleOffset;
    ScrollView scrollView;
    /**
     * Records which icon set the menu currently shows, so onMenuOpened swaps icons only when the
     * night setting has changed.
     */
    private boolean isNightMenu = false;

    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. column must be read before noteRenderer is built from its ids,
        // and initViews creates appSettings and imageLoader, which updateTextSizes and
        // noteRenderer use.
        super.onCreate(savedInstanceState);

        final LayoutInflater inflater = LayoutInflater.from(this);
        swipeBackLayout = (SwipeBackLayout) inflater.inflate(R.layout.swipebacklayout, null, false);
        // Attaches the swipe-back layout to this activity so that a swipe can close it.
        swipeBackLayout.attach(this, null, null);

        column = (Column) getIntent().getSerializableExtra("constant_entity");
        isTablet = DeviceInfo.isSpecialDevice();
        setContentView(R.layout.column_body);
        initActionBar();
        initViews(savedInstanceState);
        // dataListener is a field initializer, and field initializers run when the object is
        // constructed, before onCreate, so it is already set here.
        columnFetcher = new ColumnService(this, this.dataListener);
        noteRenderer = new NoteImageSpanHelper(this, imageLoader, String.valueOf(column.getSectionId()),
                column.getArticleId(), 0, 0);
        noteRenderer.setDefaultDrawable(R.drawable.placeholder_album_list);
        updateTheme();
        updateTextSizes();
        // First load: state 1 fetches the article and shows the please-wait message.
        loadColumn(false, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-down exit animation, the same one used by the back button.
        overridePendingTransition(0, R.anim.slide_down_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies font sizes on each resume, so a size change made on another screen shows here.
        updateTextSizes();
    }

    private void initViews(Bundle savedInstanceState) {
        this.viewCallback = new ConfigPreferences(this);
        this.appSettings = (AdSwitches) SettingsManager.getSettings(this);
        // The footer controller wraps the list root and calls canLoadMore on this activity when
        // more rows are wanted.
        footerView = new PullRefreshController(this, findViewById(R.id.layout_notes_list_root));
        footerView.setLoadMoreCallback(this);
        dynamicListLayout = (DynamicListLayout) findViewById(R.id.layout_notes_list_root);
        scrollView = (ScrollView) findViewById(R.id.notes_list);
        scrollView.setVerticalScrollBarEnabled(true);

        nameView = (TextView) findViewById(R.id.notes_category_title_textview);

        contentEditText = (NoteEditText) findViewById(R.id.notes_column_edittext);
        contentEditText.setOnTouchListener(this.touchListener);
        contentLayoutView = (ColumnLayoutView) findViewById(R.id.notes_column_diy);
        infoView = (TextView) findViewById(R.id.notes_category_author_honor_textview);
        subtitleView = (TextView) findViewById(R.id.notes_item_tittle_textview);
        coverImage = (ImageView) findViewById(R.id.notes_category_cover_imageview);
        ownerView = (TextView) findViewById(R.id.notes_item_author_textview);
        countView = (TextView) findViewById(R.id.notes_item_comments_textview);
        timeView = (TextView) findViewById(R.id.notes_item_time);
        dateView = (TextView) findViewById(R.id.notes_category_date_textview);

        shareTitleView = (TextView) findViewById(R.id.notes_share_textview);
        sinaLabel = (TextView) findViewById(R.id.notes_share_sina_textview);
        wechatLabel = (TextView) findViewById(R.id.notes_share_wechat_textview);
        momentLabel = (TextView) findViewById(R.id.notes_share_moment_textview);
        sinaShareView = findViewById(R.id.notes_share_sina_imageview);
        sinaShareView.setOnClickListener(this);
        wechatShareView = findViewById(R.id.notes_share_wechat_imageview);
        wechatShareView.setOnClickListener(this);
        momentShareView = findViewById(R.id.notes_share_moment_imageview);
        momentShareView.setOnClickListener(this);

        columnList = (ListView) findViewById(R.id.recommend_column_list);
        adapter = new ColumnTextAdapter(this, entities);
        columnList.setAdapter(adapter);
        columnList.setOnItemClickListener(this);
        // Sizes the still-empty list and scrolls to the top. The whole scroll view stays hidden
        // until onLoadProgress shows it.
        refreshListLayout();
        scrollView.setVisibility(View.GONE);
        // Caches pictures in memory and on disk. RGB_565 stores 2 bytes per pixel instead of the 4
        // of ARGB_8888.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.imageLoader = ImageLoaderHelper.getImageLoader(this);

    }

    protected void initActionBar() {
        // Replaces the stock title with a custom view holding the back button and a title that
        // onGlobalLayout centres. A null action bar surfaces as the caught NullPointerException.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            final LayoutInflater inflater = LayoutInflater.from(this);
            actionBarView = inflater.inflate(R.layout.action_bar_view, null, false);
            backButton = (ImageButton) actionBarView.findViewById(R.id.back_button);
            backButton.setOnClickListener(this);
            titleView = (TextView) actionBarView.findViewById(R.id.title_textview);
            actionBar.setCustomView(actionBarView);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.titlebar_color)));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void applyTheme(boolean isNightTheme) {
        // Switches the style, then recolours each view by hand, because views already inflated
        // keep their old colours.
        setTheme(isNightTheme ? R.style.Theme_Dark : R.style.Theme);
        final int actionBarColor = getResources().getColor(ThemeResources.getBarBackgroundColorRes(isNightTheme));
        actionBarView.setBackgroundColor(actionBarColor);
        titleView.setTextColor(getResources().getColor(ThemeResources.getUpbarTitleColorRes(isNightTheme)));
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
        } catch (Exception e) {
            // ignored
        }

        final int backgroundColor = ThemeResources.getLightBackgroundColor(this, isNightTheme);
        scrollView.setBackgroundColor(backgroundColor);

        dynamicListLayout.setBackgroundColor(backgroundColor);
        findViewById(R.id.notes_recommended_titlebar).setBackgroundColor(backgroundColor);
        final int dividerResource = ThemeResources.getListDividerRes(isNightTheme);

        findViewById(R.id.notes_category_divider).setBackgroundResource(dividerResource);
        findViewById(R.id.notes_share_divider).setBackgroundResource(dividerResource);
        findViewById(R.id.notes_item_divider).setBackgroundResource(dividerResource);
        findViewById(R.id.notes_recommended_divider).setBackgroundResource(dividerResource);

        final int textPrimaryColor = getResources().getColor(ThemeResources.getBaseTextColorRes(isNightTheme));
        final int textMutedColor = getResources().getColor(ThemeResources.getMutedTextColorRes(isNightTheme));

        nameView.setTextColor(textPrimaryColor);
        infoView.setTextColor(textMutedColor);
        contentEditText.setTextColor(textPrimaryColor);
        shareTitleView.setTextColor(textPrimaryColor);
        sinaLabel.setTextColor(textPrimaryColor);
        wechatLabel.setTextColor(textPrimaryColor);
        momentLabel.setTextColor(textPrimaryColor);
        contentEditText.setBackgroundColor(backgroundColor);
        timeView.setTextColor(textMutedColor);
        ownerView.setTextColor(textMutedColor);
        subtitleView.setTextColor(textPrimaryColor);
        countView.setTextColor(textMutedColor);

        // Rebuilds the rows so they are drawn again under the new theme.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        contentLayoutView.applyTheme();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Only a compact menu gets the icon swap, the label and font-icon updates, and the
        // redirect to the overflow item.
        if (null != menu && MenuIcons.isCompactMenu(menu)) {
            // Swap the menu icons when switching between day and night modes.
            if (appSettings.isNightMode() && !isNightMenu) {
                isNightMenu = true;
                MenuIcons.setMenuIcons(menu, true);
            } else if (!appSettings.isNightMode() && isNightMenu) {
                isNightMenu = false;
                MenuIcons.setMenuIcons(menu, false);
            }
            MenuItem nightModeItem = menu.findItem(R.id.menua_nightmode);
            if (nightModeItem != null) {
                nightModeItem.setTitle(appSettings.isNightMode() ? R.string.menu_list_nightmode_off
                        : R.string.menu_list_nightmode_on);
            }
            // The last font-size title is the reset step. With four titles, indexes 0 to 2 show
            // the increase icon and index 3 shows the reset icon. Any other index leaves the icon
            // unchanged.
            final MenuItem fontItem = menu.findItem(R.id.menua_font);
            if (null != fontItem) {
                final int fontSizeIndex = FontSizeHelper.getFontSizeIndex(this);
                final String[] fontSizes = getResources().getStringArray(R.array.pref_font_size_list_titles);
                if (fontSizeIndex >= 0 && fontSizeIndex < fontSizes.length - 1) {
                    fontItem.setIcon(appSettings.isNightMode() ? R.drawable.ic_text_increase_dark
                            : R.drawable.ic_text_increase);
                } else if (fontSizeIndex == fontSizes.length - 1) {
                    fontItem.setIcon(appSettings.isNightMode() ? R.drawable.ic_text_reset_dark
                            : R.drawable.ic_text_reset);
                }
            }
            // Opens the overflow item in place of the menu that was asked for. If that succeeds,
            // the event counts as handled.
            if (menu.performIdentifierAction(R.id.menua_overflow, 2)) {
                return true;
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Choose the day or night version of the menu.
        int menuXml = R.menu.empty_menu;

        // A night-mode start inflates the night menu and marks isNightMenu, so onMenuOpened does
        // not swap the icons again.
        if (appSettings.isNightMode()) {
            isNightMenu = true;
            menuXml = R.menu.empty_menu_night;
        }

        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuXml, menu);
        optionsMenu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int menuId = item.getItemId();
        handleMenuItem(menuId);
        return super.onOptionsItemSelected(item);
    }

    private void handleMenuItem(int menuId) {
        if (menuId == R.id.menua_refresh) {
            // Reloads from state 1, which replaces the list instead of appending to it.
            loadColumn(false, 1);
        } else if (menuId == R.id.menua_font) {
            int fontSizeIndex = FontSizeHelper.getFontSizeIndex(this);
            final String[] fontSizes = getResources().getStringArray(R.array.pref_font_size_list_titles);

            //最后一项为重置字体
            if (fontSizeIndex >= fontSizes.length - 1) {
                FontSizeHelper.adjustFontSize(this, false);
                FontSizeHelper.adjustFontSize(this, false);
                FontSizeHelper.adjustFontSize(this, false);
            } else {
                FontSizeHelper.adjustFontSize(this, true);
            }
            updateTextSizes();
        } else if (menuId == R.id.menua_share) {
            // The panel shares the title, link, header picture and the full plain text of the
            // article.
            SharePanel panel = new SharePanel(this, new ShareActionsWithStats(this), column.getTitle(),
                    column.getUrl(), column.getHeaderPic(), contentEditText.getText().toString(), 5);
            panel.show();
        } else if (menuId == R.id.menua_nightmode) {
            boolean isNightMode = appSettings.isNightMode();
            AdSwitches adSwitches = appSettings;
            // Flips the in-memory setting, stores it as the string "true" or "false", and posts a
            // ToggleHolder on EventBus so subscribers can restyle.
            adSwitches.setNightMode(!isNightMode);
            SettingsManager.saveSetting(this, "nightmode", Boolean.toString(!isNightMode));
            de.greenrobot.event.EventBus.getDefault().post(new ToggleHolder(!isNightMode));
        } else if (menuId == R.id.download_file) {
            // Converts the article into a download record and queues it for offline reading.
            DownloadBo bo = EntityConverter.toDownloadBo(column);
            DownloadController.downloadOffline(this, new ConfigPreferences(this), bo);
        }

    }

    private boolean loadColumn(boolean virtual, int state) {
        // The holder carries the state to loadData, onLoadProgress and onLoadComplete, which each
        // branch on it.
        final ValueHolder holder = new ValueHolder(null, virtual);
        holder.setState(state);
        // Only the first page shows a wait message. Later pages load quietly behind the footer.
        // The method returns true in every case.
        if (state == 1) {
            new ProgressTask(this, this.viewCallback, this, holder, getString(R.string.please_wait_general_message))
                    .execute();
        } else {
            new ProgressTask(this, this.viewCallback, this, holder).execute();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {
            finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        } else if (id == R.id.notes_share_sina_imageview || id == R.id.notes_share_wechat_imageview || id == R.id.notes_share_moment_imageview) {
            if (!UiHelper.isNetworkAvailable(this)) {
                Toast.makeText(this, getString(R.string.failed_connect_check_network), Toast.LENGTH_LONG).show();
            } else {
                // Without a link there is nothing to share, so only a toast is shown.
                if (null == column.getUrl()) {
                    UiHelper.showToast(this, this.getResources().getString(R.string.no_share_link));
                    return;
                }
                String shareType = null;
                if (id == R.id.notes_share_moment_imageview) {
                    shareType = "wxmoment";
                } else if (id == R.id.notes_share_wechat_imageview) {
                    shareType = "wxchat";
                } else if (id == R.id.notes_share_sina_imageview) {
                    shareType = "sinaweibo";
                }
                // Attaches the cover file only when the disk cache already holds a readable copy.
                // Otherwise fileName stays null and no picture is sent.
                final String imgUrl = column.getHeaderPic();
                String fileName = null;
                if (!TextUtils.isEmpty(imgUrl)) {
                    File file = ImageLoaderHelper.getImageLoader(this).getDiskCache().get(imgUrl);
                    if (file.exists() && file.canRead()) {
                        fileName = file.getAbsolutePath();
                    }
                }
                StringBuilder mBuilder = new StringBuilder();
                mBuilder.append(getResources().getString(R.string.share_columntitle));
                mBuilder.append(column.getTitle());
                String detailText = this.contentEditText.getText().toString();
                if(!TextUtils.isEmpty(detailText)){
                    // Caps the summary at 60 characters. A 75-character text is cut to its first
                    // 60, and shorter texts are sent whole.
                    if(detailText.length()>60){
                        detailText = detailText.substring(0,60);
                    }
                }
                // A fixed query suffix is appended to the link before sharing.
                ShareContent shareContent = new ShareContent(PlatformEnumType.fromValue(shareType),
                        mBuilder.toString(), column.getUrl() + "?f=daily-a",
                        fileName, detailText);
                new ShareActionsWithStats(this).share(shareContent);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        // The hardware menu key opens the overflow item directly when the menu has one, and
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU && msg.getAction() == KeyEvent.ACTION_UP && optionsMenu != null
                && optionsMenu.findItem(R.id.menua_overflow) != null) {
            optionsMenu.performIdentifierAction(R.id.menua_overflow, 2);
            return true;
        }
        return super.onKeyUp(keyCode, msg);
    }

    /**
     * 后台线程加载数据
     * 
     * @param task
     *            异步加载的任务对象
     * @param object
     *            参数对象
     * @return 返回的对象结果
     */
    @Override
    public Object loadData(LoadDataTask task, Object object) {
        // State 1 tries the offline record first and the network second. Any other state fetches
        // that page of related columns.
        ValueHolder holder = (ValueHolder) object;
        ApiResult result = null;
        if (holder.getState() == 1) {
        	// An offline hit reports its data right away. result stays null, so the method returns
        	// null and onLoadComplete takes its non-ApiResult branch.
        	columnInfo = getOfflineColumnInfo();
        	if(columnInfo != null){
        		 skipNextLoad = true;
        		 List<Entity> localEntities =  columnInfo.getEntityList();
        		 // Related items get the article's author name, header picture and honor before
        		 // they reach columnFetcher and the UI.
        		 localEntities  = prepareColumnList(localEntities);
        		 columnFetcher.updateEntities(localEntities);
        		 task.reportProgress(columnInfo);
        	}else{
        		// The state is sent as the page number together with pageSize.
        		result = ColumnConnector.getColumnInfo(this, column.getSectionId(), column.getArticleId(), holder.getState(), pageSize);
        		if (result != null) {
        			// A failed but non-null result is returned without reporting progress, so
        			// onLoadComplete can show its error.
        			if (result.isSuccess()) {
        				columnInfo = (ColumnInfo) result.getData();
        				List<Entity> localEntities =  columnInfo.getEntityList();
        				localEntities  = prepareColumnList(localEntities);
        				columnFetcher.updateEntities(localEntities);
        				task.reportProgress(columnInfo);
        			}
        		} else {
        			// A null network result skips onLoadProgress. onLoadComplete then only clears
        			// skipNextLoad.
        			return null;
        		}
        	}
        } else {
            result = ColumnConnector.getColumnArticles(this, column.getSectionId(), column.getArticleId(), holder.getState(), pageSize);
            if (result != null) {
                if (result.isSuccess()) {
                    ColumnList columnList = (ColumnList) result.getData();
                    List<Entity> localEntities =  columnList.getEntityList();
                    localEntities  = prepareColumnList(localEntities);
                    columnFetcher.updateEntities(localEntities);
                    task.reportProgress(columnList);
                }
            } else {
                return null;
            }
        }
        return result;
    }

    @Override
    public void onLoadCancelled(Object param) {
    	// Resets the footer so that a cancelled load does not leave it stuck in its loading state.
    	footerView.reset();
    }

    /**
     * 加载结束触发的消息
     */
    @Override
    public void onLoadComplete(Object object, Object result) {
    	// Resetting first lets a later load-more start even when this load failed.
    	footerView.reset();
        ValueHolder holder = (ValueHolder) object;
        if (result instanceof ApiResult) {
            ApiResult apiResult = (ApiResult) result;
            // Success, or an article read offline, needs no message.
            if (skipNextLoad || (apiResult != null && apiResult.isSuccess())) {
                skipNextLoad = false;
            } else {
                ErrorMessageHandler.handleResponseOnUi(this, apiResult);
                // On a later page, a message that equals invalid_column_content once its HTML is
                // parsed to plain text sets footer status 4. Other failures on later pages change
                // nothing beyond the error handler. A failed first page sets status 3.
                if (holder.getState() > 1) {
                    if (!TextUtils.isEmpty(apiResult.getMessage())) {
                        String forBiddenString = getResources().getString(R.string.invalid_column_content);
                        String resultString = Html.fromHtml(apiResult.getMessage()).toString();
                        if (forBiddenString.equals(resultString)) {
                            footerView.setStatus(4);
                        }
                    }
                } else {
                    footerView.setStatus(3);
                }
            }
        } else {
            skipNextLoad = false;
        }
    }

    /**
     * 加载进度触发的消息
     */
    @Override
    public void onLoadProgress(Object obj, Object... params) {
        final ValueHolder holder = (ValueHolder) obj;
        // Recorded before rendering so the next canLoadMore asks for the page after this one.
        currentLoadType = holder.getState();
        List<Entity> localEntities = null;

        if (holder.getState() == 1) {
            ColumnInfo columnInfo = (ColumnInfo) params[0];
            localEntities = columnInfo.getEntityList();
            String article = columnInfo.getContent();
            boolean processContent = true;
            if (contentEditText != null) {
                // Sets the raw article first and tags the view with the picture flag. The
                // rendering below then replaces this text.
                contentEditText.setText(article);
                contentEditText.setTag(columnInfo.hasPicture());

                try {
                    if (isTablet) {
                        setTextOrHtml(contentEditText, article, columnInfo.hasPicture());
                    } else {
                        if (columnInfo.hasPicture()) {
                            setTextWithImages(contentEditText, article, -1, columnInfo.hasPicture(), true);
                        } else {
                            setTextOrHtml(contentEditText, article, columnInfo.hasPicture());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Decides the final rendering and which of the two content views is shown.
            // processContent true keeps the edit text, and false switches to contentLayoutView for
            // tablets with pictures.
            try {
                // Without pictures, setTextOrHtml receives false and shows the article string
                // unchanged.
                if (!columnInfo.hasPicture()) {
                    // No Picture; normal rendering
                    setTextOrHtml(contentEditText, article, columnInfo.hasPicture());
                    processContent = true;
                } else if (isTablet) {
                    // Render in the layout view
                    processContent = false;
                    // The tablet layout view gets the current note font size, base text colour and
                    // list background.
                    final int fontColor = getResources().getColor(ThemeResources.getBaseTextColorRes(this));
                    final int bgColor = ThemeResources.getListItemBackgroundRes(this);

                    setLayoutContent(contentLayoutView, contentEditText, article, appSettings.getNoteFontSize(), fontColor, bgColor);

                    contentLayoutView.setBackgroundResource(bgColor);
                } else {
                    // Embed picture
                    setTextWithImages(contentEditText, article, -1, columnInfo.hasPicture(), true);
                    processContent = true;
                }
            } catch (Throwable error) {
                error.printStackTrace();
                // If any rendering throws, the plain article string is shown instead.
                try {
                    setTextOrHtml(contentEditText, article, false);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }

            if (null != contentEditText) {
                contentEditText.setVisibility(processContent ? View.VISIBLE : View.GONE);
            }
            contentLayoutView.setVisibility(processContent ? View.GONE : View.VISIBLE);

            nameView.setText(column.getTitle());
            String strTemp = column.getHonor();
            // An honor that is empty or the literal text "null" leaves only the author name.
            // Otherwise name and honor are joined with two spaces.
            if (strTemp.equals("") || strTemp.equals("null")) {
                infoView.setText(column.getAuthorName());
            } else {
                infoView.setText(column.getAuthorName() + "  " + column.getHonor());
            }

            subtitleView.setText(this.column.getAuthorName());
            timeView.setText(column.getAuthorSummary());
            ownerView.setText(column.getAuthorName());

            titleView.setText(column.getAuthorName());
            // The title is centred after its next layout pass. onGlobalLayout removes this
            // listener again.
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(this);

            // Keeps the first 10 characters of a longer publish time. A time of 10 characters or
            // fewer, or an empty one, leaves the date view unchanged.
            if (!TextUtils.isEmpty(column.getPublishTime()) && column.getPublishTime().length() > 10) {
                String publishTime = column.getPublishTime().substring(0, 10);
                dateView.setText(publishTime);
            }

            // The theme's default picture is used when there is no header picture or when pictures
            // are turned off.
            if (TextUtils.isEmpty(column.getHeaderPic()) || this.appSettings.getViewPicture() == ViewPictureModeEnum.NONE) {
                this.coverImage.setImageResource(ThemeResources.getDefaultFocusImageRes(this));
            } else {
                imageLoader.displayImage(column.getHeaderPic(), coverImage, imageOptions);
            }

        } else {
            ColumnList columnList = (ColumnList) params[0];
            localEntities = columnList.getEntityList();
        }

        // The count is taken before de-duplication, so the footer status follows the size of the
        // page the server returned.
        int count = localEntities.size();
        if (holder.getState() == 1) {
            entities.clear();
            entities.addAll(localEntities);
            final int entitySize = entities.size();
            List<Entity> duplicate = new ArrayList<Entity>();
            // Any entry whose title appears again later is marked. With titles A, B, A, the first
            // A is marked and removeAll drops the marked entries by equals.
            for (int i= 0; i< entitySize - 1; i++){
            	Column earlier = (Column) entities.get(i);
            	for (int j = i+1; j< entitySize; j ++) {
            		Column later = (Column) entities.get(j);
                	if (earlier.getTitle().equals(later.getTitle())) {
                		duplicate.add(entities.get(i));
                	}
                }
            }
            entities.removeAll(duplicate);
            adapter.notifyDataSetChanged();
            refreshListLayout();
            // The first page uses a threshold of 5, not pageSize. With 4 related items the footer
            // is set to status 0, and with 5 or more it is set to status 1.
            if (count >= 5) {
                footerView.setStatus(1);
            } else {
                footerView.setStatus(0);
            }
        } else {
            // Drops fetched items already in the list, by equals, before appending. The title pass
            // below then catches repeats that carry another identity.
            localEntities.removeAll(entities); // remove duplicate items
            entities.addAll(localEntities);
            final int entitySize = entities.size();
            List<Entity> duplicate = new ArrayList<Entity>();
            for (int i= 0; i< entitySize - 1; i++){
            	Column earlier = (Column) entities.get(i);
            	for (int j = i+1; j< entitySize; j ++) {
            		Column later = (Column) entities.get(j);
                	if (earlier.getTitle().equals(later.getTitle())) {
                		duplicate.add(entities.get(i));
                	}
                }
            }
            entities.removeAll(duplicate);

            adapter.notifyDataSetChanged();
            adjustListHeight();
            // With the default pageSize of 10, a page of 7 sets footer status 0 and a full page of
            // 10 sets status 1.
            if (count >= pageSize) {
                footerView.setStatus(1);
            } else {
                footerView.setStatus(0);
            }
        }
        // Shows the content for the first time once some data has arrived.
        this.scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when there is no column or no stored record. A download moved to an offline file
     * (file index 0 or more) loads through OfflineDownloadDb, as the download service writes it; one
     * without loads through OfflineDownloadDao.
     */
    protected ColumnInfo getOfflineColumnInfo() {
		ColumnInfo result = null;
		DownloadBo downBo = null;
		if (this.column != null) {
			downBo = OfflineDownloadDao.findByTypeAndUrl(this,
					5,
					EntityConverter.buildParams(this.column));
		}
		if (downBo != null) {
			if (downBo.getFileIndex() >= 0) {
				result = (ColumnInfo) OfflineDownloadDb.loadNote(this, downBo,
						1);
			} else {
				result = (ColumnInfo) OfflineDownloadDao.loadNote(this, downBo,
						1);
			}
		}
		return result;
	}

    public void adjustListHeight() {
        // The list sits inside a ScrollView, so it is given its full content height instead of
        // scrolling by itself.
        ListAdapter listADP = columnList.getAdapter();
        if (listADP != null) {
            // 统计所有子项的总高度
            int totalHeight = 0;

            for (int i = 0; i < listADP.getCount(); i++) {
                View listItem = listADP.getView(i, null, columnList);
                // A MeasureSpec of 0 is UNSPECIFIED with size 0, so each row takes its natural
                // height.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = columnList.getLayoutParams();
            final int dividerHeight = columnList.getDividerHeight();
            // Three rows of 80 px with 2 px dividers give 240 + 2 × 2 = 244.
            params.height = totalHeight + (listADP.getCount() - 1) * dividerHeight;
            // listView.getDividerHeight()获取子项间分隔符占用的高度,params.height最后得到整个ListView完整显示需要的高度
            columnList.setLayoutParams(params);
            // Dividers are then cleared, so later calls add no divider height.
            columnList.setDividerHeight(0);
        }
    }

    private void refreshListLayout() {
        adjustListHeight();
        // Posted so that the scroll to the top runs after the new height has been laid out.
        scrollView.post(new ColumnScrollToTopRunnable(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (null != object && object instanceof Column) {
            final Column item = (Column) object;
            // Copies the current article's author details onto the clicked item before opening it,
            // so the next screen shows them too.
            item.setAuthorName(column.getAuthorName());
            item.setHonor(column.getHonor());
            item.setHeaderPic(column.getHeaderPic());
            item.setAuthorSummary(column.getAuthorSummary());
            ActivityLauncher.startColumn(this, item);

            // Marks the item as read once and rebinds only the clicked row's view when the adapter
            // implements ColumnBindListener.
            if (!item.isReaded()) {
                item.setReaded(true);
                if ((adapter != null) && (adapter instanceof ColumnBindListener)) {
                    ((ColumnBindListener) adapter).bind(view, item);
                }
            }
        }
    }

    @Override
    public boolean canLoadMore() {
        // Always asks for the next page and reports true. The footer is reset again in
        // onLoadComplete or onLoadCancelled.
        loadColumn(false, currentLoadType + 1);
        return true;
    }

    private void updateTextSizes() {
        // Sizes follow the note font size. With a base of 16, the title is 21, author and date are
        // 14, the body is 16, and the remaining views are 15.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getNoteFontSize() + 5);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getNoteFontSize() - 2);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getNoteFontSize() - 2);
        contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getNoteFontSize());
        contentLayoutView.setFontsize(appSettings.getNoteFontSize());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getNoteFontSize() - 1);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getNoteFontSize() - 1);
        ownerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getNoteFontSize() - 1);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getNoteFontSize() - 1);
        // Row text sizes change too, so rows are rebuilt and the list is measured again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adjustListHeight();
        }
    }

    private List<Entity> prepareColumnList(List<Entity> tempList) {
        List<Entity> localList = new ArrayList<Entity>();
        // Each entry must be a Column. The same objects are stamped with the article's author
        // name, header picture and honor, then collected into a new list.
        for (int i = 0; i < tempList.size(); i++) {
            Column temp = (Column) tempList.get(i);
            temp.setAuthorName(column.getAuthorName());
            temp.setHeaderPic(column.getHeaderPic());
            temp.setHonor(column.getHonor());
            localList.add(temp);
        }
        return localList;
    }

    private final FacadeListener dataListener = new ColumnDataChangeListener(this);
    private final View.OnTouchListener touchListener = new ColumnTouchListener(this);
    private final View.OnClickListener imageClickListener= new ColumnPictureClickListener(this);

    protected void setTextOrHtml(TextView nameView, String htmltext, boolean withImages) {
        String text;
        // With pictures, the image tags are stripped from the string. Otherwise it is set exactly
        // as given.
        if (withImages) {
            text = ImageTags.stripImages(htmltext);
        } else {
            text = htmltext;
        }
        nameView.setText(text);
    }

    protected void setTextWithImages(TextView contentView, String text, int maxWidth, boolean isHtml,
            boolean canClickImages) {
        // A maxWidth of 0, or content that is not HTML, falls back to plain text. onLoadProgress
        // passes -1, so picture articles reach the span builder.
        if (maxWidth == 0 || !isHtml) {
            setTextOrHtml(contentView, text, isHtml);
            return;
        }
        // The picture mode decides which of the two base addresses the spans load from.
        final SHOWPICTURETYPEENUM mode = getPictureMode();
        NoteSpanBuilder.applyImageSpans(noteRenderer, contentView, text, mode, maxWidth, isHtml, canClickImages,
                smallImageBaseUrl, mhImageBaseUrl);
    }

    protected void setLayoutContent(ColumnLayoutView layoutView, NoteEditText textView, String text, int fontSize,
            int fontColor, int bgColor) {
        final SHOWPICTURETYPEENUM mode = getPictureMode();
        // The layout view draws text and pictures itself, using imageClickListener for taps on
        // pictures.
        layoutView.renderContent(noteRenderer, textView, text, imageClickListener, smallImageBaseUrl,
                mhImageBaseUrl, mode, fontSize, fontColor, bgColor);
    }

    protected SHOWPICTURETYPEENUM getPictureMode() {
        // Pictures switched off in settings give NONE. Otherwise a network type code of 2 selects
        // BIG and any other code selects SMALL.
        if (appSettings.getViewPicture() == ViewPictureModeEnum.NONE) {
            return SHOWPICTURETYPEENUM.NONE;
        }
        return UiHelper.getNetworkType(this) == 2 ? SHOWPICTURETYPEENUM.BIG : SHOWPICTURETYPEENUM.SMALL;
    }

    @Override
    public void onGlobalLayout() {
        // Centred once per load: the centring lays the title out again, which would call back here.
        titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Posting runs the centring after the current layout pass has finished.
        titleView.post(new CenterButtonRunnable(this));
    }

    @Override
    protected String getPageName() {
        // Reports the full class name as this screen's page name.
        return this.getClass().getName();
    }
}
