/*
 * Shows one note entry, with its quoted origin, as the list header, pages its comments below it,
 * and lets the user post a new comment from the bottom bar. onCreate reads the note and page list
 * from the intent. It then either restores the saved comments and page index or starts loading
 * page 1. loadData and onClickPost start a LoadDataAsyncTaskEx whose TaskData type picks the
 * branch in each callback. onGetAsyncLoadData does the network calls and publishes a comment list.
 * onAsyncLoadUpdateDataProcess merges that list into mCommentList and shows or hides the footer.
 * onGetAsyncLoadDataCompleted reports the outcome and updates the count. Whether the footer is
 * attached is the only record of whether more pages may exist.
 */
package cn.ralvonex.android.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.NoteCommentAdapter;
import cn.ralvonex.android.bo.TaskData;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.NoteContentView;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteComment;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.network.ForumConnector;
import cn.ralvonex.note.NoteContentImageHelper;
import cn.ralvonex.note.NoteImageSpanHelper;
import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.note.view.NoteEditText;
import cn.ralvonex.note.view.NoteLayoutView;
import cn.ralvonex.option.ScreenOrientationModeEnum;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看帖子评论的界面
 */
public class NoteCommentActivity extends ActivityExBase implements View.OnClickListener, AsyncLoadDataListenerEx {

    /**
     * Task type for posting a comment; it must differ from LOADTYPE_COMMENT because every callback
     * branches on getType().
     */
    private static final int LOADTYPE_REPLY = 5;
    /**
     * A page holding at least this many comments counts as full, so the footer stays. A page of 10
     * keeps it; a page of 7 removes it.
     */
    private static final int PAGE_SIZE = 10;
    private ConfigurationEx configuration;
    private TopViewHelper topHelper;
    private ListView mListView;
    /**
     * Backing list shared with listAdapter. It is only cleared and appended in place, so the
     * adapter keeps seeing the same list. It is saved whole into the instance-state bundle.
     */
    private final List<Entity> mCommentList = new ArrayList<Entity>();
    private NoteCommentAdapter listAdapter = null;
    /**
     * Tapping this footer loads the next page; it is attached only while more comments may exist.
     */
    private View footer;
    /**
     * Index of the last page applied to the list. It stays 0 until the first page arrives, and the
     * footer loads this value plus one.
     */
    private int mCurrentPageIndex;
    private static final int LOADTYPE_COMMENT = 7;
    private ForumNotePageList mForumNotePageList;

    private NoteContentView noteContentView;
    private NoteContent mNoteContent;
    private NoteImageSpanHelper mNoteImageSpanHelper;

    private Button btnComment;
    private NoteEditText noteEditTextOriginContent;
    private EditText editContent;
    private View noteitem_layout_origin;
    private View mMainLayout;
    private TextView mTextViewCommentNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_comment);
        configuration = new AndroidConfiguration(this);
        View topView = findViewById(R.id.top);
        topHelper = new TopViewHelper(this, configuration, topView);
        topHelper.setChannelTitle(R.string.comment);
        footer = View.inflate(this, R.layout.note_comment_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Take the footer away while the next page loads so it cannot be tapped twice.
                // onAsyncLoadUpdateDataProcess adds it back if that page comes back full, and
                // onGetAsyncLoadDataCompleted adds it back if the load fails.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footer);
                }
                int pageIndex = mCurrentPageIndex + 1;
                loadData(true, pageIndex);
            }
        });

        // mForumNotePageList is dereferenced without a null check below and in initView, so the
        // "constant_note" extra must be present.
        mNoteContent = (NoteContent) getIntent().getSerializableExtra("contant_data");
        mForumNotePageList = (ForumNotePageList) getIntent().getSerializableExtra("constant_note");

        // On recreation the comments come from the bundle and no request is made.
        if (savedInstanceState != null) {
            mCurrentPageIndex = savedInstanceState.getInt("instance_state_pageindex");
            @SuppressWarnings("unchecked")
            List<Entity> list = (List<Entity>) savedInstanceState.getSerializable("instance_state_data");
            if (list != null) {
                mCommentList.addAll(list);
            }
        } else {
            // Results come back through callbacks that use mListView and listAdapter, which
            // initView assigns below.
            loadData(true, 1);
        }
        // The side padding is doubled and passed as both size arguments of the image span helper.
        int demins = (int) getResources().getDimension(R.dimen.noteitem_side_padding);
        ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(this);
        mNoteImageSpanHelper = new NoteImageSpanHelper(this, imageLoader, mForumNotePageList.getCategoryId(), mForumNotePageList.getNoteId(), demins * 2, demins * 2);
        initView();
        // Re-adds the footer when the restored list fills every loaded page. Page 2 with 20
        // comments gives 20 >= 20, so the footer is added; with 15 comments it is not. The adapter
        // is detached first because ListView before API 19 only accepts footers added before
        // setAdapter.
        if (savedInstanceState != null && !mCommentList.isEmpty() && mCommentList.size() >= mCurrentPageIndex * PAGE_SIZE) {
            mListView.setAdapter(null);
            mListView.addFooterView(footer);
            mListView.setAdapter(listAdapter);
        }
        setScreenOrientation();
        onNightModeChanged();
    }

    private void initView() {
        mMainLayout = findViewById(R.id.main_rlayout);
        btnComment = (Button) findViewById(R.id.btncomment);
        btnComment.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        // 去掉ListView的下划线
        mListView.setDivider(null);
        noteContentView = new NoteContentView(this);
        // The quoted origin view may be null, so it is styled only when present.
        noteEditTextOriginContent = noteContentView.fillOriginData(mNoteContent, null);
        UserConfiguration userConfiguration = UserConfigurationUtils.getConfig(this);
        int fontSize = userConfiguration.getFontSize();

        if (noteEditTextOriginContent != null) {
            // Origin text with pictures goes through the image span helper; plain text is set
            // directly.
            if (mNoteContent.hasOriginPicture()) {
                NoteContentImageHelper.setContentImageText(mNoteImageSpanHelper, noteEditTextOriginContent, mNoteContent.getOriginContent(), NoteUtil.SHOWPICTURETYPEENUM.BIG, -1,
                        mNoteContent.hasOriginPicture(), true, mForumNotePageList.getSmallPictureUrl(), mForumNotePageList.getMiddlePictureUrl());
            } else {
                noteEditTextOriginContent.setText(mNoteContent.getOriginContent());
            }
            // The quote is drawn 2sp smaller than the main text, e.g. font size 16 gives 14sp.
            noteEditTextOriginContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize - 2);
        }
        noteitem_layout_origin = noteContentView.findViewById(R.id.noteitem_layout_origin);
        NoteEditText noteEditTextContent = noteContentView.fillData(mNoteContent, mForumNotePageList.getAuthor(), this, null);
        if (noteEditTextContent != null) {
            NoteLayoutView viewGroup = noteContentView.getExtraViewGrop();
            // Any failure while building the picture spans is only printed, and the content view
            // is still shown below.
            try {
                if (!mNoteContent.hasPicture()) {
                    noteEditTextContent.setText(mNoteContent.getContent());
                } else {
                    NoteContentImageHelper.setContentImageText(mNoteImageSpanHelper, noteEditTextContent, mNoteContent.getContent(), NoteUtil.SHOWPICTURETYPEENUM.BIG, -1, mNoteContent
                            .hasPicture(), true, mForumNotePageList.getSmallPictureUrl(), mForumNotePageList.getMiddlePictureUrl());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            noteEditTextContent.setVisibility(View.VISIBLE);
            // The extra view group is hidden, so only the text view shows the note body.
            viewGroup.setVisibility(View.GONE);
            noteEditTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        // The header's own comment entry and more menu are hidden on this comments screen, and the
        // divider above the comment list is shown.
        noteContentView.findViewById(R.id.comment).setVisibility(View.GONE);
        noteContentView.findViewById(R.id.comment_divider).setVisibility(View.VISIBLE);
        noteContentView.findViewById(R.id.noteitem_more_menu).setVisibility(View.GONE);
        mTextViewCommentNum = (TextView) noteContentView.findViewById(R.id.tvcommentcount);
        // false makes the note header unselectable, so taps on it are not treated as list item
        // clicks.
        mListView.addHeaderView(noteContentView, null, false);
        // The adapter receives the same mCommentList instance, so later clear and addAll calls
        // change what it displays.
        listAdapter = new NoteCommentAdapter(this, mCommentList, 0, this, String.valueOf(mForumNotePageList.getNoteId()));
        listAdapter.setTextSize(fontSize);
        mListView.setAdapter(listAdapter);
        editContent = (EditText) findViewById(R.id.content);
        editContent.setOnClickListener(this);
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 通过点击发送按钮
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onClickPost();
                }
                // Returning false leaves the IME's default handling of the action in place after
                // the post starts.
                return false;
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables sending, even spaces only; onClickPost then rejects
                // blank text with a toast.
                if (s != null && s.length() > 0) {
                    btnComment.setEnabled(true);
                    btnComment.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    btnComment.setEnabled(false);
                    btnComment.setTextColor(getResources().getColor(android.R.color.black));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setScreenOrientation() {
        ScreenOrientationModeEnum sme = UserConfigurationUtils.getConfig(this).getScreenOrientationMode();
        if (sme == ScreenOrientationModeEnum.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (sme == ScreenOrientationModeEnum.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Every caller passes showProgress as true, so a progress message is always shown. A false
     * value would pass null as the message.
     */
    private void loadData(boolean showProgress, int pageIndex) {
        TaskData taskData = new TaskData(LOADTYPE_COMMENT, null);
        taskData.setPageIndex(pageIndex);
        LoadDataAsyncTaskEx task = new LoadDataAsyncTaskEx(this, configuration, this, taskData, showProgress ? getString(R.string.loading) : null);
        task.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast works because mCommentList is created as an ArrayList and never reassigned.
        outState.putSerializable("instance_state_data", (ArrayList<Entity>) mCommentList);
        outState.putInt("instance_state_pageindex", mCurrentPageIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reapplies backgrounds and colours for the current day or night style. onCreate calls it
     * after initView, when every view it touches exists.
     */
    @Override
    public void onNightModeChanged() {
        RalvonexUserConfiguration configuration = (RalvonexUserConfiguration) UserConfigurationUtils.getConfig(this);
        topHelper.refreshUI();
        listAdapter.notifyDataSetChanged();
        noteContentView.setBackgroundResource(StyleUtils.getListItemBgRes(this));
        noteContentView.findViewById(R.id.noteitem_top).setBackgroundResource(StyleUtils.getListItemBgRes(this));
        noteContentView.findViewById(R.id.noteitem_content).setBackgroundResource(StyleUtils.getListItemBgRes(this));
        mListView.setBackgroundResource(StyleUtils.getListItemBgRes(this));
        noteContentView.findViewById(R.id.comment_divider).setBackgroundResource(StyleUtils.getListDivRes(this));
        int quoteBgColor = getResources().getColor(StyleUtils.getQuoteBgColor(this));
        if (noteEditTextOriginContent != null) {
            noteEditTextOriginContent.setBackgroundColor(quoteBgColor);
        }
        if (noteitem_layout_origin != null) {
            noteitem_layout_origin.setBackgroundColor(quoteBgColor);
        }
        findViewById(R.id.bottom_bar).setBackgroundResource(StyleUtils.getNoteContentBottomBgRes(this));
        // This configuration is the local user configuration declared above, which shadows the
        // ConfigurationEx field.
        if (configuration != null && configuration.isNightMode()) {
            btnComment.setBackgroundResource(R.drawable.btn_note_send_night);
            editContent.setBackgroundResource(R.drawable.input_textbg_night);
        } else {
            btnComment.setBackgroundResource(R.drawable.btn_note_send);
            editContent.setBackgroundResource(R.drawable.input_textbg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btncomment) {
            onClickPost();
        }
    }

    /**
     * Without a logged-in user it only opens the login dialog and sends nothing.
     */
    private void onClickPost() {
        if (!LoginUserManager.isLogined(configuration)) {
            try {
                LoginDialog dialog = new LoginDialog(this, configuration);
                dialog.createDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // 编辑框需要获取焦点
            editContent.requestFocus();
            /* 隐藏软盘 */
            ContextUtils.hideSoftInput(this, editContent);
            String contentStr = editContent.getText().toString();
            if (StringUtils.isBlank(contentStr)) {
                ContextUtils.showToast(this, R.string.contentrequest);
            } else {
                // The TaskData carries the comment text as its object data; onGetAsyncLoadData
                // reads it back with toString().
                LoadDataAsyncTaskEx loadDataAsyncTask = new LoadDataAsyncTaskEx(this, configuration, this, new TaskData(LOADTYPE_REPLY, contentStr), getString(R.string.postingnew));
                loadDataAsyncTask.execute();
                editContent.clearFocus();
            }

        }
    }

    /**
     * Its return value is handed to onGetAsyncLoadDataCompleted as the result object. Comment
     * lists go to onAsyncLoadUpdateDataProcess through publishProcessData.
     */
    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        TaskData taskData = (TaskData) taskdata;
        final User loginedUser = LoginUserManager.getLoginedUser(configuration);
        ClientRecvObject object = null;
        if (taskData.getType() == LOADTYPE_REPLY) {
            String content = taskData.getObjectData().toString();
            // For a reply, the returned object is this post result, so a failed refresh afterwards
            // reports nothing to the user.
            object = ForumConnector.commentNote(this, loginedUser, mForumNotePageList.getCategoryId(), mForumNotePageList.getNoteId(), mNoteContent.getReplyId(), content);
            if (object != null && object.isSuccess()) {
                // 发表成功后重新加载第一页评论
                taskData.setPageIndex(1);
                ClientRecvObject clientObject = ForumConnector.getNoteCommentList(this, mForumNotePageList.getCategoryId(), mForumNotePageList.getNoteId(), mNoteContent.getReplyId(), taskData
                        .getPageIndex(), loginedUser);
                if (clientObject != null && clientObject.isSuccess()) {
                    loadAsyncTask.publishProcessData(clientObject.getClientData());
                }
            }
        } else if (taskData.getType() == LOADTYPE_COMMENT) {
            // The comment list is scoped by category, note id and the reply id of the shown entry.
            String categoryId = mForumNotePageList.getCategoryId();
            int articleId = mForumNotePageList.getNoteId();
            int replyId = mNoteContent.getReplyId();
            object = ForumConnector.getNoteCommentList(this, categoryId, articleId, replyId, taskData.getPageIndex(), loginedUser);
            if (object != null && object.isSuccess()) {
                loadAsyncTask.publishProcessData(object.getClientData());
            }
        }
        return object;
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
    }

    /**
     * values[0] is the client data published above, a list of NoteComment that is appended as
     * Entity items.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onAsyncLoadUpdateDataProcess(Object taskdata, Object... values) {
        TaskData taskData = (TaskData) taskdata;
        List<NoteComment> commentList = (List<NoteComment>) values[0];
        // Recorded before appending, so the footer's next tap asks for the page after this one.
        mCurrentPageIndex = taskData.getPageIndex();
        // A first page replaces everything, whether it comes from the initial load or from the
        // refresh after posting.
        if (taskData.getPageIndex() == 1) {
            mCommentList.clear();
        }
        // The adapter is detached while the footer changes, for the same pre-API 19 ListView rule
        // as in onCreate.
        mListView.setAdapter(null);
        // A page of exactly PAGE_SIZE keeps the footer even if no more comments exist; the next
        // tap then returns a short or empty page and removes it.
        if (commentList.size() >= PAGE_SIZE) {
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(footer);
            }
        } else {
            if (mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(footer);
            }
        }
        mListView.setAdapter(listAdapter);
        mCommentList.addAll(commentList);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after onGetAsyncLoadData with its returned object, for both task types.
     */
    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object object) {
        TaskData taskData = (TaskData) taskdata;
        ClientRecvObject clientRecvObject = (ClientRecvObject) object;
        if (taskData.getType() == LOADTYPE_REPLY) {
            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                ContextUtils.showToast(this, R.string.comment_issue_ok);
                // The input is cleared only after a successful post, so on failure the text stays
                // for another try.
                editContent.setText("");
            } else {
                ClientMessageUtils.showErrorMessage(this, clientRecvObject);
            }
        } else if (taskData.getType() == LOADTYPE_COMMENT && (clientRecvObject == null || !clientRecvObject.isSuccess())) {
            // Only later pages put the footer back, because only the footer's own tap removed it
            // before loading. The first page never had one to restore.
            if (taskData.getPageIndex() > 1 && mListView.getFooterViewsCount() == 0) {
                mListView.setAdapter(null);
                mListView.addFooterView(footer);
                mListView.setAdapter(listAdapter);
            }
            ClientMessageUtils.showErrorMessage(this, clientRecvObject);
        }
        // Shows how many comments are loaded, not a server total. After pages of 10 and 3 it reads
        // 13. An empty list leaves the previous text unchanged.
        if (mCommentList != null && mCommentList.size() > 0 && mTextViewCommentNum != null) {
            mTextViewCommentNum.setText(String.valueOf(mCommentList.size()));
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getName();
    }
}
