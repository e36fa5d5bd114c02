/*
 * Drives the detail page of one forum note. It loads one page of floors, either from the network
 * or, when offline, from the offline download store and then the page cache. It fills the frame,
 * main-body, floor and comment asset templates into one HTML string and hands that string to the
 * callback through onShare. Each piece of work runs as a ProgressTask whose ValueHolder code
 * selects a branch in loadData, onLoadProgress and onLoadComplete. loadData reads the page and
 * updates pageIndex, pageSize, noteContentList and the owner-only controller. onLoadProgress then
 * pushes the HTML and page range to the UI. Clicks on links inside the page come back through
 * handleUrl, which indexes into the same noteContentList and the mediaItems list built by the last
 * buildHtml.
 */
package cn.ralvonex.android.note;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.android.R;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ReportUrlHelper;
import cn.ralvonex.android.cms.FireConnector;
import cn.ralvonex.android.util.LinkifyUtils;
import cn.ralvonex.android.share.ShareActionsWithStats;
import cn.ralvonex.android.ui.AccountManagementActivity;
import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.ui.WebViewCommentPageActivity;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.AuthorReplyPageNumList;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteComment;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.NoteContentNull;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.cache.NoteCache;
import cn.ralvonex.log.Logger;
import cn.ralvonex.data.NotePageDao;
import cn.ralvonex.data.NotePageInfo;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.note.MediaNoteItem;
import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineDownloadDb;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.sso.SharePlatformActions;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.twitter.image.avatar.AvatarLoader2;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.Md5Util;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

/**
 * The presenter passes itself as the listener of every ProgressTask it starts. The task kind
 * travels as the ValueHolder code, and extra input travels in its state, tag and extra slots.
 */
public class NoteContentPresenter implements ProgressLoadListener {
    private static final String TAG = NoteContentPresenter.class.getSimpleName();
    final Activity activity;
    /**
     * Receives the rendered HTML, the page range, error results and the requests that only the
     * screen can carry out. The constructor asserts it is non-null, so every call on it below may
     * assume it exists.
     */
    private final NoteContentCallback mNoteContentCallback;
    private final ReaderSettings mSettings;
    final SessionInfo mConfig;
    /**
     * 控制“仅看楼主”的状态，并提供对应的楼层列表
     */
    private NoteContentManager ownerOnlyController;

    private final int noteId;
    private final String categoryName;
    private String title;// 主题的标题
    /**
     * Author id of the note, taken from the loaded page. Floors and comments by this id get the 楼主
     * tag in buildHtml and buildCommentsHtml.
     */
    private int landlordId;
    private String noteExtra;
    private final String categoryId;
    /**
     * readCount, replyCount and upCount come from the loaded page and are shown through
     * formatCount, so large values appear in units of 万.
     */
    private int readCount;
    private int replyCount;
    private int upCount;
    private List<NoteContent> hotReplies;

    /**
     * 当前页的帖子内容
     */
    NoteContentList noteContentList;

    /**
     * Offline download record of this note, found by loadOfflineNote and then reused for every
     * later page.
     */
    private DownloadBo mCacheBo;
    final ForumNote note;
    /**
     * Page-list header filled in the constructor from the note's author, title and ids.
     */
    final ForumNotePageList noteCache;

    /**
     * The 1-based page now shown. It changes only in loadData, after the requested page has been
     * read.
     */
    private int pageIndex = 1;
    /**
     * Highest page that navigation may reach. It is the note's page count in the normal view; in
     * the owner-only view it is the count reported by the TYPE_LOAD_OWNERONLY_PAGE_COUNT task.
     */
    private int pageSize = 1;
    /**
     * Refreshed from the settings on each loadNotePage, then passed to htmlTemplate when the page
     * asks for a picture.
     */
    private ViewPictureModeEnum viewPictureMode = ViewPictureModeEnum.AUTO;
    /**
     * Reads the asset templates and turns post text into HTML for this category and note.
     */
    private NoteHtmlRenderer htmlTemplate;
    /**
     * The full floor list of the last loaded page, set by applyNoteMeta.
     */
    private List<Entity> entities;

    /**
     * The note must carry its category id and note id. Both are copied once here and used for
     * every request, cache key and share link.
     */
    public NoteContentPresenter(Activity activity, ReaderSettings settings, SessionInfo config,
                                ForumNote note, NoteContentCallback noteContentCallback) {
        Assert.assertNotNull(noteContentCallback);
        this.activity = activity;
        this.note = note;
        this.mSettings = settings;
        this.mConfig = config;
        this.mNoteContentCallback = noteContentCallback;
        // 主题的来源
        this.categoryName = note.getSource() == null ? "" : note.getSource();
        this.categoryId = note.getCategoryId();
        this.noteId = note.getNoteId();
        // The bridge gets this presenter and the activity. mediaItems must exist before the first
        // buildHtml clears and refills it.
        jsBridge = new NoteHandler(this, activity);
        this.mediaItems = new ArrayList<Entity>();

        noteCache = createNotePageList(note);

        // The renderer is bound to this category and note, so a presenter serves exactly one note.
        htmlTemplate = new NoteHtmlRenderer(activity, categoryId, noteId);
    }

    // 加载帖子列表
    public void loadNotePage(int targetPageIndex, boolean showProgress) {
        // If no settings object is available, the previous picture mode is kept; on the first load
        // that is AUTO.
        if (SettingsManager.getSettings(activity) != null) {
            viewPictureMode = SettingsManager.getSettings(activity).getViewPicture();
        }
        // The target page travels in the holder's state. onLoadComplete later hands that same
        // state to PageLoadRunnable.
        ValueHolder param = new ValueHolder(TYPE_LOAD_INIT);
        param.setState(targetPageIndex);
        // pageIndex changes only once the requested page has loaded.
        new ProgressTask(activity, this, param, showProgress ? activity
                .getString(R.string.msg_loading) : null).execute();
    }

    /*
     * 刷新头部或中间的pageSize(帖子页数)显示，“仅看楼主”时还要重新读取页数。
     */
    private void refreshPageState() {
        // The current values go to the screen at once. In the owner-only view a second task
        // follows, and its page count then replaces pageSize.
        mNoteContentCallback.onPageRangeSelected(getPageIndex(), getPageSize());

        // The page count in the owner-only view is the number of pages with author replies, not
        // the note's page count. For that reason it is fetched again after every render in that
        // view.
        if (ownerOnlyController != null && ownerOnlyController.getOwnerOnly()) {
            ValueHolder param = new ValueHolder(TYPE_LOAD_OWNERONLY_PAGE_COUNT);
            new ProgressTask(activity, this, param).execute();
        }
    }

    /**
     * With no network this returns without any message or task. status travels as the tag and the
     * floor as the extra; loadData sends both to the like request.
     */
    public void agreeFloor(Context context, NoteContent entity, int status) {
        boolean isNetworkAvailable = UiHelper.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            ValueHolder valueHolder = new ValueHolder(TYPE_FIRE_AGREE);
            valueHolder.setTag(status);
            valueHolder.setExtra(entity);
            new ProgressTask(context, NoteContentPresenter.this, valueHolder).execute();
        }
    }

    /**
     * The page's default bridge messages ask for pictures as ralvonex://downloadImage?url=...
     * links, handled like a click on such a link.
     */
    public void loadLazyImages(String data, SessionInfo config) {
        handleUrl(data, config);
    }

    /**
     * Task kinds carried as the ValueHolder code. loadData and onLoadProgress switch on all four,
     * while onLoadComplete acts only on TYPE_LOAD_INIT.
     */
    private final int TYPE_LOAD_INIT = 1;
    private final int TYPE_LOAD_OWNERONLY_PAGE_COUNT = 2;
    private final int TYPE_LOAD_OWNERONLY_PAGE_LIST = 3;
    private final int TYPE_FIRE_AGREE = 4;

    @Override
    public void onLoadProgress(Object param, Object... progress) {
        switch (((ValueHolder) param).getCode()) {
            // Both the page load and the owner-only toggle report a single HTML string as their
            // first progress value. Both therefore show it and then refresh the page range.
            case TYPE_LOAD_INIT: // 加载当前某一页
            case TYPE_LOAD_OWNERONLY_PAGE_LIST:
                Logger.debug(TAG, "zzzz initNote TYPE_LOAD_INIT get data finish");
                // The progress is empty when loadData reported nothing, for example an owner-only
                // toggle before any page has loaded. In that case the screen keeps its current
                // content.
                if (progress != null && progress.length > 0) {
                    String html = (String) progress[0];
                    mNoteContentCallback.onShare(html);
                    refreshPageState();
                }
                break;

            case TYPE_LOAD_OWNERONLY_PAGE_COUNT: // 仅看楼主——查看帖子页数时用

                // The first value is the page count for the owner-only view, and it overwrites
                // pageSize. A second value, when present, is the favorite count.
                if (progress != null) {
                    Integer pageCount = null;
                    int favoriteNum;
                    if (progress.length > 0) {
                        // The chained assignment unboxes the count, so a non-Integer first value
                        // would throw a ClassCastException here.
                        pageSize = pageCount = (Integer) (progress[0]);
                        Logger.debug(TAG, "zzzz ==>>>pageSize == " + pageCount);
                        mNoteContentCallback.onPageRangeSelected(getPageIndex(), pageCount);
                        if (progress.length > 1) {
                            favoriteNum = (int) (Integer) (progress[1]);
                            Logger.debug(TAG, "zzzz ==>>>pageSize == " + favoriteNum);
                            mNoteContentCallback.onFavoriteChanged(favoriteNum);// 更新帖子的收藏数目
                        }
                    }
                    // This save runs whenever progress is non-null, even without a count. It
                    // stores step index 0 and reply id 0 for the current page.
                    saveCurrentPageToDB(getPageIndex(), getPageSize(), 0, 0);
                }
                break;

            // The like task reports progress only after a successful request, so this toast
            // follows only a confirmed like.
            case TYPE_FIRE_AGREE:
                UiHelper.showToastResId(activity, R.string.float_like_success);
                break;
            default:
                break;
        }
    }

    @Override
    public Object loadData(LoadDataTask progressTask, Object param) {
        // result stays null for every outcome that reports progress. onLoadComplete therefore sees
        // null after a successful page load and raises no error.
        ApiResult result = null;
        if (param != null) {
            ValueHolder valueHolder = (ValueHolder) param;
            switch (valueHolder.getCode()) {
                case TYPE_LOAD_INIT:
                    // The state holds the requested 1-based page, as set by loadNotePage.
                    int targetPageIndex = valueHolder.getState();
                    // Offline, the downloaded copy of the note is tried first and the per-page
                    // cache second. Online, only the network is used and nothing is read from the
                    // caches.
                    if (!UiHelper.isNetworkAvailable(activity)) {
                        ForumNotePageList noteCache = NoteCache.loadForumNotePageList(
                                activity, categoryId, noteId);
                        Logger.debug(TAG, "jaydentest===>>>> noteCache = " + noteCache);
                        NoteContentList noteContentList = loadOfflineNote(targetPageIndex);
                        if (noteContentList == null) {
                            noteContentList = NoteCache.loadNoteContent(activity, categoryId,
                                    noteId, targetPageIndex);
                        }
                        Logger.debug(TAG, "jaydentest===>>>> noteCache = " + noteContentList);
                        // Page fields change only when some source returned the page. A miss
                        // leaves the current page, index and controller untouched.
                        if (noteContentList != null) {
                            this.noteContentList = noteContentList;
                            pageIndex = targetPageIndex;
                            applyNoteMeta(noteContentList);
                            // A new controller is built for every loaded page. Its owner-only flag
                            // decides whether pageSize takes the page count here, or whether that
                            // is left to the TYPE_LOAD_OWNERONLY_PAGE_COUNT task.
                            ownerOnlyController = new NoteContentManager(activity,
                                    noteContentList, mNoteContentCallback);
                            boolean isOwnerOnly = ownerOnlyController.getOwnerOnly();
                            Logger.debug(TAG, "jaydentest===>>> noteCache isOwnerOnly====>>>> "
                                    + isOwnerOnly);
                            if (!isOwnerOnly) {
                                pageSize = noteContentList.getPageCount();
                            }
                            String html = buildHtml(isOwnerOnly, false);
                            progressTask.reportProgress(html);
                        } else {
                            // NO_CACHE is returned when neither offline store has the page.
                            // onLoadComplete passes any non-success result on to onEntityAdded.
                            return ApiResult.NO_CACHE;
                        }
                    } else {
                        // The final false is passed straight to the connector. The page is read
                        // fresh for the requested index.
                        result = ForumConnector.getNoteContent(activity, categoryId, noteId,
                                targetPageIndex, categoryName, false);
                        if (result != null) {
                            if (result.isSuccess() && result.getData() != null) {
                                noteContentList = (NoteContentList) result.getData();
                                // The page index is written into the list because buildHtml, the
                                // comment links and the report link read it from the list, not
                                // from the field.
                                noteContentList.setPageIndex(targetPageIndex);
                                pageIndex = targetPageIndex;
                                applyNoteMeta(noteContentList);
                                ownerOnlyController = new NoteContentManager(activity,
                                        noteContentList, mNoteContentCallback);
                                boolean isOwnerOnly = ownerOnlyController.getOwnerOnly();
                                if (!isOwnerOnly) {
                                    pageSize = noteContentList.getPageCount();
                                }
                                Logger.debug(TAG, "jaydentest===>>>isOwnerOnly====>>>> "
                                        + isOwnerOnly);
                                String html = buildHtml(isOwnerOnly, false);
                                Logger.debug(TAG, "html==>>timetest str end=== "
                                        + System.currentTimeMillis());
                                progressTask.reportProgress(html);
                            } else if (result.getErrorCode() == -2 || "帖子不存在".equals(result.getMessage())) {
                                // 错误码为-2时，提示帖子已被删除
                                return ApiResult.NOTE_DELETED;
                            } else {
                                return ApiResult.LOAD_FAILED;
                            }
                        } else {
                            return ApiResult.LOAD_FAILED;
                        }
                    }
                    break;

                case TYPE_LOAD_OWNERONLY_PAGE_COUNT: // 仅看楼主——查看帖子页数时用
                    // 有网络时获取楼主回复的页数，无网络时读取数据库中保存的页数
                    NotePageInfo notePageInfo = NotePageDao.queryPageInfo(activity, categoryId,
                            noteId);
                    if (UiHelper.isNetworkAvailable(activity)) {
                        int pageSizeTemp, stepIndex;
                        result = ForumConnector.getAuthorReplyPageNumList(activity, note.getCategoryId(),
                                note.getNoteId());
                        if (result != null && result.isSuccess()) {
                            AuthorReplyPageNumList pageNumList = (AuthorReplyPageNumList) result
                                    .getData();
                            if (pageNumList != null && pageNumList.getPageNumList() != null) {
                                // The count is the number of entries in the author-reply page
                                // list. For example, author replies on pages 1, 3 and 6 give a
                                // page count of 3.
                                pageSizeTemp = pageNumList.getPageNumList().size();
                                stepIndex = 0;
                                if (notePageInfo != null) {
                                    stepIndex = notePageInfo.getStepIndex();
                                }
                                // Nothing is reported when the request fails or the list is
                                // missing, so pageSize keeps its value.
                                progressTask.reportProgress(pageSizeTemp);
                            }
                        }
                    } else {
                        // 没有网络则取数据库中保存的页数和stepIndex
                        if (notePageInfo != null) {
                            // Offline, the page count comes from the stored record's replyId
                            // field, which is the value saveCurrentPageToDB wrote as pageCount.
                            int pageSizeTemp = notePageInfo.getReplyId();
                            int pageIndexTemp = notePageInfo.getPageIndex();
                            int stepIndex = notePageInfo.getStepIndex();
                            Logger.debug(TAG, "==>>>noteCache....pageSize = " + pageSizeTemp
                                    + "; pageIndexTemp = " + pageIndexTemp + "stepIndex = "
                                    + stepIndex);
                            progressTask.reportProgress(pageSizeTemp);
                        }
                    }
                    break;
                // 帖子详情页，右侧菜单中“仅看楼主”按钮所做的状态的切换功能
                case TYPE_LOAD_OWNERONLY_PAGE_LIST:
                    // The tag holds the requested owner-only state, boxed by setOwnerOnly.
                    boolean isOwnerOnly = (boolean) (Boolean) valueHolder.getTag();
                    Logger.debug(TAG, "jaydentest===>>>> isOwnerOnly == " + isOwnerOnly);
                    // With no page loaded there is no controller, so the toggle reports nothing
                    // and the view stays as it was.
                    if (ownerOnlyController != null) {
                        ownerOnlyController.setOwnerOnly(isOwnerOnly);// 修改状态
                        Logger.debug(TAG, "jaydentest==>>> setOwnerOnly.... controller.. is "
                                + isOwnerOnly);
                        // The same loaded page is re-rendered with the other floor list; no
                        // network request is made.
                        String html = buildHtml(isOwnerOnly, false);
                        progressTask.reportProgress(html);
                    }
                    break;
                case TYPE_FIRE_AGREE: {
                    // The tag is the like status, which handleUrl passes as 0. The extra is the
                    // floor whose reply id is sent.
                    int status = (int) (Integer) valueHolder.getTag();
                    NoteContent noteContent = (NoteContent) valueHolder.getExtra();
                    result = FireConnector.likeOrUnlikeComment(activity, categoryId,
                            String.valueOf(noteId), noteContent.getReplyId(), status);
                    if (result != null && result.isSuccess()) {
                        // An empty progress report only signals success; onLoadProgress needs no
                        // data for this kind.
                        progressTask.reportProgress();
                    }
                    break;
                }

            }
        }
        return result;
    }

    @Override
    public void onLoadComplete(Object param, Object result) {
        ValueHolder valueHolder = (ValueHolder) param;
        int type = valueHolder.getCode();
        // For TYPE_LOAD_INIT the state is the requested page index, so PageLoadRunnable receives
        // that page number.
        int stepIndex = valueHolder.getState();
        ApiResult apiResult = (ApiResult) result;
        switch (type) {
            case TYPE_LOAD_INIT:
                // The runnable starts after every page-load task, whether the load succeeded or
                // failed.
                new Thread(new PageLoadRunnable(this, stepIndex)).start();
                // A null result means the page loaded; only a non-null, non-success result, such
                // as NO_CACHE, NOTE_DELETED or LOAD_FAILED, reaches the callback.
                if (apiResult != null && !apiResult.isSuccess()) {
                    mNoteContentCallback.onEntityAdded(apiResult);
                }
                break;
        }
    }

    @Override
    public void onLoadCancelled(Object param) {
        // Empty.
    }

    private void openImage(String urlstr) {
        if (urlstr != null) {
            // The first "/mh/" path segment is rewritten to "/m/" before the image reader opens
            // the link.
            if (urlstr.contains("/mh/")) {
                urlstr = urlstr.replaceFirst("/mh/", "/m/");
            }
            // The start position is the image file name read as a number. For example,
            // ".../m/3.jpg" opens at item 3. A name that is not a number, or has no dot, throws
            // inside the try and leaves the start at 0.
            int startFrom = 0;
            try {
                String floorFile = fileNameWithoutExtension(urlstr);
                if (floorFile != null) {
                    startFrom = Integer.parseInt(floorFile);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            // mediaItems holds the images of the floors rendered by the last buildHtml, so the
            // reader pages through exactly those images.
            ActivityLauncher.startImageReader(activity, urlstr, mediaItems, startFrom, null);
        }
    }

    private String fileNameWithoutExtension(String url) {
        String filename = null;
        if (!TextUtils.isEmpty(url)) {
            filename = url.substring(url.lastIndexOf("/") + 1);
            filename = filename.substring(0, filename.indexOf("."));
        }
        return filename;
    }

    // 设置某一楼层的评论列表（评论少于10条时）和评论页码
    public void updateFloorEntities(int floor, int pageIndex, List<Entity> entities) {
        // floor is a position in the loaded page's list. An index outside it throws
        // IndexOutOfBoundsException.
        NoteContent content = (NoteContent) noteContentList.getList().get(floor);
        // A list that already holds 10 or more comments is kept, and only shorter, empty or
        // missing lists are replaced. The comment page index is updated in every case.
        if (content.getCommentList() == null || content.getCommentList().isEmpty() || content.getCommentList().size() < 10) {
            content.setCommentList(entities);
        }
        content.setCommentPageIndex(pageIndex);
    }

    // 通过解析url来控制页面的跳转
    public boolean handleUrl(final String url, SessionInfo config) {
        String ralvonexShare = "ralvonex://share";
        String readNext = "ralvonex://clickToShowMoreContent";
        String openImage = "ralvonex://openLargeImage";
        String downloadImage = "ralvonex://downloadImage";
        String copyFloor = "ralvonex://copyFloor";
        String reportFloor = "ralvonex://reportFloor";
        String replyFloor = "ralvonex://replyFloor";
        String agree = "ralvonex://agree";

        // 查看原文和查看回复
        String originalContentDisplayOn = "ralvonex://originalContentDisplayOn";
        String originalContentDisplayOff = "ralvonex://originalContentDisplayOff";
        String showMoreComment = "ralvonex://showMoreComment";
        String floorIndex = "floorIndex";

        Logger.debug(TAG, "zzzz url = " + url);
        if (url != null) {
            // Link kinds are told apart with contains and checked in this order. The first kind
            // found in the link wins, and everything not matched earlier falls into the
            // floor-action branch.
            if (url.contains("ralvonex://")) {
                HashMap<String, String> labelMap = new HashMap<>();
                if (url.contains(ralvonexShare)) { // 分享
                    String label = null;
                    String plaform = null;
                    // A share link must carry a numeric index parameter. If it is missing,
                    // getQueryParam returns "" and parseInt throws NumberFormatException.
                    int index = Integer.parseInt(getQueryParam(url, "index"));
                    // Indexes 1 to 4 choose the platform and the analytics label. Any other number
                    // shares nothing and logs nothing, but the link still counts as handled.
                    switch (index) {
                        case 1: {
                            plaform = "wxmoment";
                            label = "文章底部--微信朋友圈分享";
                        }
                        break;
                        case 2: {
                            plaform = "wxchat";
                            label = "文章底部--微信分享";
                        }
                        break;
                        case 3: {
                            plaform = "qq";
                            label = "文章底部--企鹅分享";
                        }
                        break;
                        case 4: {
                            plaform = "sinaweibo";
                            label = "文章底部--新浪微博分享";
                        }
                        break;
                    }

                    if (plaform != null) {
                        shareNote(plaform);
                    }

                    if (label != null) {
                        labelMap.put("FeatureButtonName", label);
                        MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                    }
                    return true;

                }

                else if (url.contains(readNext)) { // 加载下一页
                    Logger.debug(TAG, "zzzz clickToShowMoreContent");
                    int index = getPageIndex();
                    int size = getPageSize();
                    // Past the last page only a toast is shown; for example, index 3 with size 3
                    // stays on page 3. Otherwise the next page loads with the loading message.
                    if (index + 1 > size) {
                        Toast.makeText(activity, R.string.last_page, Toast.LENGTH_SHORT).show();
                        mNoteContentCallback.onDataSetChanged();
                    } else {
                        loadNotePage(index + 1, true);
                    }

                    labelMap.put("FeatureButtonName", "文章底部--加载下一页");
                    MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                    return true;

                } else if (url.contains(showMoreComment)) { // 查看评论更多
                    String value = getQueryParam(url, floorIndex);
                    if (noteContentList != null && noteContentList.getList() != null) {
                        // The link's index counts the floors as shown and is turned into a
                        // position in the loaded page before the floor is read.
                        int index = pageFloorIndex(url, Integer.parseInt(value));
                        // The comment page is opened with one past the loaded list's page index.
                        int nextPageIndex = noteContentList.getPageIndex() + 1;

                        NoteContent noteContent = (NoteContent) noteContentList.getList()
                                .get(index);
                        WebViewCommentPageActivity.start(activity, noteContentList.getAuthorId(),
                                noteContent, categoryId, noteId, index, nextPageIndex);

                        labelMap.put("FeatureButtonName", "跳转到评论页");
                        MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                    }
                    return true;
                } else if (url.contains(openImage)) { // 打开图片
                    // The url parameter is used as it appears in the link, without URL decoding.
                    String imgUrl = getQueryParam(url, "url");
                    openImage(imgUrl);

                    labelMap.put("FeatureButtonName", "帖子内图片点击到大图");
                    MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                    return true;
                } else if (url.contains(downloadImage)) { // 下载图片
                    String imgUrl = getQueryParam(url, "url");
                    // The picture is loaded through the renderer under the current picture mode.
                    // This is the path loadLazyImages takes.
                    htmlTemplate.loadImage(imgUrl, viewPictureMode);
                    return true;
                } else if (url.contains(originalContentDisplayOn)) {// 查看原文的开启
                    // Turning the original-content display on or off is passed to the screen as an
                    // owner-only change of true or false.
                    mNoteContentCallback.onOwnerOnlyChanged(true);
                    labelMap.put("FeatureButtonName", "打开查看原文");
                    MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                    return true;
                } else if (url.contains(originalContentDisplayOff)) { // 查看原文的关闭
                    mNoteContentCallback.onOwnerOnlyChanged(false);
                    labelMap.put("FeatureButtonName", "关闭查看原文");
                    MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                    return true;
                } else {
                    // All remaining actions address a floor. A link without floorIndex is treated
                    // as handled and does nothing.
                    String value = getQueryParam(url, floorIndex);
                    if (value == null || value.isEmpty()) {
                        return true;
                    }
                    // The index is mapped only when a page is loaded. Otherwise the raw number is
                    // kept, and the copy and report branches then return early.
                    int index = Integer.parseInt(value);
                    if (noteContentList != null && noteContentList.getList() != null) {
                        index = pageFloorIndex(url, index);
                    }
                    // 复制
                    if (url.contains(copyFloor)) { // 复制楼层
                        if (noteContentList == null || noteContentList.getList() == null) {
                            return true;
                        }
                        // An index past the end of the page is ignored without a message.
                        if (index < noteContentList.getList().size()) {
                            NoteContent content = (NoteContent) noteContentList.getList().get(index);
                            ClipboardManager clip = (ClipboardManager) activity
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(content.getContent());
                            UiHelper.showToastResId(activity, R.string.copy_successed);
                            labelMap.put("FeatureButtonName", "楼层的复制-点击");
                            MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                        }
                        return true;
                    }

                    // 举报
                    else if (url.contains(reportFloor)) { // 举报楼层
                        // A reader who is not signed in is reported with an empty user name.
                        User user = UserSession.loadUser(config);
                        String currentUserName;
                        if (user == null) {
                            currentUserName = "";
                        } else {
                            currentUserName = user.getUserName();
                        }
                        if (noteContentList == null || noteContentList.getList() == null) {
                            return true;
                        }
                        if (index < noteContentList.getList().size()) {
                            NoteContent content = (NoteContent) noteContentList.getList().get(index);
                            // The report sends one past the list's page index, together with the
                            // floor's step number, author and reply id.
                            ReportUrlHelper.reportNote(activity, noteId, categoryId,
                                    content.getStepNumber(), noteContentList.getPageIndex() + 1,
                                    content.getAuthor(), content.getAuthorId(),
                                    DateUtil.formatDateTime(content.getTime()), currentUserName,
                                    content.getReplyId());
                            labelMap.put("FeatureButtonName", "楼层的举报-点击");
                            MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                        }
                        return true;
                    }

                    // 回帖
                    else if (url.contains(replyFloor)) { // 回复楼层

                        // 先判断是什么位置的楼层
                        String isHotReply = getQueryParam(url, "hotReply");
                        // With hotReply=1 the index selects from the hot reply list; otherwise it
                        // selects from the loaded page.
                        int currntFloor = index;

                        NoteContent noteContent;
                        if ("1".equals(isHotReply)) { // 热门回复的部分
                            noteContent = hotReplies.get(currntFloor);
                        } else { // 楼层的部分
                            noteContent = (NoteContent) noteContentList.getList().get(currntFloor);
                        }

                        ForumModule mForumModule = new ForumModule(String.valueOf(noteId),
                                categoryId);

                        // 登录判断
                        if (!UserSession.isLoggedIn(config)) {
                            UiHelper.showFormattedToast(activity, R.string.dialog_message_reply,
                                    1);
                            List<UserStoreBo> users = UserStorage.loadAllUsers(activity);
                            if (users != null && users.size() > 0) {
                                Intent pintent = new Intent(activity,
                                        AccountManagementActivity.class);
                                pintent.putExtra("constant_content", noteContent);
                                activity.startActivityForResult(pintent, 4);
                            } else {
                                Intent pintent = new Intent(activity, LoginActivity.class);
                                pintent.putExtra("constant_content", noteContent);
                                activity.startActivityForResult(pintent, 4);
                            }
                        } else {

                            // A signed-in reader opens the comment page in reply mode for this
                            // floor.
                            int nextPageIndex = noteContentList.getPageIndex() + 1;
                            WebViewCommentPageActivity.start(activity, noteContentList.getAuthorId(),
                                    noteContent, categoryId, noteId, currntFloor, nextPageIndex, true);
                        }
                        labelMap.put("FeatureButtonName", "楼层的回复（评论）-点击");
                        MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                        return true;
                    } else if (url.contains(agree)) { // 点赞功能

                        // 处理登录后的点赞
                        String loginAgree = getQueryParam(url, "success");
                        labelMap.put("FeatureButtonName", "楼层的点赞-点击");
                        MobclickAgent.onEvent(activity, "NoteContentFeatureButtonClick", labelMap);
                        if ("1".equals(loginAgree)) {
                            mNoteContentCallback.onLoadMore();
                            UiHelper.showFormattedToast(activity, R.string.like_successed, 1);
                            return true;
                        }

                        String isHotReply = getQueryParam(url, "hotReply");
                        String floorValue = getQueryParam(url, "floorIndex");
                        int currntFloor = index;
                        // Unlike the reply branch, the floor always comes from the loaded page,
                        // even when the link is a hot-reply link.
                        NoteContent noteContent = (NoteContent) noteContentList.getList().get(currntFloor);
                        // 登录判断
                        if (!UserSession.isLoggedIn(config)) {
                            UiHelper.showFormattedToast(activity, R.string.dialog_message_like, 1);
                            List<UserStoreBo> users = UserStorage.loadAllUsers(activity);
                            if (users != null && users.size() > 0) {
                                Intent pintent = new Intent(activity,
                                        AccountManagementActivity.class);
                                pintent.putExtra("constant_content", noteContent);
                                pintent.putExtra("constant_like_or_unlike", 0);
                                activity.startActivityForResult(pintent, 6);
                            } else {
                                Intent pintent = new Intent(activity, LoginActivity.class);
                                pintent.putExtra("constant_content", noteContent);
                                pintent.putExtra("constant_like_or_unlike", 0);
                                activity.startActivityForResult(pintent, 6);
                            }
                        } else {
                            // The screen is updated at once, and then the like request runs as a
                            // TYPE_FIRE_AGREE task with status 0.
                            mNoteContentCallback.onLoadMore();
                            mNoteContentCallback.onCopyLink(floorValue, isHotReply);
                            agreeFloor(activity, noteContent, 0);
                        }

                        return true;
                    }
                }

            } else if (url.contains("tianyadaily://notecontent")) {
                Uri uri = Uri.parse(url);
                ForumNote forumNote = new ForumNote();
                forumNote.setCategoryId(uri.getQueryParameter("categoryId"));
                forumNote.setNoteId(Integer.parseInt(uri.getQueryParameter("noteId")));
                ActivityLauncher.startForumNote(activity, forumNote);
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                final Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("constant_webview_url", url);
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    public String getQueryParam(String url, String name) {
        String value = "";
        int questionIndex = url.indexOf("?");
        String query = url.substring(questionIndex + 1);
        String[] params = query.split("\\&");
        for (String param : params) {
            if (param.contains(name + "=")) {
                value = param.replace(name + "=", "");
            }
        }

        return value;
    }

    private void shareNote(String platform) {
        // The share link is the configured note URL prefix followed by the item, id and f
        // parameters.
        StringBuffer buffer = new StringBuffer(SettingsCache.getConfig(activity).getNoteUrlPrefix());
        buffer.append("item=" + categoryId);
        buffer.append("&id=" + noteId);
        buffer.append("&f=daily-a");
        String imgUrl = note.getPictureUrl();
        String imgPath = null;

        // A local image path is attached only when the note has a picture URL and the image
        // loader's disk cache holds a readable file for it.
        if (!TextUtils.isEmpty(imgUrl)) {
            File imgFile = ImageLoaderHelper.getImageLoader(activity).getDiskCache().get(imgUrl);
            if (imgFile.exists() && imgFile.canRead()) {
                imgPath = imgFile.getAbsolutePath();
            }
        }
        ShareContent shareContent = new ShareContent(SharePlatformActions.PlatformEnumType
                .fromValue(platform), note.getTitle(), buffer.toString(), imgPath, note.getSummary());
        ShareActionsWithStats shareActions = new ShareActionsWithStats(activity);
        shareActions.share(shareContent);

    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are cut to whole units of 万; for
     * example, 9999 gives "9999" and 25800 gives "2万".
     */
    private String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            return String.valueOf(count / 10000) + "万";
        }

    }

    /**
     * Before any page has loaded there is no controller, and the view counts as showing all
     * floors.
     */
    public boolean isOwnerOnly() {
        return ownerOnlyController != null ? ownerOnlyController.getOwnerOnly() : false;
    }

    /**
     * A floor link's index counts the floors shown; in the owner-only view (hot replies aside)
     * it is turned into the floor's index in the loaded page.
     */
    private int pageFloorIndex(String url, int index) {
        if (isOwnerOnly() && !"1".equals(getQueryParam(url, "hotReply"))) {
            // The shown floor at that index is looked up in the full page list. For example, if
            // the owner-only view shows page positions 0, 4 and 7, link index 2 maps to 7.
            return noteContentList.getList().indexOf(ownerOnlyController.getEntities(true).get(index));
        }
        return index;
    }

    /**
     * The argument is the requested owner-only state. The loading message is always shown for this
     * task.
     */
    public void setOwnerOnly(boolean groupInPage) {
        ValueHolder valueHolder = new ValueHolder(TYPE_LOAD_OWNERONLY_PAGE_LIST);
        valueHolder.setTag(groupInPage);
        ProgressTask progressTask = new ProgressTask(activity, this, valueHolder, activity
                .getString(R.string.msg_loading));
        progressTask.execute();
    }

    /**
     * @param isOwnerOnly 标志是否只显示楼主
     */
    private String buildHtml(boolean isOwnerOnly, boolean showMoreReply) {
        List<Entity> entities;
        // Before a controller exists, every floor of the page is rendered. After that, the
        // controller chooses the floors for the requested view.
        if (ownerOnlyController == null) {
            entities = noteContentList.getList();
        } else {
            entities = ownerOnlyController.getEntities(isOwnerOnly);
        }
        // The page number comes from the list, not from the field, so the main body is chosen by
        // the page actually rendered.
        int pageIndex = noteContentList.getPageIndex();
        // In the normal view every render resets pageSize to the note's page count. The owner-only
        // view keeps whatever count was fetched for it.
        if (!isOwnerOnly) {
            // 显示全部楼层时，可跳转的页数为全部页数
            pageSize = noteContentList.getPageCount();
        }
        Logger.debug(TAG, "jaydentest==>>> parseListToString... pageIndex = " + pageIndex
                + ";" + " isOwnerOnly = " + isOwnerOnly);

        String rawHtmlText = htmlTemplate.readAssetFile(activity,
                "frame.html");
        StringBuilder sb = new StringBuilder();
        StringBuilder allReplysHtml = new StringBuilder();
        // mediaItems is rebuilt for each render and holds only the images of the floors rendered
        // this time.
        mediaItems.clear();

        if (entities != null) {
            String rawFloorTemplete = htmlTemplate.readAssetFile(activity,
                    "floor.html");
            NoteUtil.SHOWPICTURETYPEENUM showPictureType = htmlTemplate.getShowPictureType();

            String rawCommentTemplete = htmlTemplate.readAssetFile(activity,
                    "comment.html");
            String rawMainBodyTemplete = htmlTemplate.readAssetFile(activity,
                    "main-body.html");
            for (int i = 0; i < entities.size(); i++) {
                Entity entity = entities.get(i);
                if (entity instanceof NoteContent) {
                    NoteContent noteContent = (NoteContent) entity;
                    String author = noteContent.getAuthor();
                    int userId = noteContent.getAuthorId();
                    String avatarSrc = AvatarLoader2.getAvatarUrl(activity, userId);
                    String avatarId = Md5Util.md5(avatarSrc);
                    String publishTime = DateUtil.formatDateTime(noteContent.getTime());
                    String text = noteContent.getContent();
                    // The post text is turned into HTML and then its links are made clickable. The
                    // result goes through escapeDollars before replaceAll uses it as a
                    // replacement.
                    String body = htmlTemplate.buildHtml(text, showPictureType, true);

                    body = linkifyUrls(body);
                    // Only the first entity of page 1 fills the main-body template; every other
                    // entity becomes a floor. On later pages the main body stays empty, so the
                    // frame hides it below.
                    if (i == 0 && pageIndex == 1) {
                        String fullHtml = rawMainBodyTemplete.replaceAll("\\$author\\$", htmlText(author))
                                .replaceAll("\\$time\\$", publishTime)
                                .replaceAll("\\$mainBody\\$", escapeDollars(body))
                                .replaceAll("\\$avatar_src\\$", avatarSrc)
                                .replaceAll("\\$avatar_name\\$", avatarId)
                                .replaceAll("\\$active\\$", "")
                                .replaceAll("\\$upCount\\$", formatCount(upCount))
                                .replaceAll("\\\n", "<p></p>");
                        sb.append(fullHtml);
                    } else {
                        int comments = noteContent.getCommentCount();

                        String reply_author = "";
                        String reply_time = "";
                        String reply_content = "";
                        String reply_display = "none";

                        // 查看原文
                        if (!TextUtils.isEmpty(noteContent.getOriginContent())) {
                            String replyContent = noteContent.getOriginContent().trim();
                            int disPart = replyContent.indexOf("\n");
                            if (disPart != -1) {
                                String reply = replyContent.substring(disPart + 1);
                                String floorPerson = replyContent.substring(0, disPart); // 楼层的被回复者
                                reply_content = htmlTemplate.buildHtml(reply, showPictureType,
                                        false);

                                int turn = floorPerson.indexOf(" ");
                                if (turn != -1) {
                                    reply_author = htmlText(floorPerson.substring(0, turn));
                                    reply_time = htmlText(floorPerson.substring(turn + 1));
                                    reply_display = "block";
                                }
                            }
                        }

                        // The author is HTML-encoded and escaped for replaceAll, and the 楼主 tag is
                        // added when the floor's author is the note's author. The floor number is
                        // the floor's step number.
                        String single = rawFloorTemplete.replaceAll("\\$author\\$",
                                escapeDollars(htmlText(author)
                                        + ((landlordId == noteContent.getAuthorId()) ? "<em>楼主</em>" : "")))
                                .replaceAll("\\$avatar_src\\$", avatarSrc)
                                .replaceAll("\\$avatar_name\\$", avatarId)
                                .replaceAll("\\$time\\$", publishTime)
                                .replaceAll("\\$original_content_name\\$",
                                        reply_author)
                                .replaceAll("\\$original_content_time\\$",
                                        reply_time)
                                .replaceAll("\\$original_content\\$",
                                        escapeDollars(reply_content))
                                .replaceAll("\\$original_content_display\\$",
                                        reply_display)
                                .replaceAll("\\$replyContent\\$",
                                        escapeDollars(body))
                                .replaceAll("\\$floor\\$",
                                        String.valueOf(noteContent.getStepNumber()));
                        // buildCommentsHtml already returns its result escaped, so it can serve
                        // directly as a replacement string.
                        String fmmtComment = buildCommentsHtml(noteContent.getStepNumber(), noteContent);
                        single = single
                                .replaceAll("\\$comments\\$", fmmtComment)
                                .replaceAll("%commentCount%", comments + "")
                                .replaceAll("\\$comments_display\\$",
                                        comments > 0 ? "block" : "none")
                                .replaceAll("\\$floorIndex\\$", i + "")
                                .replaceAll("\\$hotReply\\$", "0")
                                .replaceAll("\\$more_display\\$",
                                        comments > 2 ? "block" : "none")
                                .replaceAll("\\$upCount\\$",
                                        formatCount(noteContent.getUpCount()))
                                .replaceAll("\\$li_display\\$", "block")
                                .replaceAll("\\\n", "<p></p>");

                        allReplysHtml.append(single);
                    }

                    // The floor's images are collected in page order, so openImage can open the
                    // reader at the clicked image.
                    ArrayList<Entity> list = MediaNoteItem.itemsFromContent(noteContent);
                    mediaItems.addAll(list);
                } else if (entity instanceof NoteContentNull) {
                    Logger.debug(TAG, "!!!!@@@@@@@@@@@@should show UI, not owner reply... need to jump...");
                }
            }

            // The "no landlord reply" notice appears only when the list holds exactly one
            // placeholder entity and the owner-only view is requested. In every other case it is
            // hidden.
            if (entities.size() == 1) {
                Entity entity = entities.get(0);
                if (entity instanceof NoteContentNull) {
                    if (isOwnerOnly) {
                        rawHtmlText = rawHtmlText.replaceFirst("\\$NoLandlord_display\\$", "block");
                    } else {
                        rawHtmlText = rawHtmlText.replaceFirst("\\$NoLandlord_display\\$", "none");
                    }
                } else {
                    rawHtmlText = rawHtmlText.replaceFirst("\\$NoLandlord_display\\$", "none");
                }
            } else {
                rawHtmlText = rawHtmlText.replaceFirst("\\$NoLandlord_display\\$", "none");
            }
        }

        // Four fillings of the frame follow. With no main body, the main body, hot replies and
        // all-replies header are hidden. The owner-only view always hides the hot replies and the
        // all-replies header. The normal view with a main body also fills the all-reply count.
        if (isOwnerOnly) {
            if (sb.length() == 0) {
                rawHtmlText = rawHtmlText.replaceFirst("\\$main_body_display\\$", "none")
                        .replaceFirst("\\$hot_reply_display\\$", "none")
                        .replaceFirst("\\$title\\$", escapeDollars(htmlText(title)))
                        .replaceFirst("\\$readCount\\$", formatCount(readCount))
                        .replaceFirst("\\$replyCount\\$", formatCount(replyCount))
                        .replaceFirst("\\$all_reply_hd_display\\$", "none")
                        .replaceFirst("\\$allReplys\\$", escapeDollars(allReplysHtml.toString()));
            } else {
                // 仅看楼主时不显示全部回复的标题部分
                rawHtmlText = rawHtmlText.replaceFirst("\\$all_reply_hd_display\\$", "none")
                        .replaceFirst("\\$hot_reply_display\\$", "none")
                        .replaceFirst("\\$title\\$", escapeDollars(htmlText(title)))
                        .replaceFirst("\\$readCount\\$", formatCount(readCount))
                        .replaceFirst("\\$replyCount\\$", formatCount(replyCount))
                        .replaceFirst("\\$mainbody\\$", escapeDollars(sb.toString()))
                        .replaceFirst("\\$allReplys\\$", escapeDollars(allReplysHtml.toString()));
            }
        } else {
            if (sb.length() == 0) {
                rawHtmlText = rawHtmlText.replaceFirst("\\$main_body_display\\$", "none")
                        .replaceFirst("\\$hot_reply_display\\$", "none")
                        .replaceFirst("\\$title\\$", escapeDollars(htmlText(title)))
                        .replaceFirst("\\$readCount\\$", formatCount(readCount))
                        .replaceFirst("\\$replyCount\\$", formatCount(replyCount))
                        .replaceFirst("\\$all_reply_hd_display\\$", "none")
                        .replaceFirst("\\$allReplys\\$", escapeDollars(allReplysHtml.toString()));
            } else {
                rawHtmlText = rawHtmlText.replaceFirst("\\$allReplyCount\\$", formatCount(replyCount))
                        .replaceFirst("\\$title\\$", escapeDollars(htmlText(title)))
                        .replaceFirst("\\$readCount\\$", formatCount(readCount))
                        .replaceFirst("\\$replyCount\\$", formatCount(replyCount))
                        .replaceFirst("\\$mainbody\\$", escapeDollars(sb.toString()))
                        .replaceFirst("\\$allReplys\\$", escapeDollars(allReplysHtml.toString()));
            }
        }

        // The settings object is cast to AdSwitches. Night mode adds the skin-night class; with no
        // settings the page uses the day skin.
        Object object = SettingsManager.getSettings(activity);
        if (object != null) {
            AdSwitches adSwitches = (AdSwitches) object;
            if (adSwitches.isNightMode()) {
                rawHtmlText = rawHtmlText.replaceFirst("\\$nightMode\\$", "skin-night");
            } else {
                rawHtmlText = rawHtmlText.replaceFirst("\\$nightMode\\$", "");
            }
        } else {
            rawHtmlText = rawHtmlText.replaceFirst("\\$nightMode\\$", "");
        }

        return rawHtmlText;
    }

    // 获取每一楼层回复的部分
    public String buildCommentsHtml(int currentFloor, NoteContent noteContent) {
        // The comment template is read again for every floor that is rendered.
        String rawHtmlText = htmlTemplate.readAssetFile(activity,
                "comment.html");
        String comment = "";
        StringBuffer fullComment = new StringBuffer();

        // A floor that reports comments but has no comment list renders no comments.
        if (noteContent.getCommentCount() > 0) {
            List<Entity> commentObj = noteContent.getCommentList();

            if (commentObj != null) {
                int length = commentObj.size();
                NoteComment noteComment;
                for (int k = 0; k < length; k++) {
                    comment = rawHtmlText;
                    noteComment = (NoteComment) commentObj.get(k);

                    // The comment time is parsed and then printed in the short form.
                    String time = DateUtil.formatShortTime(DateUtil.parseTime(noteComment.getCommentTime()));
                    // Comment text and author names are HTML-encoded. The author gets the 楼主 tag
                    // when the comment's author is the note's author.
                    comment = comment.replaceAll("\\$time\\$", time)
                            .replaceAll("\\$content\\$",
                                    escapeDollars(htmlText(noteComment.getContent())))
                            .replaceAll("\\$author\\$", htmlText(noteComment.getAuthorName())
                                    + ((noteComment.getAuthorId() == landlordId) ? "<em>楼主</em>" : ""))
                            .replaceAll("\\$floorNum\\$", currentFloor + "");
                    // Only the first two comments, at k equal to 0 and 1, are visible; the rest
                    // are written as hidden.
                    int commentDisplay = (k < 2) ? 1 : 0;
                    comment = comment.replaceAll("\\$comment_display\\$",
                            commentDisplay > 0 ? "block" : "none"); // 保证默认的情况下，回复不会多于两条

                    fullComment.append(comment);
                }
            }
        }
        // The whole block is escaped so that buildHtml can insert it with replaceAll without $ or
        // \ being read as group references.
        return escapeDollars(fullComment.toString());
    }

    // 在子线程中保存当前页的页码信息
    private void saveCurrentPageToDB(int pageIndex, int pageCount, int stepIndex, int serverId) {
        // The owner-only flag is read on the calling thread, before the save thread starts, so the
        // record matches the view at that moment.
        boolean isOwnerOnly = isOwnerOnly();
        Logger.debug(TAG, "zzzz saveCurrentPageToDB " + "isOwnerOnly =" + isOwnerOnly
                + "; pageIndex = " + pageIndex + "; pageCount = " + pageCount
                + ";" + " stepIndex = " + stepIndex + "; replyId = " + serverId);

        new Thread(new SaveNoteRunnable(this,
                pageIndex, pageCount, stepIndex, serverId, isOwnerOnly)).start();
    }

    // 按页码缓存帖子内容
    void saveNoteCache(int pageIndex, NoteContentList noteContent) {

        // 存帖子内容页 NoteContentList
        Logger.debug(TAG, "jaydentest===>>>> saveCurNoteC... noteCache=== pageIndex = " + pageIndex);
        // A null page is not written to the cache.
        if (noteContent != null) {
            NoteCache.saveNoteContent(activity, categoryId, noteId, pageIndex, noteContent);
        }
    }

    /**
     * Copies the author, author id, category, title and note id from the note. No floors are set
     * here.
     */
    public ForumNotePageList createNotePageList(ForumNote note) {
        String categoryId = note.getCategoryId();
        int noteId = note.getNoteId();
        ForumNotePageList pageList = new ForumNotePageList();
        pageList.setAuthor(note.getAuthor());
        pageList.setAuthorId(note.getAuthorId());
        pageList.setCategoryId(categoryId);
        pageList.setTitle(note.getTitle());
        pageList.setNoteId(noteId);
        return pageList;
    }

    final boolean isReplyEnabled() {
        return true;
    }

    // 先把链接替换成占位符，最后再统一还原为<a>标签，避免重复替换
    private String linkifyUrls(String body) {
        SpannableStringBuilder fulltext = new SpannableStringBuilder(body);
        Matcher matcher = LinkifyUtils.POST_URL_PATTERN.matcher(fulltext);
        List<String> netTiaUrls = new ArrayList<>();
        String fewerBody = body;
        int i = 0;
        while (matcher.find()) {

            String url = matcher.group();
            String urlReplace = new StringBuffer("tianyadaily://notecontent?")
                    .append(toNoteQuery(url))
                    .toString();
            String replaceStr =
                    "<a href=\"" + urlReplace + "\" style=\"color: #03a9f4; text-decoration: underline;\">" + url + "</a>";
            netTiaUrls.add(replaceStr);

            // The match is quoted, so characters in the address are taken literally, and only its
            // first remaining occurrence is replaced. The placeholder number i continues across
            // both passes.
            fewerBody = fewerBody.replaceFirst(Pattern.quote(url), "Ralvonex_URL_Linkify" + String.valueOf(i));
            i++;
        }

        // The second pass runs over the text with the first-pass links already hidden, so an
        // address is never linked twice.
        fulltext = new SpannableStringBuilder(fewerBody);

        matcher = LinkifyUtils.RALVONEX_URL_PATTERN.matcher(fulltext);
        while (matcher.find()) {
            String url = matcher.group();
            // Matches of RALVONEX_URL_PATTERN keep their own address as the link target.
            String replaceStr = "<a href=\"" + url + "\" style=\"color: #03a9f4; text-decoration: underline;\">" + url + "</a>";
            netTiaUrls.add(replaceStr);
            fewerBody = fewerBody.replaceFirst(Pattern.quote(url), "Ralvonex_URL_Linkify" + String.valueOf(i));
            i++;
        }

        // Placeholders are restored with literal replace, in reverse order of creation, so that a
        // lower number is never taken as the prefix of a higher one. Example:
        // "see A and B" becomes "see Ralvonex_URL_Linkify0 and Ralvonex_URL_Linkify1", and then each
        // placeholder is replaced by its anchor.
        for (int j = i - 1; j >= 0; j--) {
            // String.replace is literal, so anchor text containing $ or \ is inserted unchanged.
            fewerBody = fewerBody.replace("Ralvonex_URL_Linkify" + String.valueOf(j), netTiaUrls.get(j));
        }
        return fewerBody;
    }

    /**
     * Splits the link on "-" and needs at least four parts: part 1 is the category, part 2 the
     * numeric note id, part 3 the page with ".shtml" removed. Example: x-abc-123-4.shtml gives
     * categoryId=abc&noteId=123&pageNo=4. Returns null when there are fewer parts or the id is not
     * all digits.
     */
    public String toNoteQuery(String url) {
        String[] arrays = url.split("-");
        if (arrays.length > 3) {
            String district = arrays[1];
            String noteId = arrays[2];
            String pageNo = arrays[3].replace(".shtml", "");
            // Only an all-digit note id produces a query, since handleUrl later reads that id with
            // parseInt.
            if (null != district && null != noteId && TextUtils.isDigitsOnly(noteId)) {
                return String.format("categoryId=%1$s&noteId=%2$s&pageNo=%3$s", district, noteId,
                        pageNo);
            }
        }
        return null;
    }

    // 将纯文本转为HTML实体，保留null
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    // 转义替换串中的\和$，作用同Matcher.quoteReplacement
    private String escapeDollars(String variable) {

        // Backslashes are doubled before dollars are escaped. Otherwise the backslash added before
        // each $ would itself be doubled. For example, "$5" becomes "\$5", which replaceAll writes
        // back as "$5".
        if (variable.contains("\\")) {
            variable = variable.replace("\\", "\\\\");
        }
        if (variable.contains("$")) {
            variable = variable.replace("$", "\\$");
        }

        return variable;
    }

    /**
     * Both load branches call this before buildHtml, so the title, counts and landlord id in the
     * rendered page always come from the page being rendered.
     */
    private void applyNoteMeta(NoteContentList content) {
        title = content.getTitle();
        landlordId = content.getAuthorId();
        noteExtra = content.getExtra();
        readCount = content.getClickCount();
        replyCount = content.getReplyCount();
        upCount = content.getUpCount();
        entities = content.getList();
    }

    /**
     * The download record is looked up once and reused for later pages. A failed lookup leaves it
     * null, so the next call tries again. A download moved to an offline file (file index 0 or more)
     * reads through OfflineDownloadDb, as the download service writes it; one without reads through
     * OfflineDownloadDao.
     */
    protected NoteContentList loadOfflineNote(int pageNo) {
        if (mCacheBo == null) {
            if (note != null) {
                // The record is looked up by the note's entity type and the parameter string built
                // from the category and note ids.
                int type = EntityConverter.getEntityType(note);
                mCacheBo = OfflineDownloadDao.findByTypeAndUrl(activity, type,
                        EntityConverter.buildNoteParams(categoryId, noteId));
            }
        }
        NoteContentList dataSource = null;
        if (mCacheBo != null) {
            // A file index of 0 or more reads the page from the offline file. A negative index
            // reads it from the download tables.
            if (mCacheBo.getFileIndex() >= 0) {
                dataSource = (NoteContentList) OfflineDownloadDb.loadNote(activity, mCacheBo, pageNo);
            } else {
                dataSource = (NoteContentList) OfflineDownloadDao.loadNote(activity, mCacheBo, pageNo);
            }
        }
        return dataSource;
    }

    /**
     * Saves the current page and page count together with the step index and reply id reported for
     * the finished page. This is the only save here that stores real values for those two.
     */
    public void onPageFinished(int stepIndex, int replyId) {
        Logger.debug(TAG, "zzzz finish... stepIndex = " + stepIndex + "; replyId = " + replyId);
        Logger.debug(TAG,
                "zzzz finish... getPageIndex = " + getPageIndex() + "; getPageSize = "
                        + getPageSize());
        saveCurrentPageToDB(getPageIndex(), getPageSize(), stepIndex, replyId);
    }

    /**
     * Created in the constructor with this presenter and the activity.
     */
    private final NoteHandler jsBridge;

    /**
     * Cleared and refilled by every buildHtml; openImage hands it to the image reader.
     */
    private List<Entity> mediaItems;
}
