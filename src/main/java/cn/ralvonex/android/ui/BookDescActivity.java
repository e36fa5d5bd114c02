/*
 * Shows one book passed in the intent as a Book extra: a description pane and a chapter list held
 * in a ViewSwitcher, with tab buttons to flip between them and buttons to download the book, read
 * it, or add it to the user's bag. All loading runs through LoadDataAsyncTaskEx tasks tagged with
 * a string operation type. onGetAsyncLoadData does the work for each tag, and
 * onGetAsyncLoadDataCompleted applies the add-bag and picture results. After book info and
 * chapters load, a message to the handler starts a separate picture task unless a bitmap is
 * already held. The bookEntity field is shared by every path and is merged in place with fetched
 * data.
 */
package cn.ralvonex.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.network.EBookConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.EntityUtils;
import cn.ralvonex.util.ImageUtils;

import java.util.List;

/**
 * 显示图书的简介，及章节列表
 */
public class BookDescActivity extends ActivityExBase implements View.OnClickListener,
        AsyncLoadDataListener, AdapterView.OnItemClickListener, EventSimpleListener.OnNightModeChangedEventListener {
    /**
     * Operation tags passed as the task data and compared with equals in both async callbacks. The
     * refresh tag differs from bookinfo at launch by showing a progress message.
     */
    private static final String BOOK_OPERTYPE_BOOKINFO = "bookinfo";
    private static final String BOOK_OPERTYPE_ADDBAG = "addbag";
    private static final String BOOK_OPERTYPE_REFRESH = "refresh";
    private static final String BOOK_OPERTYPE_PIC = "pic";
    private static final String TAG = "BookDescActivity";
    private Book bookEntity;
    private TopViewHelper topHelper;
    private Button buttonChapter;
    private Button buttonCover;
    private Button btnAddBag;
    private Button btnBookRead;
    private Button btnDownload;
    private ImageView bookPicture;
    /**
     * Last cover bitmap shown. While it is non-null the handler does not start another picture
     * task, and it is recycled when a new one replaces it.
     */
    private Bitmap bookBitmap;
    private TextView bookAuthor;
    private TextView bookDesc;
    private TextView bookHot;
    private TextView bookInfo;
    private TextView bookName;
    private EntityListView bookListView;
    private ViewSwitcher mainSwitcher;
    private ConfigurationEx configuration;
    /** 添加书签的用户ID，随登录用户变化 */
    private int userId;
    /**
     * Holds R.id.cover or R.id.chapter for the selected tab, so onNightModeChanged can restyle the
     * same tab.
     */
    private int currentViewType; // cover/chapter
    public static final String SHOWPAGE_KEY_CHAPTER = "showChapterPage";
    /**
     * Set from the SHOWPAGE_KEY_CHAPTER intent extra; when true, refreshData opens straight onto
     * the chapter list.
     */
    private boolean mbIsShowChapterPage = false;
    /**
     * The only message type the handler acts on; it asks for the cover picture to be loaded.
     */
    private static final int MSG_TYPE_LOADIMAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Book must arrive under the "contant_data" key. Without it the activity finishes
        // before any layout or view is built, which is why onDestroy checks topHelper for null.
        bookEntity = (Book) getIntent().getSerializableExtra("contant_data");
        mbIsShowChapterPage = getIntent().getBooleanExtra(SHOWPAGE_KEY_CHAPTER, false);
        if (bookEntity == null) {
            finish();
            return;
        }

        configuration = new AndroidConfiguration(this);

        setContentView(R.layout.bookdesc);

        // initView must run first because refreshData writes into the views and flips the
        // switcher.
        initView();

        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // topHelper is still null when onCreate returned early for a missing book.
        if (topHelper != null) {
            topHelper.close();
        }
    }

    private void initView() {
        View tabHolder = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, configuration, tabHolder);
        topHelper.setChannelTitle(R.string.viewbook);

        mainSwitcher = (ViewSwitcher) findViewById(R.id.bookDescSwitcher);
        bookName = (TextView) findViewById(R.id.bookName);
        bookAuthor = (TextView) findViewById(R.id.bookAuthor);
        bookHot = (TextView) findViewById(R.id.bookHot);
        bookDesc = (TextView) findViewById(R.id.bookDesc);
        bookInfo = (TextView) findViewById(R.id.bookInfo);
        bookPicture = (ImageView) findViewById(R.id.bookPicture);

        // The list is built in code and added as the switcher's second child, so showNext and
        // showPrevious toggle between the layout's description pane and this list.
        bookListView = new EntityListView(this);
        bookListView.initDivider();
        bookListView.setOnItemClickListener(this);
        bookListView.setFadingEdgeLength(0);
        bookListView.setClipToPadding(false);
        // With clipToPadding off, rows draw into the bottom padding, yet the last row can still
        // scroll clear of it.
        bookListView.setPadding(0, 0, 0, ContextUtils.getPaddingBottom(this));
        mainSwitcher.addView(bookListView);

        buttonCover = (Button) findViewById(R.id.cover);
        buttonChapter = (Button) findViewById(R.id.chapter);
        btnAddBag = (Button) findViewById(R.id.add_bag);
        btnAddBag.setOnClickListener(this);
        btnBookRead = (Button) findViewById(R.id.bookread);
        btnBookRead.setOnClickListener(this);
        btnDownload = (Button) findViewById(R.id.download);
        btnDownload.setOnClickListener(this);
        buttonCover.setOnClickListener(this);
        buttonChapter.setOnClickListener(this);

        setControlColor();

        // The screen always starts with the cover tab styled as selected; refreshData may switch
        // it afterwards.
        changeButtonViewType(R.id.cover);
    }

    private void refreshData() {
        // A complete book is shown at once and reloaded quietly. An incomplete one is loaded
        // behind a progress message before anything is shown.
        if (!bookEntity.isNoFullData()) {
            setBookDesc(bookEntity);

            refreshContent(false);
        } else {
            refreshContent(true);
        }
        if (mbIsShowChapterPage) {
            // Styles the chapter tab and advances from the description pane to the list added in
            // initView.
            changeButtonViewType(R.id.chapter);
            mainSwitcher.showNext();
        }
    }

    /**
     * Also called on night mode changes, so every color and background is re-read from StyleUtils
     * for the current theme; bookInfo alone takes the title color.
     */
    private void setControlColor() {
        mainSwitcher.setBackgroundColor(getResources().getColor(
                StyleUtils.getAppBackgroundColorRes(this)));
        bookName.setTextColor(getResources().getColor(StyleUtils.getTextColorRes(this)));
        bookAuthor.setTextColor(getResources().getColor(StyleUtils.getTextColorRes(this)));
        bookHot.setTextColor(getResources().getColor(StyleUtils.getTextColorRes(this)));
        bookDesc.setTextColor(getResources().getColor(StyleUtils.getTextColorRes(this)));
        btnAddBag.setTextColor(getResources().getColor(StyleUtils.getTextColorRes(this)));
        btnBookRead.setTextColor(getResources().getColor(StyleUtils.getTextColorRes(this)));
        btnDownload.setTextColor(getResources().getColor(StyleUtils.getTextColorRes(this)));

        bookInfo.setTextColor(getResources().getColor(StyleUtils.getTitleColorRes(this)));

        btnAddBag.setBackgroundResource(StyleUtils.getButtonBackgroundRes(this));
        btnBookRead.setBackgroundResource(StyleUtils.getButtonBackgroundRes(this));
        btnDownload.setBackgroundResource(StyleUtils.getButtonBackgroundRes(this));
    }

    private void setBookDesc(final Book book) {
        // Called both from the UI thread and from inside the async load, so any other thread is
        // posted over to the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setBookDescInUi(book);
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setBookDescInUi(book);
                }
            });
        }
    }

    private void setBookDescInUi(final Book book) {
        // A null picture URL, or one containing "nopic." after its first character, shows the
        // bundled nopic drawable. Any other URL is left for the handler-driven picture load.
        if (book.getPictureUrl() == null || book.getPictureUrl().indexOf("nopic.") > 0) {
            bookPicture.setImageResource(R.drawable.nopic);
        }
        bookName.setText(getString(R.string.bookName) + book.getTitle());
        bookAuthor.setText(getString(R.string.author) + book.getAuthor());
        bookHot.setText(getString(R.string.hotDegree) + String.valueOf(book.getHotdegree()));
        String descString = book.getSummary();
        if (null != descString) {
            descString = "　　" + descString.replace("\n", "\n　　");
        }
        bookDesc.setText(descString);
    }

    /**
     * true launches the refresh-tagged task with a progress message; false launches the
     * bookinfo-tagged task without one.
     */
    public void refreshContent(boolean enableProgress) {
        if (enableProgress) {
            new LoadDataAsyncTaskEx(this, configuration, this, BOOK_OPERTYPE_REFRESH,
                    getString(R.string.load_data)).execute();
        } else {
            new LoadDataAsyncTaskEx(this, configuration, this, BOOK_OPERTYPE_BOOKINFO).execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download:
                DownloadManager.add(this, configuration, EntityUtils.getDownloadBoFromEntity(bookEntity));
                break;
            case R.id.cover:
                changeButtonViewType(R.id.cover);
                // The cover and chapter cases move the switcher only when the other pane is
                // showing, so repeated taps on the same tab never toggle it back.
                if (mainSwitcher.getCurrentView() == bookListView) {
                    mainSwitcher.showPrevious();
                }
                break;
            case R.id.chapter:
                if (!(mainSwitcher.getCurrentView() == bookListView)) {
                    changeButtonViewType(R.id.chapter);
                    mainSwitcher.showNext();
                }
                break;
            case R.id.bookread:
                if (!ContextUtils.checkNetworkConnection(this)) {
                    ContextUtils.showToast(this, R.string.noconnection);
                    return;
                }
                ActivityBuilder.openNoteActivity(this, 2, bookEntity, configuration);
                break;
            case R.id.add_bag:
                if (!ContextUtils.checkNetworkConnection(this)) {
                    ContextUtils.showToast(this, R.string.noconnectionremind);
                    return;
                }

                // A logged-in user's id is stored in userId before the add-bag task starts,
                // because onGetAsyncLoadData reads it. Otherwise a login dialog runs the same task
                // once login succeeds.
                if (LoginUserManager.isLogined(configuration)) {
                    // 添加数据
                    userId = LoginUserManager.getLoginedUser(configuration).getLoginId();
                    new LoadDataAsyncTaskEx(this, configuration, this, BOOK_OPERTYPE_ADDBAG,
                            getString(R.string.submiting)).execute();
                    return;
                }

                try {
                    LoginDialog dialog = new LoginDialog(this, configuration);
                    dialog.setOnLoginSuccessedListener(new LoginDialog.OnLoginSuccessedEventListener() {

                        @Override
                        public void OnLoginSuccessed(User user) {
                            userId = user.getLoginId();
                            new LoadDataAsyncTaskEx(BookDescActivity.this, configuration,
                                    BookDescActivity.this, BOOK_OPERTYPE_ADDBAG, getString(R.string.submiting))
                                    .execute();
                        }
                    });
                    dialog.createDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void changeButtonViewType(int viewId) {
        // Stored so the selection survives a later restyle; the first argument to each call is the
        // button, the second whether it is selected.
        currentViewType = viewId;
        StyleUtils.initUpbarButtonView(buttonCover, viewId == R.id.cover);
        StyleUtils.initUpbarButtonView(buttonChapter, viewId == R.id.chapter);
    }

    /**
     * Returns null for an empty URL or a failed load. The completion callback turns that null into
     * the nopic image.
     */
    private Bitmap getBookPicture(String url) {
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(url)) {
            try {
                bitmap = ImageUtils.getBitmap(this, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        ClientRecvObject clientObject = null;
        Object object = null;
        if ((taskdata != null) && taskdata.equals(BOOK_OPERTYPE_ADDBAG)) {
            object = EBookConnector.addMark(this, bookEntity.getBookId(), 0, userId, 0);
        } else if (taskdata != null && taskdata.equals(BOOK_OPERTYPE_PIC)) {
            object = getBookPicture(bookEntity.getPictureUrl());
        } else if (taskdata != null
                && (taskdata.equals(BOOK_OPERTYPE_BOOKINFO) || taskdata.equals(BOOK_OPERTYPE_REFRESH))) {
            boolean flag = false;
            boolean netWorkIsAlive = false;
            Book fetchedBook = null;
            // Book info is fetched only when the data is incomplete or chapters are missing, and
            // only when the network is up. The fetched book is merged into bookEntity and the
            // description is redrawn.
            if (bookEntity.isNoFullData() || bookEntity.getChapterList() == null) {
                flag = false;
                if (netWorkIsAlive && flag) {
                    bookEntity.mergeFrom(fetchedBook);
                }
                if ((!flag || taskdata.equals(BOOK_OPERTYPE_REFRESH))
                        && ContextUtils.checkNetworkConnection(this)) {
                    clientObject = EBookConnector.getBookInfo(this, bookEntity.getBookId());
                    if (clientObject != null && clientObject.isSuccess()) {
                        fetchedBook = (Book) clientObject.getClientData();
                        bookEntity.mergeFrom(fetchedBook);
                        setBookDesc(bookEntity);
                        if ((bookEntity.getChapterList() != null) && netWorkIsAlive) {
                        }
                        // When the merged book has a usable picture URL, chapters are pushed to
                        // the list and the picture load is triggered here, and the method returns
                        // null without running the separate chapter-list request below.
                        if (bookEntity.getPictureUrl() != null && bookEntity.getPictureUrl().indexOf("nopic.") < 0) {
                            setBookChapterInfo(bookEntity.getChapterList());
                            handler.sendEmptyMessage(MSG_TYPE_LOADIMAGE);
                            return object;
                        }
                    }
                }

            }
            // If chapters are still missing, they are requested on their own. A failed request is
            // reported through showRemoteError.
            if (bookEntity.getChapterList() == null) {
                flag = false;
                if (netWorkIsAlive && flag) {
                    bookEntity.setChapterList(fetchedBook.getChapterList());
                    flag = false;
                }
                if ((!flag || taskdata.equals(BOOK_OPERTYPE_REFRESH))
                        && ContextUtils.checkNetworkConnection(this)) {
                    clientObject = EBookConnector.getChapterList(this.getApplicationContext(), bookEntity.getBookId());
                    if (clientObject != null && clientObject.isSuccess()) {
                        List<Chapter> chapterList = (List<Chapter>) clientObject.getClientData();
                        bookEntity.setChapterList(chapterList);
                    } else if (!flag) {
                        showRemoteError(clientObject);
                    }
                }
            }
            // Reached on every other info or refresh path; the chapter list, possibly null, is
            // handed to the list and the picture message is sent.
            setBookChapterInfo(bookEntity.getChapterList());
            handler.sendEmptyMessage(MSG_TYPE_LOADIMAGE);
        }

        return object;
    }

    /**
     * Created in a field initializer, so it belongs to the thread that builds the activity.
     * Messages sent from inside the async load are handled there, and that is where the picture
     * task is started.
     */
    private final Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_TYPE_LOADIMAGE) {
                if ((bookEntity != null) && (bookEntity.getPictureUrl() != null)
                        && (bookEntity.getPictureUrl().indexOf("nopic.") < 0)) {
                    // 开启另一个线程来完成图片显示
                    if (bookBitmap == null) {
                        // The null check means that once a picture has been shown, a later refresh
                        // does not download it again.
                        new LoadDataAsyncTaskEx(BookDescActivity.this, configuration, BookDescActivity.this,
                                BOOK_OPERTYPE_PIC).execute();
                    }
                } else
                    bookPicture.setImageResource(R.drawable.nopic);
            }
        }
    };

    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        // Results for the bookinfo and refresh tags fall through untouched; only add-bag and pic
        // results are acted on here.
        if ((taskdata != null) && (taskdata.equals(BOOK_OPERTYPE_ADDBAG))) {
            ClientRecvObject clientObject = (ClientRecvObject) object;
            if (clientObject == null || !clientObject.isSuccess()) {
                ClientMessageUtils.showErrorMessage(this, clientObject);
            } else {
                ContextUtils.showToast(this, R.string.addBagSuccess);
            }
        } else if ((taskdata != null) && (taskdata.equals(BOOK_OPERTYPE_PIC))) {
            if (object != null && object instanceof Bitmap) {
                // The old bitmap is recycled before the reference is replaced, so only one cover
                // bitmap is held at a time.
                if (bookBitmap != null && !bookBitmap.isRecycled()) {
                    bookBitmap.recycle();
                }
                bookBitmap = (Bitmap) object;
                bookPicture.setImageBitmap(bookBitmap);
            } else
                bookPicture.setImageResource(R.drawable.nopic);
        }
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {

    }

    @Override
    public void onNightModeChanged() {
        // The divider and list rows are redrawn with the new theme before the buttons and top bar
        // are restyled.
        if (bookListView != null) {
            bookListView.changeDivider();
            bookListView.notifyDataSetChanged();
        }

        setControlColor();
        changeButtonViewType(currentViewType);
        topHelper.refreshUI();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions start at 0 and pages at 1, so the first chapter row opens page 1.
        int pageIndex = position + 1;
        ActivityBuilder.openBookActivity(this, bookEntity, pageIndex);
    }

    public void setBookChapterInfo(final List<Chapter> entitys) {
        // Posts to the UI thread because it is called from inside the async load. It also redraws
        // the description from the merged bookEntity.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setBookDesc(bookEntity);
                bookListView.setChapters(entitys);
            }
        });
    }

    /**
     * Returns the 1-based position of the chapter whose id matches, or 0 when there is no list or
     * no match. For example, a match on the third entry returns 3.
     */
    private int getPageIndexFromChapterId(int chapterId) {
        int index = 0;
        if (bookEntity.getChapterList() != null) {
            int pageCount = bookEntity.getChapterList().size();
            for (int i = 0; i < pageCount; i++) {
                Chapter chapter = bookEntity.getChapterList().get(i);
                if (chapter.getChapterId() == chapterId) {
                    return i + 1;
                }
            }
        }
        return index;
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }
}
