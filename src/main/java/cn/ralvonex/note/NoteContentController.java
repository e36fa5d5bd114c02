/*
 * Drives the display of one forum note's pages in a ListView: it picks a page and reply position
 * from saved progress or a bookmark entity, fills that page from the offline download store or the
 * note cache, and falls back to the network through ForumConnector. Loading runs in a LoadDataTask
 * or LoadNoteTask that calls loadData off the screen thread and hands pages back through
 * onLoadProgress and onLoadComplete, which rebuild the shared entities list behind the adapter.
 * Note metadata gathers in notePageList, whose page count only grows. Position, page list and page
 * content are saved on short-lived threads that read this controller's fields.
 */
package cn.ralvonex.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.asyncload.ProgressReporter;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.bo.MicrobbsReplyContent;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.NoteContentNull;
import cn.ralvonex.cache.NoteCache;
import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.data.NotePageDao;
import cn.ralvonex.data.NotePageInfo;
import cn.ralvonex.facade.R;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.listener.NoteLoadListener;
import cn.ralvonex.log.Logger;
import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineDownloadDb;
import cn.ralvonex.option.AsyncLoadModeEnum;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.Assert;

public class NoteContentController implements NoteLoadListener, ProgressLoadListener, NotePageSource {
    /**
     * The one placeholder shown when a page has no posts to display; addEntity looks for this same
     * instance to remove it, and toggleShowOwnerOnly adds it back when filtering empties the list.
     */
    private final NoteContentNull emptyEntity = new NoteContentNull();
    /**
     * Backing list of the list view: the adapter is created over this same list, so every change
     * here must be followed by refreshAdapter. saveInstanceState casts it to ArrayList, which
     * holds because it is created as one.
     */
    final List<Entity> entities = new ArrayList<Entity>(120);

    final Activity activity;
    static String TAG = "NoteContentController";
    private final ListView listView;
    final NoteHandler messageHandler;
    final SessionInfo pageLoader;
    final NoteAdapterFactory noteView;
    final ForumNote forumNote;
    // 版块编号
    String noteKey;
    // 帖子编号
    int noteId;
    final String noteTitle;
    /**
     * Accumulated metadata of the note, seeded from the ForumNote and then overwritten by each
     * applied cache or network page; it is also handed to the adapter and saved in instance state.
     */
    final ForumNotePageList notePageList;
    /**
     * When true, only posts by the note's author are kept; it is saved in instance state and in
     * the page-info row, and restored from that row by applyMarkPosition.
     */
    boolean showOwnerOnly;
    private boolean filterNote = false;
    private boolean asyncLoadMode = false;

    /**
     * One-based index of the page whose posts are in entities, taken from each page applied by
     * applyPageList.
     */
    int currentPageIndex = 1;
    /**
     * Largest page count seen so far; it only increases and never shrinks when a page reports
     * fewer pages.
     */
    int currentPageCount = 1;
    NoteContentAdapter pageAdapter;

    private NoteContentList noteContentList;
    Dialog progressDialog;
    /**
     * Becomes true once metadata from a page or a cached page list has been applied; before that
     * loadData merges full metadata, after it only page index and count.
     */
    boolean pageLoaded = false;
    /**
     * While true, applyPageList appends pages instead of replacing them; onLoadComplete sets it
     * back to false after each load.
     */
    boolean refreshing = false;
    private boolean listCleared = false;
    private int lastPageHint = 0;
    private boolean forcePageLoad = false;
    final DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);
    /**
     * Offline download record for this note, found on first use and reused for every offline read
     * and write; while none exists it stays null, so the lookup repeats on each call.
     */
    private DownloadBo downloadBo;
    private LoadCallbacks loadingListener;
    /**
     * The running asynchronous loader, kept so cancelAsyncLoad can stop it before a new one
     * starts; it is set only in async mode.
     */
    private LoadNoteTask loadTask;

    /**
     * Builds the page list from forumNote, which also sets noteKey and noteId as a side effect;
     * noteView must not be null, or the junit assertion throws. The title falls back to an empty
     * string when the note has no source.
     */
    public NoteContentController(Activity activity, SessionInfo pageLoader, ListView listView, ForumNote forumNote, NoteAdapterFactory noteView) {
        Assert.assertNotNull(noteView);
        this.activity = activity;
        this.pageLoader = pageLoader;
        this.noteView = noteView;
        this.forumNote = forumNote;
        this.listView = listView;
        this.noteTitle = forumNote.getSource() == null ? "" : forumNote.getSource();
        this.notePageList = createPageList(forumNote);
        messageHandler = new NoteHandler(this, this.activity);
    }

    @Override
    public int getPageIndex() {
        return noteId;
    }

    @Override
    public ForumNotePageList getPageList() {
        return notePageList;
    }

    /**
     * Collects media items from every loaded post that has a picture, in list order; the
     * placeholder and other non-post entries are skipped. A new list is returned on each call.
     */
    @Override
    public ArrayList<Entity> getItems() {
        ArrayList<Entity> mediaItems = new ArrayList<Entity>();
        for (Entity entity : entities) {
            if (entity instanceof NoteContent) {
                NoteContent noteContent = (NoteContent) entity;
                if (noteContent.hasPicture()) {
                    mediaItems.addAll(MediaNoteItem.itemsFromContent(noteContent));
                }
            }
        }
        return mediaItems;
    }

    /**
     * Sets noteKey and noteId from the note before building the list, so those fields are only
     * valid once this has run in the constructor.
     */
    private ForumNotePageList createPageList(ForumNote forumNote) {
        noteKey = forumNote.getCategoryId();
        noteId = forumNote.getNoteId();
        ForumNotePageList forumNotePageList = new ForumNotePageList();
        forumNotePageList.setAuthor(forumNote.getAuthor());
        forumNotePageList.setAuthorId(forumNote.getAuthorId());
        forumNotePageList.setCategoryId(noteKey);
        forumNotePageList.setTitle(forumNote.getTitle());
        forumNotePageList.setNoteId(noteId);
        return forumNotePageList;
    }

    /**
     * Restored state wins: when the bundle holds saved page data, nothing is loaded here.
     * Otherwise the filter setting is read fresh and a first load starts, using position to jump
     * to a bookmark or reply.
     */
    public void initNote(Bundle inState, Entity position, boolean isFirstLoad) {
        boolean restored = false;
        if (inState != null) {
            restored = restoreInstanceState(inState);
        }
        if (!restored) {
            ReaderSettings readerSettings = SettingsManager.getSettings(activity);
            Logger.debug(TAG, "zzzz initNote mIsShowOwnerOnly = " + showOwnerOnly);
            filterNote = readerSettings.isFilterNote();
            loadDataFromServer(position, isFirstLoad);
        }
    }

    /**
     * The first call creates the adapter over the shared entities list and attaches it with the
     * current picture URL bases; later calls only tell it the data changed.
     */
    public void refreshAdapter() {
        if (pageAdapter == null) {
            pageAdapter = noteView.createAdapter(notePageList, entities);
            pageAdapter.setShowPicture(showOwnerOnly);
            pageAdapter.setKeyword(notePageList.getSmallPictureUrl());
            pageAdapter.setExtraKeyword(notePageList.getMiddlePictureUrl());
            listView.setAdapter(pageAdapter);
        } else {
            pageAdapter.notifyDataSetChanged();
        }
    }

    public void reloadCurrentPage(boolean forceFromServer) {
        // The index is clamped to at least 1, so a controller whose index is 0 or negative reloads
        // page 1.
        int pageIndex = Math.max(getCurrentPageIndex(), 1);
        requestPageDefault(pageIndex, forceFromServer, 0);
    }

    public void loadPage(int pageIndex, boolean forceFromServer) {
        requestPageDefault(pageIndex, forceFromServer, 0);
    }

    /**
     * The download record is looked up once and kept. The result is null when this note has no
     * offline download. A download moved to an offline file (file index 0 or more) reads through
     * OfflineDownloadDb, as the download service writes it; one without reads through OfflineDownloadDao.
     */
    protected NoteContentList loadOfflinePage(int pageIndex) {
        // The record is keyed by the note's entity type plus parameters built from noteKey and
        // noteId.
        if (downloadBo == null && forumNote != null) {
            int containerType = EntityConverter.getEntityType(forumNote);
            String containerId;
            containerId = EntityConverter.buildNoteParams(noteKey, noteId);
            downloadBo = OfflineDownloadDao.findByTypeAndUrl(activity, containerType, containerId);
        }
        NoteContentList contentList = null;
        if (downloadBo != null) {
            if (downloadBo.getFileIndex() >= 0) {
                contentList = (NoteContentList) OfflineDownloadDb.loadNote(activity, downloadBo, pageIndex);
            } else {
                contentList = (NoteContentList) OfflineDownloadDao.loadNote(activity, downloadBo, pageIndex);
            }
        }
        return contentList;
    }

    /**
     * Writes one page into the note's offline download, choosing the file-backed or DAO store by
     * file index the same way loadOfflinePage reads it; returns false when the note has no
     * download record or the store reports failure.
     */
    protected boolean saveOfflinePage(int pageIndex, NoteContentList contentList) {
        boolean result = false;
        if (downloadBo == null) {
            downloadBo = OfflineDownloadDao.findByTypeAndUrl(activity, 0, EntityConverter.buildNoteParams(noteKey, noteId));
        }
        if (downloadBo != null) {
            if (downloadBo.getFileIndex() >= 0) {
                result = OfflineDownloadDb.saveNotePage(activity, downloadBo, pageIndex, contentList);
            } else {
                result = OfflineDownloadDao.saveNoteData(activity, downloadBo, pageIndex, contentList);
            }
        }
        return result;
    }

    /**
     * Starts the first load with needToCheckPage set, so loadData resolves the starting page from
     * saved progress and from position when it is a bookmark. Async mode first cancels any running
     * LoadNoteTask; the other mode uses the view's task and shows a loading message only when
     * showLoading is true.
     */
    private void loadDataFromServer(Entity position, boolean showLoading) {
        asyncLoadMode = isAsyncLoadEnabled();
        if (asyncLoadMode) {
            cancelAsyncLoad();
            NoteLoadDataType noteLoadDataType = new NoteLoadDataType("loadDataFromServerAsync");
            noteLoadDataType.setNeedToCheckPage(true);
            noteLoadDataType.setReGetNewest(false);
            if (position instanceof MarkBo) {
                noteLoadDataType.setMarkEntity(position);
            }
            loadTask = new LoadNoteTask(this, noteLoadDataType);
            loadTask.execute();
        } else {
            NoteLoadDataType noteLoadDataType = new NoteLoadDataType("loadDataFromServer");
            noteLoadDataType.setNeedToCheckPage(true);
            noteLoadDataType.setReGetNewest(false);
            if (position instanceof MarkBo || position instanceof MicrobbsReplyContent) {
                noteLoadDataType.setMarkEntity(position);
            }

            LoadDataTask task = noteView.createLoadTask(activity, this, noteLoadDataType, showLoading ? activity.getString(R.string.api_loading) : null);
            task.execute();
        }
    }

    /**
     * Same two load paths as loadDataFromServer, but for an explicit page: needToCheckPage stays
     * off, so saved progress is not consulted, and forceFromServer makes loadData skip the offline
     * and cache lookups.
     */
    private void requestPage(int pageIndex, boolean forceFromServer, int stepIndex, boolean showLoading) {
        asyncLoadMode = isAsyncLoadEnabled();
        if (asyncLoadMode) {
            cancelAsyncLoad();
            NoteLoadDataType noteLoadDataType = new NoteLoadDataType("loadDataFromServerAsync");
            noteLoadDataType.setPageIndex(pageIndex);
            noteLoadDataType.setReGetNewest(forceFromServer);
            noteLoadDataType.setStepIndex(stepIndex);
            loadTask = new LoadNoteTask(this, noteLoadDataType);
            loadTask.execute();
        } else {
            NoteLoadDataType noteLoadDataType = new NoteLoadDataType("loadDataFromServer");
            noteLoadDataType.setPageIndex(pageIndex);
            noteLoadDataType.setReGetNewest(forceFromServer);
            noteLoadDataType.setStepIndex(stepIndex);
            LoadDataTask task = noteView.createLoadTask(activity, this, noteLoadDataType, showLoading ? activity.getString(R.string.api_loading) : null);
            task.execute();
        }
    }

    private void requestPageDefault(int pageIndex, boolean forceFromServer, int stepIndex) {
        requestPage(pageIndex, forceFromServer, stepIndex, true);
    }

    /**
     * Turns a loaded page into list rows. Page count only grows; page index follows the page.
     * Outside a refresh the rows replace the list. During a refresh they are appended, unless the
     * list already holds over 2000 entries, in which case it is emptied first and listCleared
     * tells notifyPageLoaded to report a reset. Example: refreshing with 2100 rows clears the
     * list, adds the new page, and the next notifyPageLoaded reports flag 0.
     */
    void applyPageList(NoteContentList contentList) {
        noteContentList = contentList;
        if (this.currentPageCount < contentList.getPageCount()) {
            this.currentPageCount = contentList.getPageCount();
        }
        this.currentPageIndex = contentList.getPageIndex();
        List<Entity> newList;
        if (showOwnerOnly) {
            newList = buildOwnerEntityList(contentList);
        } else {
            newList = buildEntityList(contentList);
        }
        if (!refreshing) {
            entities.clear();
            lastPageHint = currentPageIndex;
        } else if (entities.size() > 2000) {
            entities.clear();
            listCleared = true;
            lastPageHint = currentPageIndex;
        }
        entities.addAll(newList);
        refreshAdapter();
    }

    /**
     * During a refresh the caller's flag is replaced: 0 when applyPageList just emptied the list,
     * otherwise -1; listCleared is then reset so the next call starts clean.
     */
    void notifyPageLoaded(NoteContentList contentList, int flag) {
        if (refreshing) {
            flag = listCleared ? 0 : -1;
            listCleared = false;
        }
        if (noteView != null) {
            noteView.onContentUpdated(contentList, currentPageIndex, currentPageCount, flag);
        }
    }

    /**
     * Rows for the normal view. A null or empty page gives a single placeholder. With the filter
     * on, only posts scoring above 4 stay, and a page where none pass also gives the placeholder;
     * every entry must then be a NoteContent, or the cast throws. With the filter off, the page's
     * own list object is returned, not a copy.
     */
    private List<Entity> buildEntityList(NoteContentList contentList) {
        List<Entity> newEntityList = new ArrayList<Entity>();
        List<Entity> entityList = contentList.getList();
        if (entityList == null) {
            newEntityList.add(emptyEntity);
        } else {
            int length = entityList.size();
            if (length == 0) {
                newEntityList.add(emptyEntity);
            } else {
                if (filterNote) {
                    for (int i = 0; i < length; i++) {
                        NoteContent noteContent = (NoteContent) entityList.get(i);
                        int score = NoteUtil.getContentScore(noteContent.getContent());
                        if (score > 4) {
                            newEntityList.add(noteContent);
                        }
                    }
                    if (newEntityList.size() == 0) {
                        newEntityList.add(emptyEntity);
                    }
                } else {
                    return entityList;
                }
            }
        }
        return newEntityList;
    }

    /**
     * Rows for the author-only view: keeps posts whose author name equals the page's author name,
     * with null on either side never matching, then applies the same score filter as
     * buildEntityList. An empty result gives the single placeholder.
     */
    private List<Entity> buildOwnerEntityList(NoteContentList contentList) {
        List<Entity> newEntityList = new ArrayList<Entity>();
        List<Entity> entityList = contentList.getList();
        if (entityList == null) {
            newEntityList.add(emptyEntity);
        } else {
            int length = entityList.size();
            if (length == 0) {
                newEntityList.add(emptyEntity);
            } else {
                String author = contentList.getAuthor();
                for (int i = 0; i < length; i++) {
                    NoteContent noteContent = (NoteContent) entityList.get(i);
                    if (noteContent != null && noteContent.getAuthor() != null && author != null && author.equals(noteContent.getAuthor())) {
                        if (filterNote) {
                            int score = NoteUtil.getContentScore(noteContent.getContent());
                            if (score > 4) {
                                newEntityList.add(noteContent);
                            }
                        } else {
                            newEntityList.add(noteContent);
                        }
                    }
                }
                if (newEntityList.size() == 0) {
                    newEntityList.add(emptyEntity);
                }
            }
        }
        return newEntityList;
    }

    /**
     * Returns posts whose author name differs from the note's stored author; non-post entries such
     * as the placeholder are not returned, so removing this list from entities leaves them in
     * place.
     */
    private List<Entity> getNonOwnerContents(List<Entity> entityList) {
        List<Entity> newList = new ArrayList<Entity>();
        int length = entityList.size();
        if (length == 0) {
            return newList;
        }
        String author = notePageList.getAuthor();
        for (int i = 0; i < length; i++) {
            Entity entity = entityList.get(i);
            if (entity instanceof NoteContent) {
                NoteContent noteContent = (NoteContent) entity;
                if (!author.equals(noteContent.getAuthor())) {
                    newList.add(noteContent);
                }
            }
        }
        return newList;
    }

    /**
     * Persists the reading position on a new thread; the saving task reads notePageList and the
     * owner-only flag when it runs, not when this is called.
     */
    void saveCurrentPageToDB(int pageIndex, int pageCount, int stepIndex, int fragmentPosition) {
        Logger.debug(TAG, "zzzz saveCurrentPageToDB mIsShowOwnerOnly =" + showOwnerOnly + "; pageIndex = " + pageIndex + "; pageCount = " + pageCount + "; stepIndex = " + stepIndex + "; replyId = " + fragmentPosition);
        // 此处的showOwnerOnly，为了把标志更新到数据库中
        Thread saveTask = new Thread(new NoteSaveTask(this, pageIndex, pageCount, stepIndex, fragmentPosition));
        saveTask.start();
    }

    /**
     * Returns stepIndex with negatives turned into 0; replyId does not change the outcome.
     * Example: (7, -2) gives 0, and (0, 5) gives 5.
     */
    int clampStepIndex(int replyId, int stepIndex) {
        if ((replyId == 0) && (stepIndex == 0)) {
            stepIndex = 0;
        } else if (stepIndex <= 0) {
            stepIndex = 0;
        }
        return stepIndex;
    }

    /**
     * Saves one page to the note cache under noteKey, noteId and the page index; skipped when
     * there is no source note.
     */
    protected void cacheNoteContent(int pageIndex, NoteContentList contentList) {
        if (forumNote != null) {
            NoteCache.saveNoteContent(activity, noteKey, noteId, pageIndex, contentList);
        }
    }

    /**
     * Writes notePageList to the cache on a new thread, so the write sees whatever the list holds
     * when the thread runs.
     */
    protected void cacheNotePageList() {
        Thread cacheNoteListTask = new Thread(new NoteCacheTask(this));
        cacheNoteListTask.start();
    }

    /**
     * Copies a loaded page's metadata into notePageList and reports it to the view. Page count
     * only grows, e.g. a stored count of 5 and a page reporting 3 keeps 5, and currentPageCount
     * follows it upward. Item type is replaced only when the page has one; author id is always
     * overwritten. The adapter, if it exists, gets the new picture URL bases.
     */
    protected void applyNoteContentList(NoteContentList contentList) {
        if (contentList != null) {
            pageLoaded = true;
            notePageList.setUrl(contentList.getUrl());
            notePageList.setMobileUrl(contentList.getMobileUrl());
            notePageList.setPageIndex(contentList.getPageIndex());
            if (contentList.getItemType() != null) {
                notePageList.setItemType(contentList.getItemType());
            }
            if (contentList.getPageCount() > notePageList.getPageCount()) {
                notePageList.setPageCount(contentList.getPageCount());
            }
            if (this.currentPageCount < notePageList.getPageCount()) {
                this.currentPageCount = notePageList.getPageCount();
            }
            notePageList.setAuthorId(contentList.getAuthorId());
            notePageList.setAuthor(contentList.getAuthor());
            notePageList.setAuthorImageCount(contentList.getAuthorImageCount());
            notePageList.setAuthorReplyCount(contentList.getAuthorReplyCount());
            notePageList.setAuthorReplyTime(contentList.getAuthorReplyTime());
            notePageList.setCategoryName(contentList.getCategoryName());
            notePageList.setComposeTime(contentList.getComposeTime());
            notePageList.setReplyCount(contentList.getReplyCount());
            notePageList.setClickCount(contentList.getClickCount());
            notePageList.setAd(contentList.getAd());
            notePageList.setGrade(contentList.getGrade());
            notePageList.setMedia(contentList.getMedia());
            notePageList.setTitle(contentList.getTitle());
            notePageList.setOriginTitle(contentList.getOriginTitle());
            notePageList.setSmallPictureUrl(contentList.getSmallPictureUrlBase());
            notePageList.setMiddlePictureUrl(contentList.getMiddlePictureUrlBase());
            notePageList.setVideoUrl(contentList.getVideoUrl());
            if (pageAdapter != null) {
                pageAdapter.setKeyword(contentList.getSmallPictureUrlBase());
                pageAdapter.setExtraKeyword(contentList.getMiddlePictureUrlBase());
            }
            noteView.onPageLoaded(notePageList);
        }
    }

    /**
     * Lighter update used once metadata has already been applied: only the page index and a larger
     * page count are taken.
     */
    final void updatePageCount(NoteContentList entity) {
        if (entity != null) {
            notePageList.setPageIndex(entity.getPageIndex());
            if (entity.getPageCount() > notePageList.getPageCount()) {
                notePageList.setPageCount(entity.getPageCount());
            }
        }
    }

    /**
     * Same merge as applyNoteContentList but from a cached or restored page list, read through its
     * own picture URL getters; a negative author id leaves the stored one unchanged.
     */
    void applyNotePageList(ForumNotePageList forumNotePageList) {
        if (forumNotePageList != null) {
            pageLoaded = true;
            notePageList.setUrl(forumNotePageList.getUrl());
            notePageList.setMobileUrl(forumNotePageList.getMobileUrl());
            notePageList.setPageIndex(forumNotePageList.getPageIndex());
            if (forumNotePageList.getItemType() != null) {
                notePageList.setItemType(forumNotePageList.getItemType());
            }
            if (forumNotePageList.getPageCount() > notePageList.getPageCount()) {
                notePageList.setPageCount(forumNotePageList.getPageCount());
            }
            if (this.currentPageCount < notePageList.getPageCount()) {
                this.currentPageCount = notePageList.getPageCount();
            }
            if (forumNotePageList.getAuthorId() >= 0) {
                notePageList.setAuthorId(forumNotePageList.getAuthorId());
            }
            notePageList.setAuthor(forumNotePageList.getAuthor());
            notePageList.setAuthorImageCount(forumNotePageList.getAuthorImageCount());
            notePageList.setAuthorReplyCount(forumNotePageList.getAuthorReplyCount());
            notePageList.setAuthorReplyTime(forumNotePageList.getAuthorReplyTime());
            notePageList.setCategoryName(forumNotePageList.getCategoryName());
            notePageList.setComposeTime(forumNotePageList.getComposeTime());
            notePageList.setReplyCount(forumNotePageList.getReplyCount());
            notePageList.setClickCount(forumNotePageList.getClickCount());
            notePageList.setAd(forumNotePageList.getAd());
            notePageList.setGrade(forumNotePageList.getGrade());
            notePageList.setMedia(forumNotePageList.getMedia());
            notePageList.setTitle(forumNotePageList.getTitle());
            notePageList.setOriginTitle(forumNotePageList.getOriginTitle());
            notePageList.setSmallPictureUrl(forumNotePageList.getSmallPictureUrl());
            notePageList.setMiddlePictureUrl(forumNotePageList.getMiddlePictureUrl());
            notePageList.setVideoUrl(forumNotePageList.getVideoUrl());
            if (pageAdapter != null) {
                pageAdapter.setKeyword(forumNotePageList.getSmallPictureUrl());
                pageAdapter.setExtraKeyword(forumNotePageList.getMiddlePictureUrl());
            }
            noteView.onPageLoaded(notePageList);
        }
    }

    /**
     * Reads the async mode from settings on each call. CLOSE gives false, ALLOW gives true, and
     * any other mode depends on the network: only type 1 turns async loading on.
     */
    protected boolean isAsyncLoadEnabled() {
        AsyncLoadModeEnum asyncMode = SettingsManager.getSettings(activity).getAsyncLoadMode();
        boolean result;
        if (asyncMode == AsyncLoadModeEnum.CLOSE) {
            result = false;
        } else if (asyncMode == AsyncLoadModeEnum.ALLOW) {
            result = true;
        } else {
            // 0: 无网络, 1: WIFI
            int netType = UiHelper.getNetworkType(activity);
            result = (netType == 0) ? false : (netType == 1);
        }
        return result;
    }

    /**
     * Cancels with interruption allowed and drops the reference, so a second call, or a call with
     * no task, does nothing.
     */
    final void cancelAsyncLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Called with a finished note page: merges its metadata, caches the page list, stores the
     * position with step and reply id 0, then posts the page to the handler with code 0.
     */
    @Override
    public void onNoteLoaded(NoteContentList contentList, int index) {
        applyNoteContentList(contentList);
        cacheNotePageList();
        saveCurrentPageToDB(currentPageIndex, currentPageCount, 0, 0);
        Message msg = messageHandler.obtainMessage(0);
        msg.obj = contentList;
        messageHandler.sendMessage(msg);
    }

    /**
     * Posts a single entity with code 2 and several with code 1; null or empty input posts
     * nothing.
     */
    @Override
    public void onEntitiesLoaded(Entity[] entities) {
        if (entities != null && entities.length > 0) {
            if (entities.length == 1) {
                Message msg = messageHandler.obtainMessage(2);
                msg.obj = entities[0];
                messageHandler.sendMessage(msg);
            } else {
                Message msg = messageHandler.obtainMessage(1);
                msg.obj = entities;
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Step index 0 posts the placeholder with code 2. Otherwise a ContentUpdateRunnable thread
     * starts, but only for data that did not come from the network.
     */
    @Override
    public void onNoteListLoaded(int pageIndex, boolean fromNetwork, NoteContentList noteContentList, int loadedStepIndex) {
        if (loadedStepIndex == 0) {
            // 没有帖子内容，直接可以提醒
            Message msg = messageHandler.obtainMessage(2);
            msg.obj = emptyEntity;
            messageHandler.sendMessage(msg);
        } else {
            if (!fromNetwork) {
                Thread thread = new Thread(new ContentUpdateRunnable(this, pageIndex, noteContentList));
                thread.start();
            }
        }
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public int getCurrentPageCount() {
        return currentPageCount;
    }

    public boolean isShowOwnerOnly() {
        return showOwnerOnly;
    }

    /**
     * Returns true in every case. In async mode the flag flips and the current page is reloaded so
     * the row builders apply it. Otherwise turning the view on filters the rows already loaded by
     * author name, showing the placeholder if nothing is left, while turning it off reloads the
     * page, since the removed posts are gone from the list.
     */
    public boolean toggleShowOwnerOnly() {
        if (asyncLoadMode) {
            showOwnerOnly = !showOwnerOnly;
            reloadCurrentPage(false);
        } else {
            showOwnerOnly = !showOwnerOnly;
            if (showOwnerOnly) {
                int size = entities.size();
                if (size > 0) {
                    List<Entity> newEntitys = new ArrayList<Entity>(entities);
                    newEntitys = getNonOwnerContents(newEntitys);
                    entities.removeAll(newEntitys);
                    if (entities.size() == 0) {
                        entities.add(emptyEntity);
                    }
                }
                if (pageAdapter != null) {
                    pageAdapter.setShowPicture(showOwnerOnly);
                }
                refreshAdapter();
            } else {
                reloadCurrentPage(false);
            }
        }
        return true;
    }

    /**
     * Resolves the start position for loadData. Saved progress from NotePageDao comes first and
     * also restores showOwnerOnly. A bookmark with a step index maps it to pages of 100 steps,
     * rounding up, and wins only when it is past the saved step; with no step it uses its own page
     * index and resets step and reply id. A reply entity always wins: its page, or page 1 when it
     * has no step. Example: bookmark step 250 and saved step 120 give page 3, step 250.
     */
    void applyMarkPosition(NoteLoadDataType noteLoadDataType) {
        // These locals shadow the fields; the one named currentPageCount ends up in setRepyId,
        // taken from the saved row's page count or the bookmark's reply id.
        int currentPageIndex = 0, currentStepIndex = 0, currentPageCount = 0;
        NotePageInfo notePageInfo = NotePageDao.queryPageInfo(activity, noteKey, noteId);
        if (notePageInfo != null) {
            currentPageIndex = notePageInfo.getPageIndex();
            currentStepIndex = notePageInfo.getStepIndex();
            currentPageCount = notePageInfo.getPageCount();
            showOwnerOnly = notePageInfo.isOwnerView();
        }
        if (noteLoadDataType.getMarkEntity() != null) {
            if (noteLoadDataType.getMarkEntity() instanceof MarkBo) {
                MarkBo markBo = (MarkBo) noteLoadDataType.getMarkEntity();
                int markPage = 0;
                if (markBo.getStepIndex() > 0) {
                    // 每页100楼
                    markPage = markBo.getStepIndex() / 100;
                    if (markBo.getStepIndex() % 100 != 0) {
                        markPage++;
                    }
                    if (markBo.getStepIndex() > currentStepIndex) {
                        currentStepIndex = markBo.getStepIndex();
                        currentPageIndex = markPage;
                        currentPageCount = markBo.getReplyId();
                    }
                }
                // Runs when the bookmark has no positive step, because markPage then stays 0.
                if (markPage == 0 && markBo.getPageIndex() > 0) {
                    currentPageIndex = markBo.getPageIndex();
                    currentStepIndex = 0;
                    currentPageCount = 0;
                }
            } else if (noteLoadDataType.getMarkEntity() instanceof MicrobbsReplyContent) {
                MicrobbsReplyContent replyEntity = (MicrobbsReplyContent) noteLoadDataType.getMarkEntity();
                if (replyEntity.getStepIndex() > 0) {
                    int markPage = replyEntity.getStepIndex() / 100;
                    if (replyEntity.getStepIndex() % 100 != 0) {
                        markPage++;
                    }
                    currentPageIndex = markPage;
                    currentStepIndex = replyEntity.getStepIndex();
                } else {
                    currentPageIndex = 1;
                    currentStepIndex = 0;
                }
            }
        }
        // The load type is left untouched when no positive page was found, so loadData falls back
        // to page 1.
        if (currentPageIndex > 0) {
            noteLoadDataType.setPageIndex(currentPageIndex);
            noteLoadDataType.setStepIndex(currentStepIndex);
            noteLoadDataType.setRepyId(currentPageCount);
        }
    }

    /**
     * Re-reads saved progress after noteId changed in loadData; unlike applyMarkPosition it
     * ignores bookmarks and leaves showOwnerOnly alone. A page of 0 leaves the load type
     * untouched.
     */
    private void applyStoredPosition(NoteLoadDataType noteLoadDataType) {
        int newId = 0, currentPageIndex = 0, currentStepIndex = 0;
        NotePageInfo notePageInfo = NotePageDao.queryPageInfo(activity, noteKey, noteId);
        if (notePageInfo != null) {
            currentPageIndex = notePageInfo.getPageIndex();
            currentStepIndex = notePageInfo.getStepIndex();
            newId = notePageInfo.getPageCount();
        }
        if (currentPageIndex > 0) {
            noteLoadDataType.setPageIndex(currentPageIndex);
            noteLoadDataType.setStepIndex(currentStepIndex);
            noteLoadDataType.setRepyId(newId);
        }

    }

    /**
     * Runs in the load task off the screen thread and returns either a NoteContentList from local
     * storage or the network ApiResult, which onLoadComplete tells apart. The page index is at
     * least 1. On the first load, cached metadata for the note is applied before any content is
     * looked up.
     */
    @Override
    public Object loadData(LoadDataTask owner, Object param) {
        NoteLoadDataType noteLoadDataType = (NoteLoadDataType) param;
        boolean forceFromServer = noteLoadDataType.isReGetNewest();
        if (noteLoadDataType.isNeedToCheckPage()) {
            applyMarkPosition(noteLoadDataType);
        }
        boolean firstLoad;
        int pageIndex = Math.max(1, noteLoadDataType.getPageIndex());
        if (!pageLoaded) {
            // 加载贴的信息
            ForumNotePageList forumNotePageList = NoteCache.loadForumNotePageList(activity, noteKey, noteId);
            if (forumNotePageList != null) {
                applyNotePageList(forumNotePageList);
            }
            firstLoad = true;
        } else {
            firstLoad = false;
        }
        // Unless forced, the offline download is tried before the note cache; only pages from the
        // cache get recycleContents.
        if (!forceFromServer) {
            NoteContentList noteContentList = loadOfflinePage(pageIndex);
            if (noteContentList == null) {
                noteContentList = NoteCache.loadNoteContent(activity, noteKey, noteId, pageIndex);
                if (noteContentList != null) {
                    noteContentList.recycleContents();
                }
            }
            // A page whose nonzero id differs from noteId switches the controller to that id:
            // stored progress is re-read for it when position checking is on, the adapter is told,
            // first-load metadata is re-read, and the page is looked up again under the new id.
            if (noteContentList != null && noteContentList.getId() != 0 && noteId != noteContentList.getId()) {
                noteId = noteContentList.getId();
                if (noteLoadDataType.isNeedToCheckPage()) {
                    applyStoredPosition(noteLoadDataType);
                    pageIndex = Math.max(1, noteLoadDataType.getPageIndex());
                }
                if (pageAdapter != null) {
                    pageAdapter.setImageHeight(noteId);
                }
                if (firstLoad) {
                    ForumNotePageList forumNotePageList = NoteCache.loadForumNotePageList(activity, noteKey, noteId);
                    if (forumNotePageList != null) {
                        applyNotePageList(forumNotePageList);
                    }

                }
                noteContentList = loadOfflinePage(pageIndex);
                if (noteContentList == null) {
                    noteContentList = NoteCache.loadNoteContent(activity, noteKey, noteId, pageIndex);
                    if (noteContentList != null) {
                        noteContentList.recycleContents();
                    }
                }
            }
            // A local page is reported through onLoadProgress at once and returned without a
            // network call, unless it is the last known page of a flagged note and forcePageLoad
            // is off, in which case the network is still asked.
            if (noteContentList != null) {
                notifyLoadStart();
                owner.reportProgress(noteContentList);
                if (!pageLoaded) {
                    applyNoteContentList(noteContentList);
                } else {
                    updatePageCount(noteContentList);
                }
                // 仅在最后一页且类型匹配时继续从网络获取
                boolean needTryOnline = !forcePageLoad && pageIndex == notePageList.getPageCount() && isFlagged(notePageList);
                if (!needTryOnline) {
                    return noteContentList;
                }
            }
        }
        // Reached when forced, when nothing was stored locally, or when the last page must be
        // rechecked online. After a successful fetch of a page that is not the last, a
        // PageLoadRunnable thread starts with this page index. Example: page 2 of 5 starts it,
        // page 5 of 5 does not.
        notifyLoadEnd();
        ApiResult result = fetchPage(owner, pageIndex, forceFromServer);
        if (result != null && result.isSuccess()) {
            NoteContentList contentList = (NoteContentList) result.getData();
            if (pageIndex < contentList.getPageCount()) {
                new Thread(new PageLoadRunnable(this, pageIndex)).start();
            }
        }
        return result;
    }

    /**
     * The owner passed here is the NoteLoadDataType, not the task. The view sees the raw page
     * first, then rows are rebuilt, the position is saved with the raw step index, and the view is
     * notified with the clamped one.
     */
    @Override
    public void onLoadProgress(Object owner, Object... progress) {
        NoteContentList contentList = (NoteContentList) progress[0];
        if (noteView != null) {
            noteView.onContentLoaded(contentList);
        }
        NoteLoadDataType noteLoadDataType = (NoteLoadDataType) owner;
        applyPageList(contentList);
        int pageStepIndex = noteLoadDataType.getStepIndex();
        int persistedStepIndex = clampStepIndex(noteLoadDataType.getRepyId(), pageStepIndex);
        saveCurrentPageToDB(currentPageIndex, currentPageCount, pageStepIndex, noteLoadDataType.getRepyId());
        notifyPageLoaded(contentList, persistedStepIndex);
    }

    protected ApiResult fetchNoteFromNetwork(String categoryKey, int noteId, int pageIndex, String title, boolean forceRefresh) {
        return ForumConnector.getNoteContent(activity, noteKey, this.noteId, pageIndex, noteTitle, forceRefresh);
    }

    /**
     * Fetches a page and, when the response carries a nonzero id different from noteId, adopts
     * that id and fetches once more. With a progress owner the page is applied, the page list
     * cached, the page reported and a ContentRefreshRunnable thread started; without one it is
     * only written to the note cache and the offline download. Returns the last result.
     */
    ApiResult fetchPage(ProgressReporter owner, int pageIndex, boolean forceFromServer) {
        ApiResult result = fetchNoteFromNetwork(noteKey, noteId, pageIndex, noteTitle, forceFromServer);
        if (result != null && result.isSuccess()) {
            NoteContentList noteContentList = (NoteContentList) result.getData();
            if (noteContentList.getId() != 0 && noteId != noteContentList.getId()) {
                noteId = noteContentList.getId();
                if (pageAdapter != null) {
                    pageAdapter.setImageHeight(noteId);
                }
                result = fetchNoteFromNetwork(noteKey, noteId, pageIndex, noteTitle, forceFromServer);
                if (result != null && result.isSuccess()) {
                    noteContentList = (NoteContentList) result.getData();
                }
            }
            if (owner != null) {
                applyNoteContentList(noteContentList);
                cacheNotePageList();
                owner.reportProgress(noteContentList);
                new Thread(new ContentRefreshRunnable(this, pageIndex, noteContentList)).start();
            } else {
                cacheNoteContent(pageIndex, noteContentList);
                saveOfflinePage(pageIndex, noteContentList);
            }
        }
        return result;
    }

    /**
     * Starts a PageLoadNotifier thread with the current page count; does nothing when that count
     * is 0.
     */
    public void cacheCurrentPage() {
        if (this.currentPageCount != 0) {
            int pageCount = this.currentPageCount;
            new Thread(new PageLoadNotifier(this, pageCount)).start();
        }
    }

    @Override
    public void onLoadCancelled(Object param) {
    }

    /**
     * A null result or a failed ApiResult is reported as a load failure; a NoteContentList
     * returned from local storage is not an ApiResult and reports nothing. refreshing is cleared
     * either way.
     */
    @Override
    public void onLoadComplete(Object owner, Object result) {
        if (result == null) {
            noteView.onLoadFailed(null);
        } else if (result instanceof ApiResult) {
            ApiResult apiResult = (ApiResult) result;
            if (!apiResult.isSuccess()) {
                noteView.onLoadFailed(apiResult);
            }
        }
        refreshing = false;
    }

    /**
     * Read-only view over the live list, so it reflects later changes.
     */
    public final List<Entity> getVisibleEntities() {
        return Collections.unmodifiableList(entities);
    }

    /**
     * Stops any running async load first, then saves the current page with the given step and
     * reply id.
     */
    public void saveOfflinePageIndex(int stepIndex, int replyId) {
        cancelAsyncLoad();
        Logger.debug(TAG, "devtests===>>> finish... stepIndex = " + stepIndex + "; replyId = " + replyId);
        saveCurrentPageToDB(currentPageIndex, currentPageCount, stepIndex, replyId);
    }

    /**
     * Only a NoteContentList updates the page index from notePageList and notifies with flag 1;
     * any other entity just closes the progress dialog. Errors from dismiss are swallowed and the
     * dialog reference is always cleared.
     */
    void onOwnerEntityReceived(Entity result) {
        if (result instanceof NoteContentList) {
            NoteContentList contentList = (NoteContentList) result;
            currentPageIndex = notePageList.getPageIndex();
            notifyPageLoaded(contentList, 1);
        }
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignore) {
            }
            progressDialog = null;
        }
    }

    /**
     * In author-only view a post from another author id is dropped, and an accepted post first
     * removes the placeholder. With the filter on, posts scoring 4 or less are dropped; non-post
     * entities are always added. The adapter is refreshed only when something was added.
     */
    public void addEntity(Entity entity) {
        if (entity instanceof NoteContent) {
            NoteContent note = (NoteContent) entity;
            if (showOwnerOnly && note.getAuthorId() != notePageList.getAuthorId()) {
                return;
            }
            if (entities.contains(emptyEntity)) {
                entities.remove(emptyEntity);
            }

        }
        boolean modified = false;
        if (filterNote && entity instanceof NoteContent) {
            NoteContent noteContent = (NoteContent) entity;
            int score = NoteUtil.getContentScore(noteContent.getContent());
            if (score > 4) {
                entities.add(entity);
                modified = true;
            }
        } else {
            entities.add(entity);
            modified = true;
        }
        if (modified) {
            refreshAdapter();
        }

    }

    /**
     * Every element must be a NoteContent, or the cast throws. Posts pass the same score filter as
     * elsewhere, and the adapter is refreshed only when at least one is added.
     */
    public void addEntities(Entity[] array) {
        List<Entity> newEntities = new ArrayList<Entity>(array.length);
        for (Entity entity : array) {
            NoteContent noteContent = (NoteContent) entity;
            if (filterNote) {
                int score = NoteUtil.getContentScore(noteContent.getContent());
                if (score > 4) {
                    newEntities.add(entity);
                }
            } else {
                newEntities.add(entity);
            }
        }
        if (newEntities.size() > 0) {
            entities.addAll(newEntities);
            refreshAdapter();
        }
    }

    /**
     * Returns false and changes nothing when the bundle has no saved page list. Otherwise a
     * nonzero id in that list overrides the saved note id, metadata is merged, flags and page
     * position are restored, and saved rows are appended to entities before the adapter is
     * refreshed. Keys must match saveInstanceState.
     */
    @SuppressWarnings("unchecked")
    public boolean restoreInstanceState(Bundle inState) {
        boolean restored = false;
        ForumNotePageList opList = (ForumNotePageList) inState.getSerializable("state_notepagedata");
        if (opList == null) {
            return restored;
        }
        restored = true;
        noteId = inState.getInt("state_noteid");
        if (opList.getNoteId() != 0 && noteId != opList.getNoteId()) {
            noteId = opList.getNoteId();
            if (pageAdapter != null) {
                pageAdapter.setImageHeight(noteId);
            }
        }
        applyNotePageList(opList);
        showOwnerOnly = inState.getBoolean("state_IsShowOwnerOnly");
        Logger.debug(TAG, "zzzz restoreInstanceState mIsShowOwnerOnly = " + showOwnerOnly);
        filterNote = inState.getBoolean("state_isFilterNote");
        asyncLoadMode = inState.getBoolean("state_isAsyncLoadMode");
        currentPageIndex = inState.getInt("state_currentPageIndex");
        currentPageCount = inState.getInt("state_currentPageCount");
        noteContentList = (NoteContentList) inState.getSerializable("state_notecontentlist");
        List contentList = (List) inState.getSerializable("state_entitylistdata");
        if (contentList != null) {
            entities.addAll(contentList);
            refreshAdapter();
        }
        return restored;
    }

    /**
     * Stores everything restoreInstanceState reads back, under the same keys; the entity list,
     * page list and content list go in as serializables.
     */
    public void saveInstanceState(Bundle outState) {
        outState.putBoolean("state_IsShowOwnerOnly", showOwnerOnly);
        outState.putBoolean("state_isFilterNote", filterNote);
        outState.putBoolean("state_isAsyncLoadMode", asyncLoadMode);
        outState.putInt("state_currentPageIndex", currentPageIndex);
        outState.putInt("state_currentPageCount", currentPageCount);
        outState.putSerializable("state_entitylistdata", (ArrayList<Entity>) entities);
        outState.putSerializable("state_notepagedata", notePageList);
        outState.putInt("state_noteid", noteId);
        outState.putSerializable("state_notecontentlist", noteContentList);
    }

    public boolean supportsRefresh() {
        return true;
    }

    /**
     * True only when the item type equals one fixed string; a null item type gives false, since
     * equals is called on the literal.
     */
    public boolean isFlagged(ForumNotePageList forumNote) {
        return "\u6765\u5427".equals(forumNote.getItemType());
    }

    /**
     * Both notifications do nothing when no loading listener is set; loadData calls start before
     * reporting a local page and end before going to the network.
     */
    final void notifyLoadStart() {
        if (loadingListener != null) {
            loadingListener.onStart();
        }
    }

    final void notifyLoadEnd() {
        if (loadingListener != null) {
            loadingListener.onStop();
        }
    }
}
