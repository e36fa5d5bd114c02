/*
 * Shows one chapter of a book at a time in a scroll view and lets the reader move between
 * chapters, open a chapter list, bookmark the current chapter on the server and toggle a
 * full-screen mode. Each chapter request becomes a BookLoadDataType handed to LoadDataAsyncTaskEx.
 * Its onGetAsyncLoadData first resolves the chapter list, then finds the text in the memory cache,
 * the offline database or the network, and pushes it to the views through runOnUiThread.
 * onGetAsyncLoadDataCompleted then starts LoadPageDataAsyncTask to prefetch the following chapter.
 * Pages are 1-based chapter positions shared by chapterCachedList, positionMap and the command
 * bar, and a Handler carries delayed UI work such as hiding the full-screen switch button and
 * restoring a saved scroll offset.
 */
package cn.ralvonex.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.util.CollectionMarkUtils;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.BookCommandBar;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.ChapterContent;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.CollectMark;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.User;
import cn.ralvonex.cache.BookCacheDataManager;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.data.HistoryDBDataManager;
import cn.ralvonex.data.PageDBDataManager;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.network.EBookConnector;
import cn.ralvonex.offline.DownloadDBAccessor;
import cn.ralvonex.offline.OfflineDBAccessor;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.EntityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子书籍阅读界面
 */
public class BookActivity extends ContentActivityBase implements View.OnClickListener, AsyncLoadDataListener,
        BookCommandBar.OnBookPageChangeEventListener, View.OnTouchListener,
        EventSimpleListener.OnOptionSettingChangedListener {
    public static final String BOOKCONTENT_KEY_ENTITY = "entity";
    private static final String TAG = "BookActivity";
    private static final String BOOK_OPERTYPE_PAGE = "page";
    private static final String BOOK_OPERTYPE_LOAD = "load";
    private static final String BOOK_OPERTYPE_ADDBAG = "addbag";
    private static final int FIRSTLOADFLAG_INIT = -1;
    private static final int MESSAGE_TYPE_HIDESWITCHBUTTON = 1;
    private static final int MESSAGE_TYPE_POSITION = 2;
    private static final int MESSAGE_TYPE_PAGE = 5;
    /**
     * 1-based page numbers whose text has been loaded or prefetched. It is synchronized because
     * LoadPageDataAsyncTask adds to it on a background thread while refreshContent reads it on the
     * UI thread. refreshData clears it.
     */
    private final List<Integer> chapterCachedList = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Vertical scroll offset per 1-based page. onPageChanged stores the offset of the page being
     * left, and updateContent scrolls back to it when that page is shown again; a page with no
     * entry starts at the top.
     */
    private final Map<Integer, Integer> positionMap = new HashMap<Integer, Integer>();
    private Book mBookEntity;
    private TextView tvPageNextInfo;
    private TextView tvChapterName;
    private TextView tvContent;
    private TextView tvPageRemind;
    private ScrollView bookScrllvw;
    private Button addBagBtn;
    private Button defaultBagBtn;
    private BookCommandBar bookCommandBar;
    private LinearLayout nextpagebar;
    private LinearLayout linearLayoutFun;
    private View mainTopView;
    protected boolean isViewFullScreen;
    /**
     * Stays -1 until updateContent first shows a page with no stored offset, then becomes 0. This
     * means the offset saved in PageDBDataManager is restored at most once after each refreshData,
     * which sets it back to -1.
     */
    private int firstLoadNoteFlag = -1;
    private Button buttonswitcher;
    /**
     * Start page taken from the intent; 0 means none was given, so refreshData falls back to the
     * page saved in PageDBDataManager.
     */
    private int currentPageIndex = 0;
    /**
     * Download record of this book, looked up by whichever helper runs first while it is null;
     * once a lookup returns a record, every helper reuses it. While it is null, the offline load
     * and save helpers do nothing.
     */
    private DownloadBo bookDownloadBo;

    private Handler msgHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (MESSAGE_TYPE_HIDESWITCHBUTTON == msg.what) {
                buttonswitcher.setVisibility(View.GONE);
            } else if (MESSAGE_TYPE_POSITION == msg.what) {
                // Applies a scroll offset posted with a delay by updateContent.
                Integer position = (Integer) msg.obj;
                bookScrllvw.scrollTo(0, position);
            } else if (MESSAGE_TYPE_PAGE == msg.what) {
                // msg.obj holds the value posted by onGetAsyncLoadData after chapter text was
                // found locally, and it goes into chapterId of a page-type request. The page
                // branch of onGetAsyncLoadData leaves its result null, and
                // onGetAsyncLoadDataCompleted has no branch for that type.
                Integer pageIndex = (Integer) msg.obj;
                BookLoadDataType newType = new BookLoadDataType();
                newType.viewType = BOOK_OPERTYPE_PAGE;
                newType.chapterId = pageIndex;
                new LoadDataAsyncTaskEx(BookActivity.this, configuration, BookActivity.this, newType).execute();
            }
        }
    };

    /**
     * 章节数据加载类型
     */
    private class BookLoadDataType {
        /**
         * 处理类型
         */
        public String viewType;
        /**
         * 1-based chapter position. onGetAsyncLoadData clamps it into 1..pageCount and writes the
         * clamped value back, so the completion callback sees the page that was actually shown.
         */
        public int pageIndex;
        /**
         * Server chapter id, filled in for bookmark requests.
         */
        public int chapterId;
        /**
         * Chapter count written by onGetAsyncLoadData; the completion callback prefetches the next
         * page only while pageIndex is below it.
         */
        public int pageCount;
        /**
         * When true, the network fetch runs even if cached or offline text was found;
         * refreshContent sets it from its isRefresh argument.
         */
        public boolean ReGetNewest;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is already in place if base-class setup leads
        // to initNoteData and refreshData.
        currentPageIndex = this.getIntent().getIntExtra("contant_pageIndex", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getMenuResId() {
        return R.xml.bookmenu;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        super.onInitMainMenu();
        addBagBtn = (Button) findViewById(R.id.addbag);
        addBagBtn.setOnClickListener(this);

        defaultBagBtn = (Button) findViewById(R.id.all);

        tvChapterName = (TextView) findViewById(R.id.bookChapterName);
        mainTopView = findViewById(R.id.main);
        tvContent = (TextView) findViewById(R.id.bookChapterContent);
        bookScrllvw = (ScrollView) findViewById(R.id.bookScrllvw);
        bookScrllvw.setOnTouchListener(this);
        bookScrllvw.setLongClickable(true);
        linearLayoutFun = (LinearLayout) findViewById(R.id.LinearLayoutFun);
        bookCommandBar = (BookCommandBar) findViewById(R.id.LinearLayoutPage);
        bookCommandBar.setOnBookPageChangeEventListener(this);
        buttonswitcher = (Button) findViewById(R.id.buttonswitcher);
        nextpagebar = (LinearLayout) findViewById(R.id.nextpagebar);
        tvPageNextInfo = (TextView) findViewById(R.id.pageinfo);
        tvPageRemind = (TextView) findViewById(R.id.pageremind);

        nextpagebar.setOnClickListener(this);
        buttonswitcher.setOnClickListener(this);
        // The saved full-screen choice decides the initial layout, before fillingView styles the
        // buttons.
        isViewFullScreen = UserConfigurationUtils.getConfig(this).isNoteFullScreen();
        chageUIView(isViewFullScreen);
        fillingView();
    }

    private void fillingView() {
        buttonswitcher.setBackgroundResource(StyleUtils.getBottomBarUnFullScreenResource(this));
        StyleUtils.initUpbarButtonView(addBagBtn, false);
        StyleUtils.initUpbarButtonView(defaultBagBtn, true);
    }

    private void changeNightMode() {
        bookCommandBar.refreshUI();
        fillingView();
    }

    /**
     * Type 0 only re-applies the font size to the text already shown. Type 1 reloads the current
     * page through refreshContent, and is skipped while the command bar's page index is not
     * positive.
     */
    public void onOptionSettingChanged(int optionType) {

        if (optionType == 0) {
            updateContentSize();
        } else if (optionType == 1) {
            int pageIndex = bookCommandBar.getPageIndex();
            if (pageIndex > 0)
                refreshContent(pageIndex, false);
        }
    }

    private void updateContentSize() {
        int size = UserConfigurationUtils.getConfig(this).getFontSize(); // 文字大小
        tvContent.setTextSize(size);
        // Line spacing scales with the font relative to size 16: size 16 gives a multiplier of
        // 1.0, and size 20 gives 20/16 = 1.25.
        float mul = (float) size / 16f;
        tvContent.setLineSpacing(1, mul);
    }

    /**
     * Called on the UI thread with a 1-based page. It fills the title and text, syncs the command
     * bar with the chapter count, sets up the full-screen next-chapter bar and chooses the scroll
     * position.
     */
    private void updateContent(int pageIndex, String chapterName, String content) {
        String name = getString(R.string.bookcontentname, mBookEntity.getTitle(), chapterName);
        tvChapterName.setText(name);
        tvContent.setText(content);
        updateContentSize();
        bookCommandBar.setPageCount(mBookEntity.getChapterList().size());
        bookCommandBar.setPageIndex(pageIndex);
        bookCommandBar.refreshPageInfo();

        nextpagebar.setVisibility(isViewFullScreen ? View.VISIBLE : View.GONE);
        // The tag is read by onClick. -1 means not full screen, 0 means the last chapter (the bar
        // closes the activity), and 1 means there is a next chapter (the bar moves forward). For
        // example, page 10 of 10 gives tag 0.
        nextpagebar.setTag(-1);
        if (isViewFullScreen) {
            if (bookCommandBar.getPageIndex() == bookCommandBar.getPageCount()) {
                nextpagebar.setTag(0);
                tvPageNextInfo.setText(R.string.notelastpageinfo);
            } else {
                nextpagebar.setTag(1);
                tvPageNextInfo.setText(R.string.notenextchapter);
            }
        }

        // An offset saved when the reader left this page wins over the one stored in the database.
        if (positionMap.containsKey(pageIndex)) {
            bookScrllvw.scrollTo(0, positionMap.get(pageIndex));
        } else {
            bookScrllvw.scrollTo(0, 0);
            // Only the first fresh page after refreshData looks in PageDBDataManager, and the
            // stored offset is used only if it belongs to this same page.
            if (firstLoadNoteFlag == -1) {
                firstLoadNoteFlag = 0;
                PageDBDataManager.PageInfo pageInfo = PageDBDataManager.getPageInfo(this, mBookEntity);
                if (pageInfo != null && pageInfo.getPageIndex() == pageIndex) {
                    // The stored offset is applied through MESSAGE_TYPE_POSITION 100 ms later
                    // instead of being scrolled to here.
                    Message msg = new Message();
                    msg.what = MESSAGE_TYPE_POSITION;
                    msg.obj = pageInfo.getStepIndex();
                    msgHandler.sendMessageDelayed(msg, 100);
                }
            }
        }
    }

    /**
     * onGetAsyncLoadData calls this, so the view changes in updateContent are posted to the UI
     * thread instead of being run by the caller.
     */
    private void updateContentInUiThread(final int pageIndex, final String chapterName, final String content) {
        runOnUiThread(new Runnable() {
            public void run() {
                updateContent(pageIndex, chapterName, content);
            }
        });
    }

    /**
     * Any touch on the scroll view closes an open main menu. In full screen, pressing shows the
     * switch button and cancels a pending hide.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (mainMenuView != null && mainMenuView.isShowing()) {
            mainMenuView.dismiss();
        }
        if (isViewFullScreen) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isViewFullScreen) {
                    buttonswitcher.setVisibility(View.VISIBLE);
                    msgHandler.removeMessages(MESSAGE_TYPE_HIDESWITCHBUTTON);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isViewFullScreen) {
                    // Lifting the finger hides the switch button again after 5 seconds, unless
                    // another press cancels that first.
                    msgHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_HIDESWITCHBUTTON, 5000);
                }
                break;
            default:
                break;
            }
        }
        // Returning false leaves the event to the ScrollView, so scrolling and long-click still
        // work.
        return false;
    }

    @Override
    public void onCategory() {
        // Without a loaded chapter list there is nothing to list, so the dialog is not shown.
        if (mBookEntity.getChapterList() == null) {
            return;
        }

        ChapterArrayAdapter adapter = new ChapterArrayAdapter(BookActivity.this, mBookEntity.getChapterList());

        try {
            // The dialog uses 0-based item positions while pages are 1-based. Page 3 checks item
            // 2, and choosing item 2 loads page 3 again through which + 1.
            Dialog dialog = new AlertDialog.Builder(BookActivity.this).setTitle(R.string.bookcatalog).setSingleChoiceItems(adapter, bookCommandBar.getPageIndex() - 1,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            int chooseItem = which + 1;
                            dialog.dismiss();
                            refreshContent(chooseItem, false);
                        }
                    }).setNegativeButton(R.string.cancel, null).create();

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onPageChanged(int prevPageIndex, int pageIndex) {
        // Before the new page loads, the scroll offset of the page being left is recorded so
        // updateContent can restore it later.
        if (positionMap.containsKey(prevPageIndex)) {
            positionMap.remove(prevPageIndex);
        }
        positionMap.put(prevPageIndex, bookScrllvw.getScrollY());
        refreshContent(pageIndex, false);
    }

    /**
     * The work depends on viewType. "load" resolves and shows a chapter, "addbag" posts a
     * bookmark, and "page" does nothing. The returned object is passed with the same taskdata to
     * onGetAsyncLoadDataCompleted.
     */
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        BookLoadDataType bookLoadDataType = (BookLoadDataType) taskdata;
        Object result = null;
        if (bookLoadDataType.viewType.equals(BOOK_OPERTYPE_PAGE)) {

        } else if (bookLoadDataType.viewType.equals(BOOK_OPERTYPE_LOAD)) {
            // A record found here is kept in bookDownloadBo and used by the offline helpers called
            // below.
            if (bookDownloadBo == null) {
                bookDownloadBo = OfflineDBAccessor.getDownloadByTypeAndUrl(this, 2, EntityUtils.getEntityUrl(mBookEntity));
            }

            // 先获得章节列表
            if (mBookEntity.getChapterList() == null) {
                // The chapter list comes first from attach data stored with the download record.
                // The network is used only when that yields nothing and a connection exists.
                Book book = loadAttactData();
                if (book != null) {
                    mBookEntity.setChapterList(book.getChapterList());
                    book = null;
                }

                if (mBookEntity.getChapterList() == null && (ContextUtils.checkNetworkConnection(this))) {
                    ClientRecvObject clientRecvObject = EBookConnector.getChapterList(this.getApplicationContext(), mBookEntity.getBookId());
                    if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                        List<Chapter> list = (List<Chapter>) clientRecvObject.getClientData();
                        mBookEntity.setChapterList(list);
                        // A freshly downloaded chapter list is stored as attach data only when the
                        // book has a download record.
                        if (bookDownloadBo != null) {
                            saveAttactData(mBookEntity, list.size());
                        }
                    } else {
                        if (book == null) {
                            showRemoteError(clientRecvObject);
                            return null;
                        }
                    }
                }
            }

            // 章节列表已经载入成功
            int pageIndex = bookLoadDataType.pageIndex;
            List<Chapter> list = mBookEntity.getChapterList();
            int pageCount = list == null ? 0 : list.size();
            // Clamps into 1..pageCount. With 10 chapters, 0 becomes 1 and 15 becomes 10.
            if (pageIndex <= 0) {
                pageIndex = 1;
            } else if (pageIndex > pageCount) {
                pageIndex = pageCount;
            }

            // 根据页码得到章节ID
            int chapterId = getChapterIdFromPageIndex(pageIndex);
            bookLoadDataType.pageIndex = pageIndex;
            bookLoadDataType.pageCount = pageCount;
            // 先在内存中找
            String chapterContent = BookCacheDataManager.getBookContent(this, mBookEntity.getBookId(), chapterId);
            result = chapterContent;
            if (result == null) {
                // 从本地数据库中加载数据
                chapterContent = this.loadOfflineData(chapterId);
                result = chapterContent;
            }

            // Local text was found, so a page-type message is posted to msgHandler.
            if (result != null) {
                Message message = msgHandler.obtainMessage(MESSAGE_TYPE_PAGE);
                message.obj = chapterId;
                msgHandler.sendMessage(message);
            }

            // The network is used when nothing local was found, or when a refresh asked for the
            // newest text. Content from the server is also written to the offline store.
            if (result == null || bookLoadDataType.ReGetNewest) {
                // 从网络中加载最新的章节内容
                ClientRecvObject clientObject = this.getChapterContentFromServer(bookLoadDataType.pageIndex);
                if (clientObject != null && clientObject.isSuccess()) {

                    List<ChapterContent> chapterContentList = (List<ChapterContent>) clientObject.getClientData();
                    if ((chapterContentList != null) && (chapterContentList.size() > 0)) {
                        chapterContent = chapterContentList.get(0).getChapterContent();
                        result = chapterContent;
                        // 成功后保存到本地数据库
                        this.saveOfflineData(chapterId, chapterContent);
                    }
                } else {
                    // On a failed fetch the error is shown and null is returned, so the completion
                    // callback starts no prefetch.
                    if (bookLoadDataType.viewType.equals(BOOK_OPERTYPE_LOAD)) {
                        showRemoteError(clientObject);
                        return null;
                    }
                }
            }

            // Marks the page as available so later visits skip the loading message. It then shows
            // the chapter name from the 0-based list, and records the page in the page and history
            // databases.
            if (result != null) {
                if (!chapterCachedList.contains(pageIndex)) {
                    chapterCachedList.add(pageIndex);
                }

                Chapter chapter = mBookEntity.getChapterList().get(pageIndex - 1);

                updateContentInUiThread(pageIndex, chapter.getChapterName(), chapterContent);

                // 更新页面到PageDB
                saveCurrentPageToDB(pageIndex, mBookEntity.getChapterList().size());

            }
        } else if (bookLoadDataType.viewType.equals(BOOK_OPERTYPE_ADDBAG)) {
            // When nobody is logged in the result stays null, and the completion callback shows
            // the failure toast.
            if (LoginUserManager.isLogined(configuration)) {
                result = EBookConnector.addMark(this, mBookEntity.getBookId(), bookLoadDataType.chapterId, LoginUserManager.getLoginedUser(configuration).getLoginId(),
                        bookLoadDataType.pageIndex);
            }
        }

        return result;
    }

    /**
     * Runs when a task ends. A successful load starts the prefetch of the next page, and a
     * bookmark request reports its outcome with a toast.
     */
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object result) {
        BookLoadDataType viewType = (BookLoadDataType) taskdata;

        if (viewType.viewType.equals(BOOK_OPERTYPE_LOAD) && (result != null)) {
            int pageIndex = viewType.pageIndex;
            // With 10 chapters, showing page 3 prefetches page 4, while page 10 prefetches
            // nothing.
            if (pageIndex < viewType.pageCount) {
                new LoadPageDataAsyncTask(pageIndex + 1).execute();
            }
        } else if (viewType.viewType.equals(BOOK_OPERTYPE_ADDBAG)) {
            ClientRecvObject clientObject = (ClientRecvObject) result;
            if ((clientObject != null) && (clientObject.isSuccess())) {
                ContextUtils.showToast(this, R.string.addBagSuccess);
            } else
                ContextUtils.showToast(this, R.string.addBagFail);
        }
    }

    public void onGetAsyncLoadDataCanceled(Object task) {

    }

    /**
     * Writes the current page and chapter count to both the page database and the reading history
     * on a separate thread, so the caller does not wait for either write.
     */
    private void saveCurrentPageToDB(final int pageIndex, final int PageCount) {
        new Thread(new Runnable() {
            public void run() {
                PageDBDataManager.updatePage(BookActivity.this, mBookEntity, pageIndex, PageCount);
                HistoryDBDataManager.updateHistoryPage(BookActivity.this, mBookEntity, pageIndex, PageCount);
            }
        }).start();
    }

    @Override
    public void onNightModeChanged() {
        super.onNightModeChanged();
        setControlColor();// 设置Control颜色
        changeNightMode();
    }

    @Override
    public void onMainMenuItemSelected(String menuType) {
        super.onMainMenuItemSelected(menuType);
        // The menu type is compared ignoring case.
        if (menuType.equalsIgnoreCase("book_catalog")) {
            onCategory();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.download:
            onDownload();
            break;
        case R.id.nextpagebar: {
            // The tag set by updateContent or onFullScreenChanged decides whether the bar closes
            // the activity (0) or advances one chapter.
            int tag = (Integer) nextpagebar.getTag();
            if (tag == 0) {
                this.finish();
            } else {
                bookCommandBar.moveNextChapter();
            }
        }
            break;

        case R.id.addbag:
            // Bookmarking needs a connection and a logged-in user. Without a login, a login dialog
            // is shown and the request is sent after a successful login.
            if (ContextUtils.checkNetworkConnection(this)) {
                if (LoginUserManager.isLogined(configuration)) {
                    int pageIndex = bookCommandBar.getPageIndex();
                    if (pageIndex > 0) {
                        BookLoadDataType bookLoadDataType = new BookLoadDataType();
                        bookLoadDataType.viewType = BOOK_OPERTYPE_ADDBAG;
                        bookLoadDataType.chapterId = getChapterIdFromPageIndex(pageIndex);
                        bookLoadDataType.pageIndex = pageIndex;
                        new LoadDataAsyncTaskEx(this, configuration, this, bookLoadDataType, getString(R.string.processInBackground)).execute();
                    }

                } else {
                    try {
                        LoginDialog dialog = new LoginDialog(this, configuration);
                        dialog.setOnLoginSuccessedListener(new LoginDialog.OnLoginSuccessedEventListener() {
                            public void OnLoginSuccessed(User user) {
                                // In this request only viewType is set, so chapterId and pageIndex
                                // keep their default of 0.
                                BookLoadDataType bookLoadDataType = new BookLoadDataType();
                                bookLoadDataType.viewType = BOOK_OPERTYPE_ADDBAG;
                                new LoadDataAsyncTaskEx(BookActivity.this, configuration, BookActivity.this, bookLoadDataType, getString(R.string.processInBackground)).execute();
                            }
                        });
                        dialog.createDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                ContextUtils.showToast(this, R.string.noconnectionremind);
            }

            break;
        case R.id.buttonswitcher:
            // Flips the mode, which changeFullScreent then applies and stores.
            isViewFullScreen = !isViewFullScreen;
            changeFullScreent(isViewFullScreen);
            break;
        default:
            break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bookcontentmain;
    }

    @Override
    protected void initNoteData(Bundle savedInstanceState, Entity entity) {
        // A null entity leaves mBookEntity null and loads nothing.
        mBookEntity = (Book) entity;
        if (entity != null) {
            refreshData();
        }
    }

    @Override
    protected void onRefresh() {
        // A refresh reloads the current page with ReGetNewest set, so the server copy is fetched
        // even if the text is cached.
        int pageIndex = bookCommandBar.getPageIndex();
        if (pageIndex > 0) {
            refreshContent(pageIndex, true);
        }
    }

    @Override
    protected void onAddMark() {
        CollectMark collectMark = CollectMark.getCollectMark(mBookEntity);
        CollectionMarkUtils.addCollectMark(this, collectMark, configuration);
    }

    @Override
    protected void onDownload() {
        DownloadManager.add(this, configuration, EntityUtils.getDownloadBoFromEntity(mBookEntity));
    }

    public void onFullScreen() {
        changeFullScreent(!isViewFullScreen);
    }

    @Override
    protected int getViewType() {
        return 2;
    }

    /**
     * Restarts loading for a new book entity. It resets the first-load flag and the cached-page
     * list, and uses the saved page when the intent gave none.
     */
    private void refreshData() {
        firstLoadNoteFlag = -1;
        chapterCachedList.clear();
        if (currentPageIndex == 0) {
            PageDBDataManager.PageInfo pageInfo = PageDBDataManager.getPageInfo(this, mBookEntity);
            if (pageInfo != null)
                currentPageIndex = pageInfo.getPageIndex();
        }
        refreshContent(currentPageIndex, false);
    }

    /**
     * Wraps the page in a "load" request.
     */
    private void refreshContent(int pageIndex, boolean isRefresh) {
        BookLoadDataType bookLoadDataType = new BookLoadDataType();
        bookLoadDataType.viewType = BOOK_OPERTYPE_LOAD;
        bookLoadDataType.pageIndex = pageIndex;
        bookLoadDataType.ReGetNewest = isRefresh;
        // The loading message is shown when the chapter list is missing, when a refresh is forced,
        // or when the page is not yet in chapterCachedList. Otherwise the task runs without one.
        if (mBookEntity.getChapterList() == null || isRefresh || chapterCachedList.size() == 0 || !chapterCachedList.contains(pageIndex)) {
            new LoadDataAsyncTaskEx(this, configuration, this, bookLoadDataType, getString(R.string.load_data)).execute();
        } else {
            new LoadDataAsyncTaskEx(this, configuration, this, bookLoadDataType).execute();
        }
    }

    /**
     * Full screen removes the scroll view padding and hides the command bar and function bar, and
     * shows the switch button. The windowed mode restores the top and bottom padding from
     * ContextUtils.
     */
    private void chageUIView(boolean isViewFullScreen) {
        if (isViewFullScreen) {
            bookScrllvw.setPadding(0, 0, 0, 0);
            bookScrllvw.setClipToPadding(true);
        } else {
            int paddingTop = ContextUtils.getPaddingTop(this);
            int paddingBottom = ContextUtils.getPaddingBottom(this);
            bookScrllvw.setPadding(0, paddingTop, 0, paddingBottom);
            bookScrllvw.setClipToPadding(false);
        }

        bookCommandBar.setVisibility(isViewFullScreen ? View.GONE : View.VISIBLE);
        linearLayoutFun.setVisibility(isViewFullScreen ? View.GONE : View.VISIBLE);
        buttonswitcher.setVisibility(isViewFullScreen ? View.VISIBLE : View.GONE);
        if (isViewFullScreen) {
            // Entering full screen schedules the switch button to hide after 5 seconds; leaving it
            // cancels that pending hide.
            msgHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_HIDESWITCHBUTTON, 5000);
        } else {
            msgHandler.removeMessages(MESSAGE_TYPE_HIDESWITCHBUTTON);
        }
        this.onFullScreenSwitched(isViewFullScreen);
    }

    /**
     * Applies the mode, stores it with saveConfig under "notefullscreen", and updates the
     * next-chapter bar.
     */
    private void changeFullScreent(boolean isFullscreen) {
        isViewFullScreen = isFullscreen;
        chageUIView(isViewFullScreen);
        UserConfigurationUtils.saveConfig(this, "notefullscreen", Boolean.toString(isFullscreen));
        onFullScreenChanged();
    }

    protected void onFullScreenChanged() {
        // Repeats the tag rules of updateContent, so the bar is correct right after a mode switch
        // without reloading the page.
        nextpagebar.setVisibility(isViewFullScreen ? View.VISIBLE : View.GONE);
        nextpagebar.setTag(-1);
        if (isViewFullScreen) {
            if (bookCommandBar.getPageIndex() == bookCommandBar.getPageCount()) {
                nextpagebar.setTag(0);
                tvPageNextInfo.setText(R.string.notelastpageinfo);
            } else {
                nextpagebar.setTag(1);
                tvPageNextInfo.setText(R.string.notenextchapter);
            }
        }
    }

    /**
     * Re-applies background and text colors from the current style resources after a night-mode
     * change.
     */
    private void setControlColor() {
        mainTopView.setBackgroundColor(getResources().getColor(StyleUtils.getNoteBackColorRes(this)));
        bookScrllvw.setBackgroundColor(getResources().getColor(StyleUtils.getNoteBackColorRes(this)));
        tvChapterName.setBackgroundColor(getResources().getColor(StyleUtils.getAppBackgroundColorRes(this)));
        tvChapterName.setTextColor(getResources().getColor(StyleUtils.getNoteItemTitleColorRes(this)));
        tvContent.setBackgroundColor(getResources().getColor(StyleUtils.getAppBackgroundColorRes(this)));
        tvContent.setTextColor(getResources().getColor(StyleUtils.getNoteItemContentTextColorRes(this)));
        tvPageRemind.setTextColor(getResources().getColor(StyleUtils.getListTitleColorRes(this)));

    }

    /**
     * Converts a 1-based page into a server chapter id, clamping it into range first. It returns 0
     * when no chapter list is loaded, and the callers treat 0 as "no chapter". With 10 chapters,
     * page 12 gives the id of the tenth chapter.
     */
    private int getChapterIdFromPageIndex(int pageIndex) {
        if (mBookEntity.getChapterList() == null) {
            return 0;
        }
        int pageCount = mBookEntity.getChapterList().size();
        if (pageIndex <= 0) {
            pageIndex = 1;
        } else if (pageIndex > pageCount) {
            pageIndex = pageCount;
        }
        return mBookEntity.getChapterList().get(pageIndex - 1).getChapterId();
    }

    /**
     * Reads stored chapter text: from DownloadDBAccessor when the record's file index is 0 or
     * more, otherwise from OfflineDBAccessor. It returns null when there is no download record.
     */
    protected String loadOfflineData(int chapterId) {
        String result = null;
        if (bookDownloadBo == null) {
            bookDownloadBo = OfflineDBAccessor.getDownloadByTypeAndUrl(this, 0, EntityUtils.getEntityUrl(mBookEntity));
        }
        if (bookDownloadBo != null) {
            if (bookDownloadBo.getFileIndex() >= 0) {
                result = DownloadDBAccessor.getBookData(this, bookDownloadBo, chapterId);
            } else {
                result = OfflineDBAccessor.getBookData(this, bookDownloadBo, chapterId);
            }
        }
        return result;
    }

    /**
     * Returns the Book stored as attach data for the download record, or null when there is no
     * record or no attach data.
     */
    protected Book loadAttactData() {
        Book book = null;
        if (bookDownloadBo == null) {
            bookDownloadBo = OfflineDBAccessor.getDownloadByTypeAndUrl(this, 0, EntityUtils.getEntityUrl(mBookEntity));
        }
        if (bookDownloadBo != null) {
            Object object = OfflineDBAccessor.getAttachData(this, bookDownloadBo.getId());
            if (object != null) {
                book = (Book) object;
            }
        }
        return book;
    }

    /**
     * Stores the book and its chapter count as attach data in the offline database. When the
     * record also has a non-negative file index, it writes them to the download database as well.
     */
    protected void saveAttactData(Book list, int chapterCount) {
        if (bookDownloadBo == null) {
            bookDownloadBo = OfflineDBAccessor.getDownloadByTypeAndUrl(this, 0, EntityUtils.getEntityUrl(mBookEntity));
        }
        if (bookDownloadBo != null) {
            OfflineDBAccessor.updateAttachData(this, bookDownloadBo.getId(), list, chapterCount);
            if (bookDownloadBo.getFileIndex() >= 0) {
                DownloadDBAccessor.updateAttachData(this, bookDownloadBo, list, chapterCount);
            }
        }
    }

    /**
     * Writes chapter text to the same store that loadOfflineData reads from, chosen by the file
     * index. It returns false when there is no download record.
     */
    protected boolean saveOfflineData(int chapterId, String chaperContent) {
        boolean result = false;
        if (bookDownloadBo == null) {
            bookDownloadBo = OfflineDBAccessor.getDownloadByTypeAndUrl(this, 2, EntityUtils.getEntityUrl(mBookEntity));
        }

        if (bookDownloadBo != null) {
            if (bookDownloadBo.getFileIndex() >= 0) {
                result = DownloadDBAccessor.saveBookData(this, bookDownloadBo, chapterId, chaperContent);
            } else {
                result = OfflineDBAccessor.saveBookData(this, bookDownloadBo, chapterId, chaperContent);
            }
        }
        return result;
    }

    /**
     * Returns null without a network call when the page has no chapter id or there is no
     * connection. A successful response also puts the first content entry into the memory cache,
     * which the next load of that page checks first.
     */
    private ClientRecvObject getChapterContentFromServer(int pageIndex) {
        ClientRecvObject clientRecvObject = null;
        int chapterId = getChapterIdFromPageIndex(pageIndex);
        if (chapterId != 0) {
            boolean isConnected = ContextUtils.checkNetworkConnection(BookActivity.this);
            if (isConnected) {
                clientRecvObject = EBookConnector.getChapterContent(this, mBookEntity.getBookId(), chapterId, -1, -1);
                if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                    List<ChapterContent> chapterContentList = (List<ChapterContent>) clientRecvObject.getClientData();
                    if ((chapterContentList != null) && (chapterContentList.size() > 0)) {
                        BookCacheDataManager.saveBookContent(this, mBookEntity.getBookId(), chapterId, chapterContentList.get(0).getChapterContent());
                    }
                }
            }
        }
        return clientRecvObject;
    }

    /**
     * 加载完章节后启动一个AsyncTask预先加载章节数据.
     */
    private class LoadPageDataAsyncTask extends AsyncTask<Void, Void, Void> {
        private int pageIndex;

        /**
         * pageIndex is the 1-based page to prefetch, normally one past the page just shown.
         */
        public LoadPageDataAsyncTask(int nextpageIndex) {
            pageIndex = nextpageIndex;
        }

        @Override
        protected Void doInBackground(Void... params) {

            int chapterId = getChapterIdFromPageIndex(pageIndex);
            if (chapterId != 0) {
                int localId = 0;
                if (localId <= 0) {
                    ClientRecvObject clientObject = getChapterContentFromServer(pageIndex);
                    // The server call in getChapterContentFromServer already filled the memory
                    // cache. Recording the page here lets refreshContent load it later without the
                    // loading message.
                    if (clientObject != null && clientObject.isSuccess()) {
                        if (!chapterCachedList.contains(pageIndex)) {
                            chapterCachedList.add(pageIndex);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * 定制章节列表的适配器.
     */
    private class ChapterArrayAdapter extends ArrayAdapter<Chapter> {

        /**
         * The same list the adapter displays, used to read chapter names by position.
         */
        private List<Chapter> list;

        public ChapterArrayAdapter(Context context, List<Chapter> list) {
            // The platform layout simple_spinner_dropdown_item has a CheckedTextView as its root,
            // which the cast in getView relies on to show the radio check.
            super(context, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, list);
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            Chapter chatper = list.get(position);
            CheckedTextView textView = (CheckedTextView) view;
            // Shows only the chapter name instead of the item's toString.
            textView.setText(chatper.getChapterName());
            return textView;
        }
    }

}
