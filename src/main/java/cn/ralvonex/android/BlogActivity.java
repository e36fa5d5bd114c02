/*
 * Shows one blog post and its replies in a list under a title header, and lets the user refresh,
 * download, bookmark or reply. refreshBlog starts a LoadDataAsyncTaskEx with this activity as its
 * listener. onGetAsyncLoadData then tries the offline download, then the blog cache, then the
 * network, and passes each BlogContentList it finds to publishProcessData.
 * onAsyncLoadUpdateDataProcess filters such a list into noteShowEntitys, the list the adapter
 * draws. noteContentList, noteShowEntitys and notePageTitle are saved in the instance-state Bundle
 * and restored by initNoteData, so a recreated screen skips loading. Replying needs a login, and a
 * successful reply result is appended to the list locally.
 */
package cn.ralvonex.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ralvonex.android.adapter.NoteContentListAdapter;
import cn.ralvonex.android.bo.TaskData;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.module.AutoScrollManager;
import cn.ralvonex.android.util.CollectionMarkUtils;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.BBSReplyReceiver;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.BlogContentList;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.CollectMark;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentNull;
import cn.ralvonex.bo.NotePageTitle;
import cn.ralvonex.bo.User;
import cn.ralvonex.cache.BlogCacheDataManager;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.network.BlogConnector;
import cn.ralvonex.note.view.NoteListView;
import cn.ralvonex.offline.DownloadDBAccessor;
import cn.ralvonex.offline.OfflineDBAccessor;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.EntityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BlogActivity extends ContentActivityBase implements AdapterView.OnItemClickListener, View.OnClickListener,
        AsyncLoadDataListenerEx, EventSimpleListener.OnOptionSettingChangedListener {

    private static final String TAG = "BlogActivity";

    private static final int MESSAGE_TYPE_HIDESWITCHBUTTON = 1;

    /**
     * Stays null until the list's first global layout, because it is built with the list's
     * measured height.
     */
    protected AutoScrollManager autoScrollManager = null;

    /**
     * Added to the list as a header in onInitView; its colours and title are set by
     * updateNoteHeaderView.
     */
    protected View noteHeaderView; // 列头

    protected NoteListView listView;

    /**
     * Set by initNoteData. Its author is copied from the first loaded item when content is loaded.
     */
    private Blog mBlogEntity; // 博

    /**
     * Looked up lazily by type 1 and the post URL. It stays null when no such record exists, so
     * the lookup runs again on every later call.
     */
    private DownloadBo noteDownloadBo;

    /**
     * Full loaded content: the post first, then the replies. Null means nothing is loaded yet,
     * which sends onGetAsyncLoadData to the network; onRefresh resets it to null.
     */
    private BlogContentList noteContentList = null;

    /**
     * Created from the blog title the first time it is needed. Both reply paths open the reply
     * screen only when it is non-null.
     */
    private NotePageTitle notePageTitle;

    protected NoteContentListAdapter adapter;

    /**
     * Appended after the post when no reply passes the filter in setNoteContentList.
     */
    private static final NoteContentNull noteContentNull = new NoteContentNull();

    /**
     * The adapter is built on this same final list instance, so it is cleared and refilled in
     * place and never replaced.
     */
    private final List<Entity> noteShowEntitys = new ArrayList<Entity>();

    @Override
    protected int getLayoutResId() {
        return R.layout.blog_main;
    }

    @Override
    protected int getMenuResId() {
        return R.xml.blogmenu;
    }

    @Override
    protected void initNoteData(Bundle savedInstanceState, Entity entity) {
        // A null Bundle means a fresh start and a non-forced load. Otherwise the state written by
        // onSaveInstanceState is shown with no loading at all.
        mBlogEntity = (Blog) entity;
        if (savedInstanceState == null) {
            refreshBlog(false);
        } else {
            // Null here when nothing had been loaded at save time, because the content is saved
            // only when it is non-null.
            noteContentList = (BlogContentList) savedInstanceState.getSerializable("instance_state_data");

            List<Entity> list = (List<Entity>) savedInstanceState.getSerializable("instance_state_data_list");
            if (list != null) {
                noteShowEntitys.addAll(list);
            }

            notePageTitle = (NotePageTitle) savedInstanceState.getSerializable("instance_state_data_title");

            setAdapter(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (noteContentList != null) {
            outState.putSerializable("instance_state_data", noteContentList);
        }

        // Always saved, and the cast holds because the field is created as an ArrayList.
        outState.putSerializable("instance_state_data_list", (ArrayList<Entity>) noteShowEntitys);

        if (notePageTitle != null) {
            outState.putSerializable("instance_state_data_title", notePageTitle);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 coming back with RESULT_OK (-1), and only while the user is still
        // logged in, appends the reply text from the forum_reply_note extra.
        if (101 == requestCode && -1 == resultCode) {
            if (LoginUserManager.isLogined(configuration)) {
                afterReply(data.getStringExtra("forum_reply_note"));
            }
        }
    }

    @Override
    protected void onRefresh() {
        // Clearing this first means that if the forced network load fails, onGetAsyncLoadData
        // falls back to offline or cached content instead of leaving the screen empty.
        noteContentList = null;
        refreshBlog(true);
    }

    @Override
    protected void onAddMark() {
        CollectionMarkUtils.addCollectMark(this, CollectMark.getCollectMark(mBlogEntity), configuration);
    }

    @Override
    protected void onDownload() {
        // Queues a download built from the entity shown on this screen.
        DownloadBo downloadBo = EntityUtils.getDownloadBoFromEntity(mBlogEntity);
        DownloadManager.add(this, configuration, downloadBo);
    }

    @Override
    public void onFullScreen() {
    }

    @Override
    protected int getViewType() {
        return 1;
    }

    @Override
    public void onInitView() {
        // Both base-class setups run before the views below are looked up.
        super.onInitView();

        super.onInitMainMenu();

        listView = (NoteListView) this.findViewById(R.id.listview);
        onFullScreenSwitched(false);
        noteHeaderView = View.inflate(this, R.layout.notetitleitem, null); // 列头
        // The header goes in before setAdapter ever runs, because older ListView versions reject a
        // header added after an adapter.
        listView.addHeaderView(noteHeaderView);
        EntityListView.initList(listView, StyleUtils.getNoteBackColorRes(this));
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);
        // Lets focusable child views inside a row take focus before the row does.
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // The floating bar (ids starting with l) and the bottom bar both send their clicks to
        // onClick, which treats each pair of buttons the same.
        View view = findViewById(R.id.lback);// 全屏后浮动导航条
        view.setOnClickListener(this);
        view = findViewById(R.id.lreply);
        view.setOnClickListener(this);
        view = findViewById(R.id.ldownload);
        view.setOnClickListener(this);
        view = findViewById(R.id.lrefresh);
        view.setOnClickListener(this);
        view = findViewById(R.id.back);// 底部导航条
        view.setOnClickListener(this);
        view = findViewById(R.id.reply);
        view.setOnClickListener(this);
        view = findViewById(R.id.download);
        view.setOnClickListener(this);
        view = findViewById(R.id.refresh);
        view.setOnClickListener(this);

        final ViewTreeObserver vto = listView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the AutoScrollManager is built only once, at the
                // first layout, when the height is known.
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                autoScrollManager = new AutoScrollManager(BlogActivity.this, listView, listView.getHeight());
            }
        });
    }

    @Override
    public void onMainMenuItemSelected(String menuType) {
        super.onMainMenuItemSelected(menuType);
        // Matched without regard to case. Unlike the reply buttons, this path does not check the
        // network first.
        if (menuType.equalsIgnoreCase("reply")) {
            reply(null);
        }
    }

    public void onClick(View v) {

        // An open main menu is closed before any button action runs.
        if (mainMenuView != null && mainMenuView.isShowing()) {
            mainMenuView.dismiss();
        }

        if (v.getId() == R.id.refresh || v.getId() == R.id.lrefresh) {
            onRefresh();
        } else if (v.getId() == R.id.fullback || v.getId() == R.id.lback || v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.download || v.getId() == R.id.ldownload) {
            onDownload();
        } else if (v.getId() == R.id.reply || v.getId() == R.id.lreply) {
            // Without a connection the reply button only shows a toast and does nothing else.
            if (!ContextUtils.checkNetworkConnection(this)) {
                ContextUtils.showToast(this, R.string.noconnectionremind);
                return;
            }
            reply(null);
        }

    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    public void onOptionSettingChanged(int optionType) {

        // Type 4 reapplies the screen orientation; types 0 and 9 only redraw the rows.
        if (4 == optionType) {
            setScreenOrientation();
        } else if (optionType == 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (optionType == 9) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }

    }

    public void onNightModeChanged() {
        super.onNightModeChanged();

        fillingBottomView();
        EntityListView.changeDivider(listView);
        EntityListView.changeBackColor(listView, StyleUtils.getNoteBackColorRes(this));

        // Passing null recolours the header but keeps its current title text.
        updateNoteHeaderView(null);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void fillingBottomView() {
        View bottomView = findViewById(R.id.notecommand);
        bottomView.setBackgroundResource(StyleUtils.getBottomBarBackgroundResource(this));

        // Each of the four buttons gets its night or day drawable from the same isNightMode flag.
        RalvonexUserConfiguration userConfig = (RalvonexUserConfiguration) UserConfigurationUtils.getConfig(this);
        View view = bottomView.findViewById(R.id.back);
        if (userConfig.isNightMode()) {
            view.setBackgroundResource(R.drawable.btn_back_night);
        } else {
            view.setBackgroundResource(R.drawable.btn_back);
        }

        view = bottomView.findViewById(R.id.reply);
        if (userConfig.isNightMode()) {
            view.setBackgroundResource(R.drawable.btn_blog_reply_night);
        } else {
            view.setBackgroundResource(R.drawable.btn_blog_reply);
        }

        view = bottomView.findViewById(R.id.download);
        if (userConfig.isNightMode()) {
            view.setBackgroundResource(R.drawable.btn_blog_download_night);
        } else {
            view.setBackgroundResource(R.drawable.btn_blog_download);
        }

        view = bottomView.findViewById(R.id.refresh);
        if (userConfig.isNightMode()) {
            view.setBackgroundResource(R.drawable.btn_refresh_night);
        } else {
            view.setBackgroundResource(R.drawable.btn_refresh);
        }

        // Holds a resolved colour value, not a resource id, so it can go straight to setTextColor
        // on the four labels.
        int textColorRes = getResources().getColor(StyleUtils.getMenuTextColorResource(this));
        TextView tv = (TextView) bottomView.findViewById(R.id.btextView1);
        tv.setTextColor(textColorRes);
        TextView tv1 = (TextView) bottomView.findViewById(R.id.btextView2);
        tv1.setTextColor(textColorRes);
        TextView tv2 = (TextView) bottomView.findViewById(R.id.btextView3);
        tv2.setTextColor(textColorRes);
        TextView tv3 = (TextView) bottomView.findViewById(R.id.btextView4);
        tv3.setTextColor(textColorRes);
    }

    private void refreshBlog(boolean refresh) {
        // The refresh flag comes back through isRefresh in onGetAsyncLoadData and decides whether
        // local data is tried first.
        TaskData takData = new TaskData(0, null, refresh);
        new LoadDataAsyncTaskEx(this, configuration, this, takData, this.getString(R.string.load_data)).execute();
    }

    protected BlogContentList loadOfflineData() {
        if (noteDownloadBo == null) {
            noteDownloadBo = OfflineDBAccessor.getDownloadByTypeAndUrl(this, 1,
                    EntityUtils.getEntityUrl(mBlogEntity));
        }

        BlogContentList offlineContentList = null;
        if (noteDownloadBo != null) {
            // A file index of 0 or more selects DownloadDBAccessor, and a negative index selects
            // OfflineDBAccessor. Either result is null when no data is stored.
            if (noteDownloadBo.getFileIndex() >= 0) {
                offlineContentList = (BlogContentList) DownloadDBAccessor.getOfflineData(this, noteDownloadBo, 1);
            } else {
                offlineContentList = (BlogContentList) OfflineDBAccessor.getOfflineData(this, noteDownloadBo, 1);
            }
        }
        return offlineContentList;
    }

    protected boolean saveOfflineData(BlogContentList noteContentList) {
        if (noteDownloadBo == null) {
            noteDownloadBo = OfflineDBAccessor.getDownloadByTypeAndUrl(this, 1,
                    EntityUtils.getEntityUrl(mBlogEntity));
        }

        boolean isSaved = false;
        // Returns false when this post has no download record.
        if (noteDownloadBo != null) {
            if (noteDownloadBo.getFileIndex() >= 0) {
                isSaved = DownloadDBAccessor.saveOfflineData(this, noteDownloadBo, 1, noteContentList);
            } else {
                isSaved = OfflineDBAccessor.saveOfflineData(this, noteDownloadBo, 1, noteContentList);
            }
        }
        return isSaved;
    }

    /**
     * Worked trace with refresh false, no offline data and no cache: the network is tried. If that
     * fails, the fallback repeats the same two lookups, which still find nothing, so nothing is
     * published and the failed result is returned. Local data found on the first pass returns the
     * shared success object without any network call. With refresh false and content already
     * loaded, the method returns null.
     */
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        TaskData blogLoadTaskData = (TaskData) taskdata;

        // 先加载本地数据
        if (!blogLoadTaskData.isRefresh()) {
            // 如果下载过，则显示为下载
            BlogContentList ccl = loadOfflineData();
            // 如果还是为空，就显示缓存
            if (ccl == null) {
                ccl = BlogCacheDataManager.getBlogContent(this, mBlogEntity.getBlogId(),
                        mBlogEntity.getPostId());
            }
            if (ccl != null) {
                noteContentList = ccl;
                List<Entity> list = noteContentList.getList();
                if (list != null && list.size() > 0) {
                    NoteContent nc = (NoteContent) list.get(0);
                    // On local data the author is always overwritten, while on the network path
                    // below it is set only when empty.
                    mBlogEntity.setAuthor(nc.getAuthor());
                }
                loadAsyncTask.publishProcessData(ccl);
                return ClientRecvObject.clientRecvObjectSuccessed;
            }
        }
        ClientRecvObject object = null;

        // Skipped when content is already loaded and no refresh was asked for, and then object
        // stays null.
        if (noteContentList == null || blogLoadTaskData.isRefresh()) {
            // 从网络加载，失败时显示离线或缓存的内容
            object = BlogConnector.getBlogContent(this, mBlogEntity.getBlogId(), mBlogEntity.getPostId());

            if (object != null && object.isSuccess()) {
                noteContentList = (BlogContentList) object.getClientData();
                // Expects a successful result to carry a non-null list, because size() is called
                // on it without a check.
                if (noteContentList.getList().size() > 0 && TextUtils.isEmpty(mBlogEntity.getAuthor())) {
                    NoteContent nc = (NoteContent) noteContentList.getList().get(0);
                    mBlogEntity.setAuthor(nc.getAuthor());
                }

                loadAsyncTask.publishProcessData(noteContentList);
                // Only network results are written to the cache, so the offline or cache fallback
                // never overwrites it.
                BlogCacheDataManager.saveBlogContent(this, mBlogEntity.getBlogId(), mBlogEntity.getPostId(),
                        noteContentList);
            } else if (noteContentList == null) {
                // 如果下载过，则显示为下载
                BlogContentList ccl = loadOfflineData();
                // 如果还是为空，就显示缓存
                if (ccl == null) {
                    ccl = BlogCacheDataManager.getBlogContent(this, mBlogEntity.getBlogId(),
                            mBlogEntity.getPostId());
                }
                if (ccl != null) {
                    noteContentList = ccl;
                    List<Entity> list = noteContentList.getList();
                    if (list != null && list.size() > 0) {
                        NoteContent nc = (NoteContent) list.get(0);
                        mBlogEntity.setAuthor(nc.getAuthor());
                    }
                    loadAsyncTask.publishProcessData(ccl);
                }

            }
        }

        return object;

    }

    public void onGetAsyncLoadDataCanceled(Object taskdata) {

    }

    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        ClientRecvObject clientRecvObject = (ClientRecvObject) object;
        if (clientRecvObject != null) {
            if (!clientRecvObject.isSuccess()) {

            }
        }
    }

    public void onAsyncLoadUpdateDataProcess(Object taskdata, Object... values) {
        // Only the first published value is used, and it must be a BlogContentList.
        BlogContentList ccl = (BlogContentList) values[0];
        setNoteContentList(ccl);
    }

    private void setNoteContentList(BlogContentList noteContentList) {
        // The shown list is emptied and the adapter refreshed before the rebuild, so a null
        // content list leaves an empty list under the header.
        noteShowEntitys.clear();
        setAdapter(false);

        if (noteContentList.getList() != null) {

            int size = noteContentList.getList().size();

            if (notePageTitle == null) {
                notePageTitle = new NotePageTitle();
                notePageTitle.setTitle(mBlogEntity.getTitle());
            }

            NoteContent noteContent;
            List<Entity> entityList = new ArrayList<Entity>();
            int wordcount = UserConfigurationUtils.getConfig(this).getFilterNoteWordCount();
            // Item 0, the post itself, is always kept. A reply is kept when it has a picture, when
            // the threshold is 0 or less (which turns filtering off), or when its word count
            // reaches the threshold. With a threshold of 10, a 4-word reply with no picture is
            // dropped and a 12-word reply is kept.
            for (int i = 0; i < size; i++) {
                noteContent = (NoteContent) noteContentList.getList().get(i);
                if (i == 0) {
                    entityList.add(noteContent);
                } else if (noteContent.hasPicture() || wordcount <= 0 || wordcount <= noteContent.getWordCount()) {
                    entityList.add(noteContent);
                }
            }

            // If only the post is left, the placeholder row is added after it.
            if (entityList.size() <= 1) {
                entityList.add(noteContentNull);
            }

            noteShowEntitys.addAll(entityList);
            setAdapter(false);

            // Scrolls back to the top after each rebuild, including after a reply is appended.
            listView.setSelection(0);
        }

    }

    private void setAdapter(boolean isLoading) {
        // Ensures a title exists, even before any content has loaded, so the header always shows
        // the blog title.
        if (notePageTitle == null) {
            notePageTitle = new NotePageTitle();
            notePageTitle.setTitle(mBlogEntity.getTitle());
        }

        updateNoteHeaderView(notePageTitle);

        // 初始适配器
        if (adapter == null) {
            mBlogEntity.getAuthor();

            // Created on the first call only. Later calls just notify, and that works because the
            // adapter keeps the noteShowEntitys instance.
            adapter = new NoteContentListAdapter(this, configuration, mBlogEntity, listView, noteShowEntitys, null);
            adapter.setOwnerOnly(false);
            listView.setAdapter(adapter);
        } else {
            adapter.setOwnerOnly(false);
            adapter.notifyDataSetChanged();
        }
    }

    protected void updateNoteHeaderView(NotePageTitle noteTitle) {

        // Runs on every call, so night-mode changes recolour the header even when the title is
        // null.
        noteHeaderView.setBackgroundResource(StyleUtils.getNoteBackColorRes(this));

        TextView tvTitle = (TextView) noteHeaderView.findViewById(R.id.title);
        View notebottom = noteHeaderView.findViewById(R.id.notebottom);

        tvTitle.setBackgroundColor(getResources().getColor(StyleUtils.getNoteBackColorRes(this)));
        tvTitle.setTextColor(getResources().getColor(StyleUtils.getNoteItemTitleColorRes(this)));

        // A null title leaves the existing text as it is.
        if (noteTitle != null) {
            tvTitle.setText(noteTitle.getTitle());
        }

        notebottom.setBackgroundColor(getResources().getColor(StyleUtils.getListBackColorRes(this)));
    }

    private void reply(String text) {
        // 先判断是否登录
        if (!LoginUserManager.isLogined(configuration)) {
            try {
                LoginDialog dialog = new LoginDialog(this, configuration);
                dialog.setOnLoginSuccessedListener(loginSuccessedEventListener);
                dialog.createDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // A logged-in user gets no response while notePageTitle is still null.
            if (notePageTitle != null) {
                try {
                    executeReply(text);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Always returns true. Both callers pass null text, so the reply screen starts with no
     * content.
     */
    private boolean executeReply(String text) {
        BBSReplyReceiver receiver = new BBSReplyReceiver();
        receiver.setNoteEntity(mBlogEntity);
        receiver.setContent(text);
        ActivityBuilder.showReplyNoteActivity(this, receiver);
        return true;
    }

    private void afterReply(String text) {
        // The reply is added only when content is loaded, and it is kept in memory only: it is not
        // cached or saved offline.
        if (noteContentList != null) {
            NoteContent noteContent = new NoteContent();
            noteContent.setAuthor(configuration.getLoginUserName());
            noteContent.setTime(new Date());
            noteContent.setReplyId(0);
            // The step number is the count before the append; for example, 5 existing entries give
            // step 5.
            noteContent.setStepNumber(noteContentList.getList().size());
            // Two ideographic spaces (U+3000) indent the text.
            noteContent.setContent("\u3000\u3000" + text);

            noteContentList.getList().add(noteContent);
            // The rebuilt list goes back through the word-count filter, so the new reply can be
            // hidden like any other reply.
            setNoteContentList(noteContentList);
        }

    }

    /**
     * Runs after a login started by reply and opens the reply screen under the same notePageTitle
     * guard.
     */
    private final LoginDialog.OnLoginSuccessedEventListener loginSuccessedEventListener = new LoginDialog.OnLoginSuccessedEventListener() {
        public void OnLoginSuccessed(User user) {
            if (notePageTitle != null) {
                try {
                    executeReply(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    };

}
