/*
 * Loads the pages of one forum note, keeps only the posts whose author matches the note's author,
 * and shows them in a ListView through an adapter made by the callback. The constructor sets the
 * category and note ids, then initNote either restores a Bundle or starts an async load built by
 * the callback. onGetAsyncLoadData tries offline download storage, then the cache database, then
 * the server, moving up or down a page while a page has no matching posts.
 * onAsyncLoadUpdateDataProcess handles the two kinds of value it publishes: it merges the posts
 * into noteShowEntitys, saves the reading position and notifies the callback. Background threads
 * write caches, offline data and page records from mNoteId, mCategoryId and mForumNotePageList,
 * which the load paths also change.
 */
package cn.ralvonex.note;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.cache.NoteCacheDataManager;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.data.PageDBDataManager;
import cn.ralvonex.facade.R;
import cn.ralvonex.network.ForumConnector;
import cn.ralvonex.offline.DownloadDBAccessor;
import cn.ralvonex.offline.OfflineDBAccessor;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.IAsyncLoadDataPublishable;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.EntityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.Assert;

/**
 * 详细处理新闻文章控制器<note>Controller</note>
 */
public class NoteContentFastController implements AsyncLoadDataListenerEx, INoteController {
    /** 本地加载帖子 */
    private static final String NOTELOAD_TYPE_LOCAL = "loadDataFromdb";
    /**
     * Initial capacity of noteShowEntitys only; the list still grows past it.
     */
    private static final int CAPACITY_SIZE = 120;
    /**
     * Every shown post in display order: upward loads insert a page at the front and downward
     * loads append it. The same ArrayList goes to the adapter and, by cast, into the saved Bundle.
     */
    private final List<Entity> noteShowEntitys = new ArrayList<Entity>(CAPACITY_SIZE);
    private final Activity mActivity;
    private final Configuration mConfiguration;
    /**
     * Required non-null by the constructor's assertion; it supplies the adapter and the async
     * tasks and receives page-list updates, refresh results and errors.
     */
    private final NoteControlCallback mNoteControlCallback;
    /** 所给参数的Note实体对象* */
    private final ForumNote mNoteEntity;
    /** 帖页实体对象* */
    private final ForumNotePageList mForumNotePageList;
    // 当前帖子来源
    private final String mCurrentSource;
    /*** 当前显示的页的开始索引。 */
    private int mCurrentFirstPageIndex;
    /*** 当前显示的页面索引。 */
    private int mCurrentPageIndex = 0;
    /*** 帖子最大页数（现时） */
    private int mCurrentPageCount = 0;
    /** 当前板块ID* */
    private String mCategoryId;
    /** 当前帖子ID* */
    private int mNoteId;

    /**
     * False until the page list has been fully copied once from a cached page list or from loaded
     * content; after that, loads only update the page index and page count through updatePage.
     */
    private boolean mForumPageListUpdated = false;
    // 列表视图
    private final ListView mNoteListView;

    /** 适配器基类* */
    private NoteContentListAdapterBase mNoteContentAdapter;
    // 当前帖子下载引用
    private DownloadBo noteDownloadBo;

    /**
     * 构造函数
     */
    public NoteContentFastController(Activity activity, Configuration configuration, ListView listView, ForumNote noteEntity,
            NoteControlCallback callback) {
        // A null callback fails here at once, before any field is set.
        Assert.assertNotNull(callback);
        mActivity = activity;
        mConfiguration = configuration;
        mNoteControlCallback = callback;
        mNoteEntity = noteEntity;
        mNoteListView = listView;
        // A missing source becomes an empty string, which loadServerData passes to every server
        // request.
        mCurrentSource = noteEntity.getSource() == null ? "" : noteEntity.getSource();
        // Besides building the page list, createForumPageList sets mCategoryId and mNoteId, which
        // every later cache, database and server call reads.
        mForumNotePageList = createForumPageList(noteEntity);
    }

    /**
     * 获取当前处理的帖子ID
     * 
     * @return Note对象ID
     */
    @Override
    public int getForumNoteId() {
        // This can differ from the id of the ForumNote given to the constructor, because loading,
        // a server response or a restored Bundle may replace mNoteId.
        return mNoteId;
    }

    /**
     * Starts the page list from the note's own fields only; page count, URLs and picture bases
     * stay unset until a load or a restore fills them.
     */
    private ForumNotePageList createForumPageList(ForumNote noteEntity) {
        mCategoryId = noteEntity.getCategoryId();
        mNoteId = noteEntity.getNoteId();
        ForumNotePageList notePlistList = new ForumNotePageList();
        notePlistList.setAuthor(noteEntity.getAuthor());
        notePlistList.setAuthorId(noteEntity.getAuthorId());
        notePlistList.setCategoryId(mCategoryId);
        notePlistList.setTitle(noteEntity.getTitle());
        notePlistList.setNoteId(mNoteId);
        return notePlistList;

    }

    /**
     * With no Bundle a fresh load starts. With a Bundle, restoreInstanceState as shown returns
     * true, so the restored entries and page list are used and no load runs here.
     */
    public void initNote(Bundle savedInstanceState, Entity entity) {
        // 看是否需要恢复状态
        boolean needFresh = false;
        if (savedInstanceState == null) {
            needFresh = true;
        } else {
            if (!restoreInstanceState(savedInstanceState)) {
                needFresh = true;
            }
        }
        if (needFresh) {
            loadDataFromPage(entity);
        }
    }

    /** 刷新贴子的详细内容* */
    public void updateContentList() {
        // 加入适配器
        if (mNoteContentAdapter == null) {
            // The adapter is built once, over the same page list and entity list kept by this
            // controller, and is switched to owner-only display. Later calls only notify it of
            // changes.
            mNoteContentAdapter = mNoteControlCallback.onCreateNoteContentListAdapter(mForumNotePageList, noteShowEntitys);
            mNoteContentAdapter.setOwnerOnly(true);
            // Picture URL bases are read from the page list at creation; updateForumPageList
            // pushes new bases to the adapter when they change later.
            mNoteContentAdapter.setSmallPicUrlBase(mForumNotePageList.getSmallPictureUrlBase());
            mNoteContentAdapter.setMobilePicUrlBase(mForumNotePageList.getMiddlePictureUrlBase());
            mNoteListView.setAdapter(mNoteContentAdapter);
        } else {
            mNoteContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新帖子的详细内容
     * 
     * @param displayPageIndex 页索引
     * @param uporientation是否是向上滚动
     */
    public void refreshNote(int displayPageIndex, boolean uporientation) {
        // Step index 0 and no page check, so the saved reading position is not consulted; only the
        // given page and direction drive the load.
        loadData(displayPageIndex, uporientation, 0);
    }

    /**
     * 获取离线帖子某一页的内容。
     * 
     * @return 离线帖子内容，没有则为null。
     */
    private NoteContentList loadOfflineData(int pageIndex) {
        // The download record is looked up by type 0 and the note URL built from the current
        // category and note ids. A found record is kept for later calls; while none is found the
        // lookup runs again on each call.
        if (noteDownloadBo == null) {
            noteDownloadBo = OfflineDBAccessor.getDownloadByTypeAndUrl(mActivity,
                    0, EntityUtils.buildNoteUrl(mCategoryId,
                            mNoteId));
        }
        NoteContentList offlineContentList = null;
        if (noteDownloadBo != null) {
            // A non-negative file index sends the read to DownloadDBAccessor; otherwise
            // OfflineDBAccessor reads it. With no download record the result is null and the
            // caller falls back to the cache database.
            if (noteDownloadBo.getFileIndex() >= 0) {
                offlineContentList = (NoteContentList) DownloadDBAccessor.getOfflineData(
                        mActivity, noteDownloadBo, pageIndex);
            } else {
                offlineContentList = (NoteContentList) OfflineDBAccessor.getOfflineData(
                        mActivity, noteDownloadBo, pageIndex);
            }
        }
        return offlineContentList;
    }

    protected boolean saveOfflineData(int pageIndex, NoteContentList noteContentList) {
        // 保存离线帖子的内容
        boolean saved = false;
        // Same record lookup as loadOfflineData, so both methods reach the same store for a given
        // note.
        if (noteDownloadBo == null) {
            noteDownloadBo = OfflineDBAccessor.getDownloadByTypeAndUrl(mActivity,
                    0, EntityUtils.buildNoteUrl(mCategoryId,
                            mNoteId));
        }
        if (noteDownloadBo != null) {
            // Storage is chosen by file index as in loadOfflineData. The result is false when the
            // note has no download record, so pages of notes that were never downloaded are not
            // written here.
            if (noteDownloadBo.getFileIndex() >= 0) {
                saved = DownloadDBAccessor.saveOfflineData(mActivity, noteDownloadBo, pageIndex,
                        noteContentList);
            } else {
                saved = OfflineDBAccessor.saveOfflineData(mActivity, noteDownloadBo, pageIndex,
                        noteContentList);
            }
        }
        return saved;
    }

    /**
     * 加载帖子的某一页对象。
     * 
     * @param entity 新闻对象
     */
    private void loadDataFromPage(Entity entity) {
        // The page check makes onGetAsyncLoadData read the saved reading position first; with none
        // saved the page index stays unset and the load starts at page 1.
        NoteLoadDataType loadDataType = new NoteLoadDataType(NOTELOAD_TYPE_LOCAL);
        loadDataType.setNeedToCheckPage(true);
        loadDataType.setReGetNewest(false);
        LoadDataAsyncTask asyncTask = mNoteControlCallback.onCreateLoadDataAsyncTask(mActivity,
                this, loadDataType, mActivity.getString(R.string.api_loading));
        asyncTask.execute();
    }

    /**
     * 刷载新页面的数据。
     * 
     * @param pageIndex 显示页面索引。
     * @param uporientation当前数据显示在上面
     */
    private void loadData(int pageIndex, boolean uporientation, int stepIndex) {
        // Carries page, direction and step to onGetAsyncLoadData, which reads them back from this
        // object, and to onAsyncLoadUpdateDataProcess, which uses them to place the posts and find
        // a scroll position.
        NoteLoadDataType loadDataType = new NoteLoadDataType(NOTELOAD_TYPE_LOCAL);
        loadDataType.setPageIndex(pageIndex);
        loadDataType.setUpOrientation(uporientation);
        loadDataType.setStepIndex(stepIndex);
        LoadDataAsyncTask asyncTask = mNoteControlCallback.onCreateLoadDataAsyncTask(mActivity,
                this, loadDataType, mActivity.getString(R.string.api_loading));
        asyncTask.execute();
    }

    /**
     * Runs from onAsyncLoadUpdateDataProcess with the posts already filtered to the author. The
     * page count only grows: 6 known and a page reporting 4 leaves 6.
     */
    private void setNoteContentDataAfterLoadSuccess(NoteContentList noteContentList, List<Entity> listAdd,
            boolean uporientation) {
        // 取最大页数
        if (mCurrentPageCount < noteContentList.getPageCount()) {
            mCurrentPageCount = noteContentList.getPageCount();
        }
        // Upward loads insert at the front of the shown list and take the loaded page as the first
        // page index, never below 1. Downward loads append and take the loaded page as the current
        // page.
        if (uporientation) { // 向上滚动
            // Example: first page 3 and an upward load of page 2 gives 2; a loaded page index of 0
            // gives 1. While the first page is already 1 it is left as is.
            if (mCurrentFirstPageIndex > 1) {
                mCurrentFirstPageIndex = Math.max(1, noteContentList.getPageIndex());
            }
            noteShowEntitys.addAll(0, listAdd);
        } else { // 向下滚动
            // Only downward loads move the current page, so an upward load leaves the reported
            // current page, and the position saved later, unchanged.
            mCurrentPageIndex = noteContentList.getPageIndex();
            noteShowEntitys.addAll(listAdd);
        }
        updateContentList();
    }

    /**
     * 发送当前页已经完成刷新的通知
     * 
     * @param noteContentList 被加载的对象
     */
    private void notifyLoadDataFinish(NoteContentList noteContentList, int fixedPostion) {
        if (mNoteControlCallback != null) {
            mNoteControlCallback.onRefreshFinish(noteContentList, mCurrentPageIndex,
                    mCurrentPageCount, fixedPostion);
        }
    }

    /**
     * 获取超级楼主回复的List。
     * 
     * @param noteContentList 帖子内容对象
     * @return List。
     */
    private List<Entity> getResultNoteList(NoteContentList noteContentList) {
        // Keeps the posts whose author equals the content list's author, in page order. An empty
        // or missing list gives null, and so does a missing author; callers treat null and an
        // empty result alike as a page with nothing to show.
        List<Entity> listResult = new ArrayList<Entity>();
        List<Entity> list = noteContentList.getList();
        if (list == null || list.size() == 0) {
            listResult = null;
        } else {
            int size = list.size();
            String author = noteContentList.getAuthor();
            for (int i = 0; i < size; i++) {
                NoteContent noteContent = (NoteContent) list.get(i);
                // Entries with no author, and every entry when the list author is null, are
                // dropped rather than compared.
                if (noteContent != null && noteContent.getAuthor() != null && author != null && author.equals(noteContent.getAuthor())) {
                    listResult.add(noteContent);
                }
            }
        }
        return listResult;
    }

    /**
     * 保存当前页到数据库（用于继续接下来的浏览）
     * 
     * @param pageIndex 页码
     */
    private void saveCurrentPageToDB(final int pageIndex, final int pageCount, final int stepIndex, final int replyId) {
        // Written on a separate thread with the values captured when called; the page list and
        // note entity are read when the thread runs, so they may already reflect a later load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Type 10 is the same value checkNoteLoadPage reads back, so a position saved here
                // is the one restored on the next load of this note.
                PageDBDataManager.updateNotePage(mActivity, 10, mForumNotePageList, mNoteEntity,
                        pageIndex, pageCount, stepIndex, replyId, false, LoginUserManager.getLoginedUserId(mConfiguration), isLogHistory());
            }
        }).start();
    }

    /**
     * 要处理的回复ID
     * 
     * @param searchedReplyId 搜索的ID
     * @return 返回的位置
     */
    private int getFixedPosition(int searchedReplyId, int searchedStepIndex) {
        int postion = 0;
        // Both ids 0 mean no target, and the list top, position 0, is used.
        if (searchedReplyId == 0 && searchedStepIndex == 0) {
            postion = 0;
        } else {
            // Scans a copy of the shown list, so additions made to noteShowEntitys during the scan
            // do not affect it.
            List<Entity> list = new ArrayList<Entity>(noteShowEntitys);
            final int length = list.size();
            if (length > 0) {
                // A reply id match wins over a step match. Example: reply id 0 and step 5 skip
                // this loop and return the index of the first post whose step number is 5; with no
                // match in either loop, 0 is returned.
                if (searchedReplyId > 0) {
                    for (int index = 0; index < length; index++) {
                        final Object object = list.get(index);
                        if (object != null && (object instanceof NoteContent)) {
                            NoteContent noteContent = (NoteContent) object;
                            final int replyId = noteContent.getReplyId();
                            if (replyId == searchedReplyId) {
                                return index;
                            }
                        }
                    }
                }
                if (searchedStepIndex > 0) {
                    for (int index = 0; index < length; index++) {
                        final Object object = list.get(index);
                        if (object != null && (object instanceof NoteContent)) {
                            NoteContent noteContent = (NoteContent) object;
                            final int stepIndex = noteContent.getStepNumber();
                            if (stepIndex == searchedStepIndex) {
                                return index;
                            }
                        }
                    }
                }
            }
        }
        return postion;
    }

    /**
     * Stores the page under the current category and note ids; loadServerData calls this on its
     * own thread for each successful server page.
     */
    protected void saveData2CacheDB(final int pageIndex, NoteContentList noteContentList) {
        if (mNoteEntity != null) {
            NoteCacheDataManager.saveNoteContent(mActivity, mCategoryId, mNoteId, pageIndex, noteContentList);
        }
    }

    /** 保存当前帖子的分页信息* */
    protected void saveNotePageInfo() {
        // Runs on its own thread and reads the shared page list when the thread runs, not when it
        // is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NoteCacheDataManager.saveNotePageInfo(mActivity, mCategoryId, mNoteId, mForumNotePageList);
            }
        }).start();
    }

    /** 由帖子列表更新帖页对象* */
    protected void updateForumPageList(NoteContentList noteContentList) {
        // A null list changes nothing, neither the updated flag nor the callback.
        if (noteContentList != null) {
            mForumPageListUpdated = true;
            mForumNotePageList.setUrl(noteContentList.getUrl());
            mForumNotePageList.setMobileUrl(noteContentList.getMobileUrl());
            mForumNotePageList.setPageIndex(noteContentList.getPageIndex());
            if (noteContentList.getItemType() != null) {
                mForumNotePageList.setItemType(noteContentList.getItemType());
            }
            // Page count only grows, and mCurrentPageCount is raised to match: a stored count of 5
            // and a reported 4 stays 5, and a reported 7 makes both 7.
            if (noteContentList.getPageCount() > mForumNotePageList.getPageCount()) {
                mForumNotePageList.setPageCount(noteContentList.getPageCount());
            }
            if (mCurrentPageCount < mForumNotePageList.getPageCount()) {
                mCurrentPageCount = mForumNotePageList.getPageCount();
            }
            // Unlike the overload for a cached page list, the author id here is copied even when
            // it is negative.
            mForumNotePageList.setAuthorId(noteContentList.getAuthorId());
            mForumNotePageList.setAuthor(noteContentList.getAuthor());
            mForumNotePageList.setAuthorImageCount(noteContentList.getAuthorImageCount());
            mForumNotePageList.setAuthorReplyCount(noteContentList.getAuthorReplyCount());
            mForumNotePageList.setAuthorReplyTime(noteContentList.getAuthorReplyTime());
            mForumNotePageList.setCategoryName(noteContentList.getCategoryName());
            mForumNotePageList.setComposeTime(noteContentList.getComposeTime());
            mForumNotePageList.setReplyCount(noteContentList.getReplycount());
            mForumNotePageList.setClickCount(noteContentList.getClickcount());
            mForumNotePageList.setAd(noteContentList.getAd());
            mForumNotePageList.setGrade(noteContentList.getGrade());
            mForumNotePageList.setMedia(noteContentList.getMedia());
            mForumNotePageList.setTitle(noteContentList.getTitle());
            mForumNotePageList.setSmallPictureUrlBase(noteContentList.getSmallPictureUrlBase());
            mForumNotePageList.setMiddlePictureUrlBase(noteContentList.getMiddlePictureUrlBase());
            mForumNotePageList.setVideoUrl(noteContentList.getVideoUrl());
            if (mNoteContentAdapter != null) {
                mNoteContentAdapter.setSmallPicUrlBase(noteContentList.getSmallPictureUrlBase());
                mNoteContentAdapter.setMobilePicUrlBase(noteContentList.getMiddlePictureUrlBase());
            }
            // The callback gets the same page-list object this controller keeps changing, not a
            // copy.
            mNoteControlCallback.onForumNotePageListUpdated(mForumNotePageList);
        }
    }

    /**
     * Used once the page list is fully set: only the page index moves and the page count may grow,
     * leaving author, title and picture bases as first loaded.
     */
    private void updatePage(NoteContentList noteContentList) {
        if (noteContentList != null) {
            mForumNotePageList.setPageIndex(noteContentList.getPageIndex());
            if (noteContentList.getPageCount() > mForumNotePageList.getPageCount()) {
                mForumNotePageList.setPageCount(noteContentList.getPageCount());
            }
            if (mCurrentPageCount < mForumNotePageList.getPageCount()) {
                mCurrentPageCount = mForumNotePageList.getPageCount();
            }
        }
    }

    /** 由缓冲帖页对象更新当前帖页对象* */
    private void updateForumPageList(ForumNotePageList fplObject) {
        // Fills the page list from a copy read from the cache or from the saved Bundle, and marks
        // it updated so later loads take the updatePage path.
        if (fplObject != null) {
            mForumPageListUpdated = true;
            mForumNotePageList.setUrl(fplObject.getUrl());
            mForumNotePageList.setMobileUrl(fplObject.getMobileUrl());
            mForumNotePageList.setPageIndex(fplObject.getPageIndex());
            if (fplObject.getItemType() != null) {
                mForumNotePageList.setItemType(fplObject.getItemType());
            }
            if (fplObject.getPageCount() > mForumNotePageList.getPageCount()) {
                mForumNotePageList.setPageCount(fplObject.getPageCount());
            }
            if (mCurrentPageCount < mForumNotePageList.getPageCount()) {
                mCurrentPageCount = mForumNotePageList.getPageCount();
            }
            // A negative author id leaves the current id in place, while the other fields are
            // copied as given.
            if (fplObject.getAuthorId() >= 0) {
                mForumNotePageList.setAuthorId(fplObject.getAuthorId());
            }
            mForumNotePageList.setAuthor(fplObject.getAuthor());
            mForumNotePageList.setAuthorImageCount(fplObject.getAuthorImageCount());
            mForumNotePageList.setAuthorReplyCount(fplObject.getAuthorReplyCount());
            mForumNotePageList.setAuthorReplyTime(fplObject.getAuthorReplyTime());
            mForumNotePageList.setCategoryName(fplObject.getCategoryName());
            mForumNotePageList.setComposeTime(fplObject.getComposeTime());
            mForumNotePageList.setReplyCount(fplObject.getReplyCount());
            mForumNotePageList.setClickCount(fplObject.getClickCount());
            mForumNotePageList.setAd(fplObject.getAd());
            mForumNotePageList.setGrade(fplObject.getGrade());
            mForumNotePageList.setMedia(fplObject.getMedia());
            mForumNotePageList.setTitle(fplObject.getTitle());
            mForumNotePageList.setSmallPictureUrlBase(fplObject.getSmallPictureUrlBase());
            mForumNotePageList.setMiddlePictureUrlBase(fplObject.getMiddlePictureUrlBase());
            mForumNotePageList.setVideoUrl(fplObject.getVideoUrl());
            if (mNoteContentAdapter != null) {
                mNoteContentAdapter.setSmallPicUrlBase(fplObject.getSmallPictureUrlBase());
                mNoteContentAdapter.setMobilePicUrlBase(fplObject.getMiddlePictureUrlBase());
            }
            mNoteControlCallback.onForumNotePageListUpdated(mForumNotePageList);
        }
    }

    public int getCurrentFirstPageIndex() {
        return mCurrentFirstPageIndex;
    }

    @Override
    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    @Override
    public int getCurrentPageCount() {
        return mCurrentPageCount;
    }

    /** 帖子加载时，检查是否有保存的阅读位置，有则设置到加载参数中 */
    private void checkNoteLoadPage(NoteLoadDataType loadDataType) {
        // With no saved record, or a saved page of 0 or less, the load type is left as given, so
        // the load begins at page 1.
        int pageIndex = 0;
        int stepIndex = 0;
        int repyId = 0;
        // Keyed by the current category and note ids, so a change of mNoteId needs a fresh lookup,
        // as done in onGetAsyncLoadData.
        PageDBDataManager.PageInfo pageinfo = PageDBDataManager.getNotePageInfo(mActivity, mCategoryId, mNoteId, 10);
        if (pageinfo != null) {
            pageIndex = pageinfo.getPageIndex();
            stepIndex = pageinfo.getStepIndex();
            repyId = pageinfo.getReplayId();
        }
        if (pageIndex > 0) {
            loadDataType.setPageIndex(pageIndex);
            loadDataType.setStepIndex(stepIndex);
            loadDataType.setRepyId(repyId);
        }
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, final Object taskdata) {
        Object response = null;
        ClientRecvObject object = null;
        NoteLoadDataType loadDataType = (NoteLoadDataType) taskdata;
        // Only loads started by loadDataFromPage set this; page loads from refreshNote keep their
        // own page index.
        if (loadDataType.isNeedToCheckPage()) {
            checkNoteLoadPage(loadDataType);
            // A saved page 4 makes the first shown page 4; with none saved the first page becomes
            // 1.
            mCurrentFirstPageIndex = Math.max(1, loadDataType.getPageIndex());
        }
        // 获取是否有缓存的帖页。
        int pageIndex = Math.max(1, loadDataType.getPageIndex());
        // The cached page list is read at most until some page list has been applied, so a later
        // load does not overwrite newer data with cached data.
        if (!mForumPageListUpdated) {
            ForumNotePageList npl = NoteCacheDataManager.getNotePageInfo(mActivity, mCategoryId, mNoteId);
            if (npl != null) {
                updateForumPageList(npl);
            }
        }
        // 要先从离线数据获取数据，然后获取本地数据库数据，最后获取网络数据。
        do {
            // 从离线获取帖子
            NoteContentList noteContentList = loadOfflineData(pageIndex);
            // Content from the cache database is filtered, while content from offline storage is
            // used as read.
            if (noteContentList == null) {
                // 从本地数据库获取帖子
                noteContentList = NoteCacheDataManager.getNoteContent(mActivity, mCategoryId, mNoteId, pageIndex);
                if (noteContentList != null) {
                    noteContentList.filterContent();
                }
            }

            // A continue inside this do-while jumps to the loop condition, so every retry below
            // runs only while pageIndex stays in range.
            if (noteContentList != null) {
                // 帖子ID有变化时改用新的ID重新加载
                if (noteContentList.getId() != 0 && mNoteId != noteContentList.getId()) {
                    // The content reports another note id, so the saved position is looked up
                    // again under the new id. The continue jumps to the while condition, so the
                    // retry happens only while pageIndex stays within 1..mCurrentPageCount, or
                    // while no page count is known yet.
                    mNoteId = noteContentList.getId();
                    if (loadDataType.isNeedToCheckPage()) {
                        checkNoteLoadPage(loadDataType);
                        mCurrentFirstPageIndex = Math.max(1, loadDataType.getPageIndex());
                        pageIndex = mCurrentFirstPageIndex;
                    }
                    continue;
                }
                // The first content to arrive fills the whole page list; later content only moves
                // the page index and may raise the page count.
                if (!mForumPageListUpdated) {
                    updateForumPageList(noteContentList);
                } else {
                    updatePage(noteContentList);
                }
                List<Entity> result = getResultNoteList(noteContentList);
                if (result != null && result.size() > 0) {
                    loadAsyncTask.publishProcessData(noteContentList, result);
                    // A page served from storage that is the last known page is fetched again from
                    // the server on a separate thread, so a larger page count can be learned
                    // without delaying the shown result.
                    if (pageIndex == mCurrentPageCount) {
                        final int pIndex = pageIndex;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ClientRecvObject clientRecvObject = loadServerData(null, pIndex, false);
                                if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                                    NoteContentList noteContentList = (NoteContentList) clientRecvObject.getClientData();
                                    updatePage(noteContentList);
                                }
                            }
                        }).start();
                    }
                    // The stored content is returned as the task result;
                    // onGetAsyncLoadDataCompleted takes no action for a result that is not a
                    // ClientRecvObject.
                    return noteContentList;
                } else if (loadDataType.isUpOrientation()) {
                    // A page without author posts is skipped in the scroll direction. Example: a
                    // downward load of page 3 with 5 pages known moves on to page 4 and checks
                    // storage again. At page 1 going up, or at the last page going down, the
                    // server is asked for the same page instead.
                    if (pageIndex > 1) { // 向上走
                        pageIndex--;
                        continue;
                    }
                } else {
                    if (pageIndex < mCurrentPageCount) { // 向下走
                        pageIndex++;
                        continue;
                    }
                }
            }
            // 如果都没有才从网络获取。
            object = loadServerData(loadAsyncTask, pageIndex, false);
            response = object;
            // A failed request, or a null response, ends the loop and is returned, and
            // onGetAsyncLoadDataCompleted reports it to the callback as an error.
            if (response != null && object.isSuccess()) {
                NoteContentList serverContentList = (NoteContentList) object.getClientData();
                if (!mForumPageListUpdated) {
                    updateForumPageList(serverContentList);
                } else {
                    updatePage(serverContentList);
                }
                List<Entity> result = getResultNoteList(serverContentList);
                // Server pages without author posts are skipped in the scroll direction, as for
                // stored pages, and the next page is checked in storage first.
                if (result != null && result.size() > 0) {
                    loadAsyncTask.publishProcessData(serverContentList, result);
                    return serverContentList;
                } else if (loadDataType.isUpOrientation()) {
                    if (pageIndex > 1) { // 向上走
                        pageIndex--;
                        continue;
                    }
                } else {
                    if (pageIndex < mCurrentPageCount) { // 向下走
                        pageIndex++;
                        continue;
                    }
                }
                // Publishing the controller itself marks the end: onAsyncLoadUpdateDataProcess
                // shows the no-more-data toast instead of adding posts.
                loadAsyncTask.publishProcessData(this);
            }
            return response;
        } while ((pageIndex <= mCurrentPageCount || mCurrentPageCount == 0) && pageIndex >= 1);
        // Reached only when a retry moved pageIndex outside 1 to mCurrentPageCount while a page
        // count is known; the null result is then reported as an error with no message object.
        return null;
    }

    @Override
    public void onAsyncLoadUpdateDataProcess(Object taskdata, Object... values) {
        // Values follow the two shapes published by onGetAsyncLoadData: the controller alone, or a
        // content list followed by its filtered posts.
        Object obj = values[0];
        if (obj == this) {
            ContextUtils.showToast(mActivity, R.string.endtoloaddata);
        } else {
            NoteContentList noteContentList = (NoteContentList) obj;
            List<Entity> list = (List<Entity>) values[1];
            NoteLoadDataType loadDataType = (NoteLoadDataType) taskdata;
            setNoteContentDataAfterLoadSuccess(noteContentList, list, loadDataType.isUpOrientation());
            // The target position is looked up after the new posts have been merged, so it is an
            // index into the whole shown list.
            int fixedPostion = getFixedPosition(loadDataType.getRepyId(), loadDataType.getStepIndex());
            // 如果是向下滚动，则保存当前页到数据库中
            if (!loadDataType.isUpOrientation()) {
                // Only downward loads record a reading position, using the page index just updated
                // and the load type's step and reply ids.
                saveCurrentPageToDB(mCurrentPageIndex, mCurrentPageCount, loadDataType.getStepIndex(), loadDataType.getRepyId());
            }
            // The callback receives the current page, the page count and the position found above.
            notifyLoadDataFinish(noteContentList, fixedPostion);
        }
    }

    protected ClientRecvObject loadServerData(IAsyncLoadDataPublishable asyncTask, final int pageIndex, final boolean isRefresh) {
        // Uses the current category, note id and source; isRefresh is passed to the connector as
        // given.
        ClientRecvObject clientRecvObject = ForumConnector.getNoteContent(mActivity, mCategoryId, mNoteId, pageIndex, mCurrentSource,
                isRefresh);
        if (clientRecvObject != null && clientRecvObject.isSuccess()) {
            NoteContentList noteContentList = (NoteContentList) clientRecvObject.getClientData();
            // 帖子ID有变化时改用新的ID重新获取
            if (noteContentList.getId() != 0 && mNoteId != noteContentList.getId()) {
                // The server reported another id: the note id and the adapter are switched and the
                // same page is requested again. If that second request fails, the first list is
                // still cached below while the failed result is returned.
                mNoteId = noteContentList.getId();
                if (mNoteContentAdapter != null) {
                    mNoteContentAdapter.updateForumNoteEntity(mNoteId);
                }
                clientRecvObject = ForumConnector.getNoteContent(mActivity, mCategoryId, mNoteId, pageIndex, mCurrentSource, isRefresh);
                if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                    noteContentList = (NoteContentList) clientRecvObject.getClientData();
                }
            }
            // Page info and the page content are written on separate threads, so the result
            // returns before the cache and offline stores are updated.
            saveNotePageInfo();
            final NoteContentList ncl = noteContentList;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    saveData2CacheDB(pageIndex, ncl);
                    saveOfflineData(pageIndex, ncl);
                }
            }).start();
        }
        return clientRecvObject;
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
    }

    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        // Null comes from onGetAsyncLoadData when retries run out of range, or from a connector
        // that returned nothing.
        if (object == null) {
            mNoteControlCallback.onErrorMessage(null);
        } else if (object instanceof ClientRecvObject) {
            ClientRecvObject clientRecvObject = (ClientRecvObject) object;
            if (!clientRecvObject.isSuccess()) {
                mNoteControlCallback.onErrorMessage(clientRecvObject);
            }
        }
    }

    @Override
    public final List<Entity> getNoteShowEntitys() {
        // The view is read-only but reflects later additions to noteShowEntitys.
        return Collections.unmodifiableList(noteShowEntitys);
    }

    @Override
    public ForumNotePageList getForumNotePageList() {
        return mForumNotePageList;
    }

    @Override
    public void finish(Object object) {
        // Step and reply default to 0 when the given object is not a NoteContent, so only the page
        // is recorded.
        int stepIndex = 0;
        int replyId = 0;
        if (object != null && (object instanceof NoteContent)) {
            NoteContent noteContent = (NoteContent) object;
            stepIndex = noteContent.getStepNumber();
            replyId = noteContent.getReplyId();
        }
        // Saves the current page and count as last set by a downward load or a restore.
        saveCurrentPageToDB(mCurrentPageIndex, mCurrentPageCount, stepIndex, replyId);
    }

    public boolean restoreInstanceState(Bundle savedInstanceState) {
        // 恢复帖子分页对象
        ForumNotePageList fpl = (ForumNotePageList) savedInstanceState
                .getSerializable("state_notepagedata");
        // Bundles without a saved page list skip this part; the page index, count, note id and
        // entries below are restored anyway.
        if (fpl != null) {
            if (fpl.getNoteId() != 0 && mNoteId != fpl.getNoteId()) {
                mNoteId = fpl.getNoteId();
                if (mNoteContentAdapter != null) {
                    mNoteContentAdapter.updateForumNoteEntity(mNoteId);
                }
            }
            updateForumPageList(fpl);
        }
        // Missing keys read as 0, so a Bundle without them leaves no current page and no known
        // page count.
        mCurrentPageIndex = savedInstanceState.getInt("state_currentPageIndex");
        mCurrentPageCount = savedInstanceState.getInt("state_currentPageCount");
        // The saved note id replaces any id taken from the page list above.
        mNoteId = savedInstanceState.getInt("state_noteid");
        List<Entity> entities = (List<Entity>) savedInstanceState
                .getSerializable("state_entitylistdata");
        // Restored entries are appended to what is already shown, and the adapter is created or
        // notified.
        if (entities != null) {
            noteShowEntitys.addAll(entities);
            updateContentList();
        }
        return true;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putInt("state_currentPageIndex", mCurrentPageIndex);
        outState.putInt("state_currentPageCount", mCurrentPageCount);
        // The cast holds because the field is always an ArrayList; the keys written here are the
        // ones restoreInstanceState reads.
        outState.putSerializable("state_entitylistdata", (ArrayList<Entity>) noteShowEntitys);
        outState.putSerializable("state_notepagedata", mForumNotePageList);
        outState.putInt("state_noteid", mNoteId);
    }

    @Override
    public void saveCurrentCacheDB() {
    }

    @Override
    public void onNoteContentDataChanged() {
        if (mNoteContentAdapter != null) {
            mNoteContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isLogHistory() {
        return true; // 默认写本地化历史
    }

    @Override
    public boolean isAutoRefreshLastPage(ForumNotePageList forumNotePageList) {
        return false;
    }

    @Override
    public void addNoteContent(Entity entity) {
    }

    @Override
    public boolean isShowOwnerOnly() {
        return false;
    }

    @Override
    public boolean changeShowOwnerOnly() {
        return false;
    }

    @Override
    public ArrayList<Entity> getNodeImageEntitys() {
        // Builds a new list on each call, holding the media items of each shown post that has a
        // picture, in display order.
        ArrayList<Entity> imageEntityList = new ArrayList<Entity>();
        for (Entity entity : noteShowEntitys) {
            if (entity instanceof NoteContent) {
                NoteContent noteContent = (NoteContent) entity;
                if (noteContent.hasPicture()) {
                    ArrayList<Entity> mediaNoteItems = MediaNoteItem.parseMediaNodeItemByNodeContent(noteContent);
                    imageEntityList.addAll(mediaNoteItems);
                }
            }
        }
        return imageEntityList;
    }

    public void updateLastPageData() {
        // With no known page count nothing is fetched.
        if (mCurrentPageCount != 0) {
            final int pageIndex = mCurrentPageCount;
            // Runs the server requests on the calling thread. Each successful page fully refreshes
            // the page list, but no posts are added to the shown list.
            ClientRecvObject clientRecvObject = loadServerData(null, pageIndex, true);
            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                NoteContentList noteContentList = (NoteContentList) clientRecvObject.getClientData();
                updateForumPageList(noteContentList);
                // 获取新的最后一页
                if (pageIndex < mCurrentPageCount) {
                    // Example: 5 pages known, page 5 reports 7 pages, so page 7 is fetched as the
                    // new last page.
                    clientRecvObject = loadServerData(null, mCurrentPageCount, true);
                    if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                        NoteContentList pageContentList = (NoteContentList) clientRecvObject.getClientData();
                        updateForumPageList(pageContentList);
                    }
                }
            }
        }
    }

}
