/*
 * An Android screen that writes one of three kinds of post: a new note in a forum module, a reply
 * to a forum note, or a reply to a blog entry. onCreate reads the Entity from the intent, and the
 * entity's runtime type sets mode, which decides the title, the visible widgets and which send
 * path runs. The post button checks the text and starts a LoadDataAsyncTaskEx with this activity
 * as listener. onGetAsyncLoadData then uploads any chosen picture and sends the post, and
 * onGetAsyncLoadDataCompleted closes the screen or shows the server error. The fields mode,
 * mbbsReply, bbsModuleBo and takePictureHelper link the UI callbacks to the task callbacks.
 */
package cn.ralvonex.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.EmotionAdapter;
import cn.ralvonex.android.bo.ForumModuleArrayAdapter;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.TakePictureHelper;
import cn.ralvonex.android.util.EmotionUtils;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.EmoScrollLayout;
import cn.ralvonex.bo.BBSModuleBo;
import cn.ralvonex.bo.BBSReplyReceiver;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.PhotoBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.log.Log;
import cn.ralvonex.network.BlogConnector;
import cn.ralvonex.network.FileUploadHelper;
import cn.ralvonex.network.ForumConnector;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.task.AsyncLoadDataListenerEx;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.PictureUtils;
import cn.ralvonex.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发布新帖
 */
public class IssueActivity extends ActivityBase implements View.OnClickListener, AsyncLoadDataListenerEx {

    /**
     * Static, so it outlives any one activity instance. setIssueNoteMode uses it to fill the
     * module spinner when no module came in the intent. When it and bbsModuleBo are both null,
     * issue() refuses to post.
     */
    protected static ForumModuleArrayAdapter arrayAdapter;
    /**
     * Target module for a new note, assigned only by refreshData when the intent entity is a
     * BBSModuleBo. While null, issue() takes the module from the spinner instead.
     */
    protected BBSModuleBo bbsModuleBo;
    /**
     * Most recently started task. reply() and replyBlog() cancel it before starting a new one, and
     * close() cancels it when the screen is left.
     */
    protected LoadDataAsyncTaskEx loadDataAsyncTask;
    /**
     * Entity read from the "contant_data" intent extra. Its runtime type alone decides mode.
     */
    protected Entity mEntity;
    /**
     * Reply target, assigned in refreshData. onGetAsyncLoadData reads its note entity to pick the
     * blog or forum reply call, and to find the category and note ids.
     */
    protected BBSReplyReceiver mbbsReply;
    protected EditText editTitle;
    /**
     * Clicking it opens the local picture picker through takePictureHelper, and close() clears its
     * bitmap.
     */
    protected ImageView imageUpload; // 上传附件按钮，实际是图片
    protected ImageButton buttonPicture;
    private static final int TW_NUMLIMIT = 140;
    private final static String TAG = "IssueActivity";
    /**
     * Matched in onActivityResult. Results with any other request code go to takePictureHelper.
     */
    private static final int REQUESTCODE_SELECT_CONTACT = 0x999;
    /** 表情的单页个数 */
    private final static float EMO_PAGE_SIZE = 24;
    /** 单个内容类型的正则表达式 */
    public static final String PATTERN_IMAGE_TAG = "\\[imgstart\\][^\\]]+\\[imgend\\]";
    private TextView UpBarTitle;
    /**
     * Shows the target module's name in new-note mode and is hidden in both reply modes.
     */
    private TextView tvModuleTips;
    private Spinner spinner;
    private Button btPost;
    private Button buttonFace;
    private Button btCancel;
    private LinearLayout llNoteTitle;
    private EditText editContent;
    private TextView tvCount;
    private TextView tvLimit;
    private EmoScrollLayout mScrollLayout;

    /**
     * GBK byte length of the content, refreshed by setLimitTextView. If encoding fails, the
     * previous value is kept.
     */
    private int tw_length = 0;
    /**
     * The mode setter called from setViewByMode writes it last: 140 for blog replies and 0 for the
     * other modes. This also replaces any module limit that setModuleTips stored just before.
     */
    private int numLimit = 0;
    /**
     * Character count of the reply text prefilled by refreshData. The text watcher subtracts it so
     * the counter shows only what the user added.
     */
    private int initCount = 0;
    /**
     * Tells getContentSpanable which local picture file name to look up. It is set in onCreate
     * before refreshData, which is the first reader.
     */
    private SHOWPICTURETYPEENUM showPicType = SHOWPICTURETYPEENUM.NONE;
    /**
     * One single-entry map per emoticon (key to resource id), rebuilt each time the emoticon panel
     * opens. It is shared by every page's EmotionAdapter.
     */
    private List<Map<String, Integer>> emotionMapList = null;

    private RelativeLayout bottomLayout;

    /**
     * Built in onCreate and passed to the login lookup, the picture helper and every async task.
     */
    private ConfigurationEx configuration = null;
    /**
     * Author of every network call. onCreate finishes the screen when it is null, so later code
     * can rely on it being set.
     */
    private User loginedUser = null;

    /**
     * Picture size used when rendering image tags in prefilled text. NONE means no file lookup, so
     * the placeholder is shown.
     */
    private enum SHOWPICTURETYPEENUM {
        NONE, SMALL, BIG
    };

    /**
     * Stays -1 when the entity is neither a BBSReplyReceiver nor a BBSModuleBo.
     */
    protected int mode = -1;// -1 issue 发帖, -2 reply 回复帖子, -4reply 回复微博

    /**
     * Created in initView. It holds the path of the chosen picture, which onGetAsyncLoadData
     * checks to decide whether to upload.
     */
    protected TakePictureHelper takePictureHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout is set before views are looked up, mode before initView,
        // login before any view work, and showPicType before refreshData.
        super.onCreate(savedInstanceState);

        setContentView(getActivityLayoutResId());

        configuration = new AndroidConfiguration(this);
        mEntity = (Entity) getIntent().getSerializableExtra("contant_data");
        // Must run before initView, because setUpBarTitle at the end of initView switches on mode.
        getMode(mEntity);

        loginedUser = LoginUserManager.getLoginedUser(configuration);
        // Finishing and returning before initView means nothing later in onCreate runs without a
        // logged-in user.
        if (loginedUser == null) {
            finish();
            return;
        }

        initView();
        // Read by getContentSpanable during the refreshData call below, so it has to be assigned
        // first.
        showPicType = getShowPictureType();

        // Fills the fields from the entity, then lays out the widgets for the chosen mode.
        refreshData(mEntity);
    }

    /**
     * A reply to a Blog gives -4, a reply to anything else gives -2, and a module gives -1. Any
     * other entity type leaves mode as it was.
     */
    protected void getMode(Entity entity) {
        if (entity instanceof BBSReplyReceiver) {
            if (((BBSReplyReceiver) entity).getNoteEntity() instanceof Blog) {
                mode = -4;// 回复微博
            } else {
                mode = -2;// 回复帖子
            }
        } else if (entity instanceof BBSModuleBo) {
            mode = -1;// 发表新帖
        }
    }

    protected void setUpBarTitle() {
        // Any mode value other than these three leaves the title as the layout set it.
        switch (mode) {
        case -1: // 发表新帖
            UpBarTitle.setText(R.string.issueforumtitle);
            break;
        case -2: // 回复帖子
            UpBarTitle.setText(R.string.commentforumtitle);
            break;
        case -4: // 回复微博
            UpBarTitle.setText(R.string.blogreplytitle);
            break;
        }
    }

    /**
     * Sets mode by the same rule as getMode, stores the entity in its field and fills the editor
     * or module tips. It then calls setViewByMode, so the widget layout always follows the final
     * mode.
     */
    protected void refreshData(Entity entity) {
        if (entity instanceof BBSReplyReceiver) {
            if (((BBSReplyReceiver) entity).getNoteEntity() instanceof Blog) {
                mode = -4;// 回复微博
            } else {
                mode = -2;// 回复帖子
            }
            mbbsReply = (BBSReplyReceiver) entity;
            String text = mbbsReply.getContent();
            // Empty prefilled text clears the editor and leaves initCount at 0, so the counter
            // starts from zero.
            if (TextUtils.isEmpty(text)) {
                editContent.setText("");
            } else {
                // Recorded before setText so the TextWatcher, which fires on setText, subtracts it
                // right away and shows 0.
                initCount = StringUtils.calculateTextCount(text);
                SpannableStringBuilder spannableStr = getContentSpanable(text);
                editContent.setText(spannableStr);
                // Puts the cursor after the prefilled text so typing continues at the end.
                editContent.setSelection(spannableStr.length());
            }

            if (mbbsReply == null) {
                ContextUtils.showToast(this, R.string.notenofound);
                finish();
            }
        } else if (entity instanceof BBSModuleBo) {
            bbsModuleBo = (BBSModuleBo) entity;
            // Shows the module name and, when the module has a length limit, a toast and the
            // remaining-count label.
            setModuleTips(bbsModuleBo);
        }
        // Called last, after mode and the entity fields are final.
        setViewByMode();
    }

    /**
     * Copies text between matches of PATTERN_IMAGE_TAG unchanged and puts each tag back as a
     * SpannableString of the same characters carrying an ImageSpan. The editor's text still holds
     * the raw tags for getIssueContent, while the user sees a picture. For example,
     * "hi[imgstart]a.jpg;[imgend]!" becomes "hi", the spanned tag, then "!".
     */
    private SpannableStringBuilder getContentSpanable(String content) {
        // 找出可以换成图片的地方
        SpannableStringBuilder sBuilder = new SpannableStringBuilder();
        Pattern pattern = Pattern.compile(PATTERN_IMAGE_TAG);

        Matcher matcher = pattern.matcher(content);
        int end = 0;
        boolean result = matcher.find();
        while (result) {
            String urlTag = matcher.group();

            // Strips both markers and any semicolons. For the tag above this gives "a.jpg", the
            // key for the local file lookup.
            String url = matcher.group().replaceAll("\\[imgstart\\]|\\[imgend\\]|;", "").trim();

            int start = matcher.start();
            // end is 0 only before the first match, because every tag has a non-zero length. So
            // the first segment is copied from the start of the text and later ones from just
            // after the previous tag.
            if (end == 0) {
                sBuilder.append(content.substring(0, start));
            } else {
                sBuilder.append(content.subSequence(end, start));
            }

            // Moves past the tag so the next copy, or the tail after the loop, starts right after
            // it.
            end = start + urlTag.length();

            Bitmap bitmap = null;
            String fileName = null;
            // NONE leaves fileName null, so no file is looked up.
            if (showPicType == SHOWPICTURETYPEENUM.BIG) {
                fileName = PictureUtils.getSrcPictureName(this, url);
            } else if (showPicType == SHOWPICTURETYPEENUM.SMALL) {
                fileName = PictureUtils.getSmallPictureName(this, url);
            }

            if (fileName != null) {
                File f = new File(fileName);
                if (f.exists()) {
                }
            }

            SpannableString spannable = new SpannableString(urlTag);
            if (bitmap != null) {
                ImageSpan span = new ImageSpan(bitmap, ImageSpan.ALIGN_BOTTOM);
                // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the tag out of the
                // image span.
                spannable.setSpan(span, 0, urlTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // use the default placeholder image
                Drawable drawable = getResources().getDrawable(R.drawable.picloaddefault);
                // ImageSpan draws a drawable inside its bounds, so the placeholder gets a fixed 50
                // by 50 pixel box.
                drawable.setBounds(0, 0, 50, 50);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannable.setSpan(span, 0, urlTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sBuilder.append(spannable);

            result = matcher.find();
        }

        // Appends the tail after the last tag. When there are no tags, end is still 0 and the
        // whole content is copied.
        if (end < content.length()) {
            sBuilder.append(content.subSequence(end, content.length()));
        }

        return sBuilder;
    }

    /**
     * A positive getContentLimitLength turns on the limit display. Zero or a negative value hides
     * it. The module name is shown either way.
     */
    private void setModuleTips(BBSModuleBo mbbsModuleBo) {
        if (mbbsModuleBo.getContentLimitLength() > 0) {
            ContextUtils.showToast(this, R.string.composewordcountmessage, mbbsModuleBo.getContentLimitLength());
            tvLimit.setVisibility(View.VISIBLE);
            numLimit = mbbsModuleBo.getContentLimitLength();
            // Writes the remaining count for the current editor text into tvLimit.
            setLimitTextView(numLimit);
        } else {
            tvLimit.setVisibility(View.GONE);
        }
        Log.i(TAG, "mbbsModuleBo.getName()=" + mbbsModuleBo.getName());
        tvModuleTips.setText(mbbsModuleBo.getName());
    }

    /** 根据不同的模式设置不同的界面状态 */
    private void setViewByMode() {
        // Unknown mode values keep the layout from the XML.
        switch (mode) {
        case -1: // 发表新帖
            setIssueNoteMode();
            break;
        case -2: // 回复帖子
            setReplyNoteMode();
            break;
        case -4: // 回复微博
            setReplyBlogMode();
            break;
        }
    }

    /** 回复微博 */
    private void setReplyBlogMode() {
        // Blog replies are text only: the upload, title, module tips, emoticon button and bottom
        // bar are hidden, and a fixed 140 appears as the limit.
        numLimit = 140;
        imageUpload.setVisibility(View.GONE);
        llNoteTitle.setVisibility(View.GONE);
        tvModuleTips.setVisibility(View.GONE);
        buttonFace.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        tvLimit.setVisibility(View.VISIBLE);
        tvLimit.setText(String.valueOf(numLimit));
        editContent.requestFocus();
    }

    /** 发表新帖 */
    private void setIssueNoteMode() {
        // New notes need a title and a module, so the title row, module tips and bottom bar are
        // shown and the title field gets focus.
        numLimit = 0;
        imageUpload.setVisibility(View.VISIBLE);
        llNoteTitle.setVisibility(View.VISIBLE);
        tvModuleTips.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        // Without a module passed in, the module is chosen from the shared adapter.
        if (bbsModuleBo == null && arrayAdapter != null) {
            spinner.setAdapter(arrayAdapter);
            spinner.setVisibility(View.VISIBLE);
        }

        // The emoticon button and limit label stay hidden in this mode.
        buttonFace.setVisibility(View.GONE);
        tvLimit.setVisibility(View.GONE);

        // Focus moves from the content to the title, which issue() checks first.
        editContent.clearFocus();
        editTitle.requestFocus();
    }

    /** 回复帖子 */
    private void setReplyNoteMode() {
        // A forum reply has no title or module choice but may carry a picture, so the upload view
        // and bottom bar stay visible.
        numLimit = 0;
        imageUpload.setVisibility(View.VISIBLE);
        llNoteTitle.setVisibility(View.GONE);
        tvModuleTips.setVisibility(View.GONE);
        buttonFace.setVisibility(View.GONE);
        tvLimit.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);

        editContent.requestFocus();
        editTitle.clearFocus();
    }

    /**
     * Subclasses can supply a different layout, as long as it has the same view ids, because
     * initView looks them all up.
     */
    protected int getActivityLayoutResId() {
        return R.layout.issue;
    }

    protected void initView() {

        // imageUpload has not been looked up yet at this point. setImageView below passes the
        // bound view once findViewById has run.
        takePictureHelper = new TakePictureHelper(this, configuration, imageUpload, 2211);
        buttonFace = (Button) findViewById(R.id.insert_face);

        btCancel = (Button) findViewById(R.id.btcancle);// 取消按钮
        btPost = (Button) findViewById(R.id.bttransmit);// 发表按钮
        UpBarTitle = (TextView) findViewById(R.id.upbartitle);// 主题

        imageUpload = (ImageView) findViewById(R.id.img);// 图片
        editTitle = (EditText) findViewById(R.id.notetitle);// 标题
        llNoteTitle = (LinearLayout) findViewById(R.id.llnotetitle);

        editContent = (EditText) findViewById(R.id.content);// 内容
        tvModuleTips = (TextView) findViewById(R.id.ib_module);// 版块提示语
        spinner = (Spinner) findViewById(R.id.module_spinner);// 版块选择

        tvLimit = (TextView) findViewById(R.id.limit_text);
        tvCount = (TextView) findViewById(R.id.input_count);
        mScrollLayout = (EmoScrollLayout) findViewById(R.id.emotionLayout);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl01);

        imageUpload.setOnClickListener(this);
        // Gives the helper the real ImageView, since at construction imageUpload was not yet
        // bound.
        takePictureHelper.setImageView(imageUpload);
        buttonFace.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btPost.setOnClickListener(this);
        editContent.setOnClickListener(this);
        editTitle.setOnClickListener(this);

        // Updates the character counter after every edit, including the setText calls in
        // refreshData.
        editContent.addTextChangedListener(new TextChanedLintener());

        RelativeLayout upBar = (RelativeLayout) findViewById(R.id.issueupbar);
        RelativeLayout rlcontent = (RelativeLayout) findViewById(R.id.rlcontent);
        TextView titletip = (TextView) findViewById(R.id.titletip);
        // Backgrounds and text colours come from StyleUtils so this screen follows the current
        // style.
        upBar.setBackgroundResource(StyleUtils.getUpbarBackgroundResource(this));

        rlcontent.setBackgroundResource(StyleUtils.getIssueEditTextBgResId(this));

        int appBgResId = StyleUtils.getAppBackgroundColorRes(this);
        imageUpload.setBackgroundResource(appBgResId);
        editTitle.setBackgroundResource(appBgResId);
        llNoteTitle.setBackgroundResource(appBgResId);
        bottomLayout.setBackgroundResource(appBgResId);

        int color = getResources().getColor(StyleUtils.getTextColorRes(this));
        editTitle.setTextColor(color);
        editContent.setTextColor(color);
        tvModuleTips.setTextColor(color);
        tvLimit.setTextColor(color);
        tvCount.setTextColor(color);
        titletip.setTextColor(color);

        // Relies on mode having been set by getMode in onCreate before initView.
        setUpBarTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the emoticon panel whenever the screen comes back, so it is never left open.
        if (mScrollLayout != null && mScrollLayout.getVisibility() == View.VISIBLE) {
            mScrollLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks on the two edit fields reach here but match no case, so they do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.insert_face:
            if (mScrollLayout.getVisibility() == View.VISIBLE) {
                mScrollLayout.setVisibility(View.GONE);
            } else {
                // Hides the soft keyboard before the panel is built, so the two do not both take
                // screen space.
                ContextUtils.hideSoftInput(this, editContent);
                initEmoView();
            }
            break;
        case R.id.img:
            takePictureHelper.takeLocalPicture();
            break;
        case R.id.btcancle: {
            ContextUtils.hideSoftInput(this, editContent);
            close();
            break;
        }
        case R.id.bttransmit: {
            onClickPost();
            break;
        }
        }
    }

    /**
     * Hides the keyboard and emoticon panel, then sends through the path for the current mode. Any
     * other mode value sends nothing.
     */
    private void onClickPost() {
        ContextUtils.hideSoftInput(this, editContent);
        if (mScrollLayout.getVisibility() == View.VISIBLE) {
            mScrollLayout.setVisibility(View.GONE);
        }

        Log.i(TAG, "onClickPost MODE=" + mode);
        switch (mode) {
        case -1: // 发表新帖
            issue();
            break;
        case -2: // 回复帖子
            reply();
            break;
        case -4: // 回复微博
            replyBlog();
            break;
        }

    }

    /** 发表贴子 */
    private boolean issue() {
        // Checks run in order: non-blank title, non-blank content, a module source, then the
        // module's minimum length. The first failure shows a toast and returns false without
        // starting a task.
        String title = editTitle.getText().toString();
        String categoryId;
        if ((title == null) || (title.trim().length() == 0)) {
            ContextUtils.showToast(this, R.string.titlerequest);
            return false;
        }
        String content = editContent.getText().toString();
        if (StringUtils.isBlank(content)) {
            ContextUtils.showToast(this, R.string.contentrequest);
            return false;
        }

        if (bbsModuleBo == null && arrayAdapter == null) {
            ContextUtils.showToast(this, R.string.failedtosubmit);
            return false;
        }

        if (bbsModuleBo != null) {
            // The module limit works as a minimum length in UTF-16 units. With a limit of 10, a
            // 7-character body is refused.
            if (bbsModuleBo.getContentLimitLength() > 0 && content.length() < bbsModuleBo.getContentLimitLength()) {
                ContextUtils.showToast(this, R.string.composewordcountremind,
                        bbsModuleBo.getContentLimitLength());
                return false;
            } else {
                categoryId = bbsModuleBo.getId();
            }
        } else {
            // Assumes every spinner item from arrayAdapter is a BBSModuleBo. The cast fails
            // otherwise.
            BBSModuleBo bbsModule = (BBSModuleBo) spinner.getSelectedItem();
            if (bbsModule.getContentLimitLength() > 0 && content.length() < bbsModule.getContentLimitLength()) {
                ContextUtils.showToast(this, R.string.composewordcountremind,
                        bbsModule.getContentLimitLength());
                return false;
            }
            categoryId = bbsModule.getId();
        }

        // A ComposeObject as task data sends onGetAsyncLoadData and onGetAsyncLoadDataCompleted
        // down the new-note path.
        ComposeObject composeObject = new ComposeObject();
        composeObject.categoryId = categoryId;
        composeObject.title = title;
        composeObject.content = content;
        // 需要修改为对应的可以设置的附加项和去向类别
        composeObject.kind = 0;
        // No sub-item is sent. kind 0 above is passed through to ForumConnector.newNote unchanged.
        composeObject.subItem = null;

        loadDataAsyncTask = new LoadDataAsyncTaskEx(this, configuration, this, composeObject,
                getString(R.string.postingnewnote));
        loadDataAsyncTask.execute();
        return true;
    }

    /** 回复帖子 */
    private boolean reply() {
        // Unlike issue(), TextUtils.isEmpty accepts whitespace-only text, so only a truly empty
        // reply is refused.
        String content = editContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ContextUtils.showToast(this, R.string.replycontentrequest);
            return false;
        }
        // cancel(true) stops any earlier task before a new one replaces the reference, so close()
        // can only reach the newest.
        if (loadDataAsyncTask != null) {
            loadDataAsyncTask.cancel(true);
        }
        // String task data routes onGetAsyncLoadData to the reply branch. That branch uses mode to
        // choose blog or forum.
        loadDataAsyncTask = new LoadDataAsyncTaskEx(this, configuration, this, content,
                getString(R.string.postingnew));
        loadDataAsyncTask.execute();
        return true;
    }

    /** 回复微博 */
    private void replyBlog() {
        // Same flow as reply() but with no result value.
        String content = editContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ContextUtils.showToast(this, R.string.replycontentrequest);
        } else {
            if (loadDataAsyncTask != null) {
                loadDataAsyncTask.cancel(true);
            }
            loadDataAsyncTask = new LoadDataAsyncTaskEx(this, configuration, this, content,
                    getString(R.string.postingnew));
            loadDataAsyncTask.execute();
        }
    }

    /**
     * GBK stores ASCII in one byte and Chinese characters in two, so (bytes + 1) / 2 counts a
     * Chinese character, or two ASCII characters, as one unit, rounding up. With a limit of 140
     * and the text "ab中" (4 bytes), (4 + 1) / 2 = 2, so 138 is shown.
     */
    private void setLimitTextView(int mLimitnum) {
        try {
            tw_length = editContent.getText().toString().getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        {
            tvLimit.setVisibility(View.VISIBLE);
            tvLimit.setText(1 * ((mLimitnum) - ((tw_length + 1) / 2)) + "");
        }
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        ClientRecvObject object = null;
        if (taskdata instanceof String) {
            String replyContent = (String) taskdata;
            if (mbbsReply != null) {
                if (mode == -4) {// reply blog
                    Blog blogEntity = (Blog) mbbsReply.getNoteEntity();

                    // Blog replies send plain text, with no picture upload and no tag rewriting.
                    object = BlogConnector.replyBlog(this, blogEntity.getBlogId(), blogEntity.getPostId(),
                            replyContent, loginedUser);

                } else {// reply note

                    String pictureUrl = null;
                    List<PhotoBo> list = new ArrayList<PhotoBo>();
                    // A picture is uploaded only when one was chosen. A failed upload returns the
                    // upload-failure object, so the reply is not sent.
                    if (takePictureHelper.getPictureFilePath() != null) {
                        PhotoBo photoBo = takePictureHelper.uploadPicture(false);
                        if (photoBo == null) {
                            pictureUrl = null;
                        } else {
                            list.add(photoBo);
                            pictureUrl = photoBo.getSmallUrl();
                        }
                        if (pictureUrl == null) {
                            return FileUploadHelper.clientRecvObjectUploadFileFailed;
                        }
                    }
                    String categoryId;
                    int noteId;

                    // The note entity is either a ForumNotePageList or, in every other case, cast
                    // to ForumNote. Both give the category and note id the reply call needs.
                    if ((mbbsReply.getNoteEntity()) instanceof ForumNotePageList) {
                        ForumNotePageList forumNotePageList = (ForumNotePageList) (mbbsReply.getNoteEntity());
                        categoryId = forumNotePageList.getCategoryId();
                        noteId = forumNotePageList.getNoteId();

                    } else {
                        ForumNote forumNote = (ForumNote) (mbbsReply.getNoteEntity());
                        categoryId = forumNote.getCategoryId();
                        noteId = forumNote.getNoteId();

                    }

                    // getIssueContent turns the image tags into URL lines and adds the uploaded
                    // photo's large URL.
                    object = ForumConnector.replyNote(this, loginedUser, categoryId, noteId,
                            getIssueContent(replyContent, list), null, 0);
                    // When a picture went up and the reply succeeded, the small URL is sent to
                    // onAsyncLoadUpdateDataProcess so the tag shows in the editor.
                    if (!TextUtils.isEmpty(pictureUrl) && object.isSuccess()) {
                        loadAsyncTask.publishProcessData(pictureUrl);
                    }
                }
            }
        } else if (taskdata instanceof ComposeObject) {
            ComposeObject composeObject = (ComposeObject) taskdata;
            // 上传照片
            List<PhotoBo> list = new ArrayList<PhotoBo>();
            // Unlike the reply path, a failed upload here does not stop the post: the note goes
            // out without a photo.
            if (takePictureHelper.getPictureFilePath() != null) {
                PhotoBo photoBo = takePictureHelper.uploadPicture(false);
                if (photoBo != null) {
                    list.add(photoBo);
                    photoBo.getSmallUrl();
                }
            }

            // The subItem and kind fields of the ComposeObject are passed through as issue() set
            // them.
            object = ForumConnector.newNote(this, loginedUser, composeObject.categoryId, composeObject.subItem,
                    composeObject.title, getIssueContent(composeObject.content, list), null, 0,
                    composeObject.kind, "");
        }

        return object;
    }

    /**
     * replace the image tags in the text with their urls and append the uploaded photos
     * 
     * @param text
     * @param photoList
     * @return
     */
    protected String getIssueContent(String text, List<PhotoBo> photoList) {
        // Each image tag becomes a URL between carriage returns, with a newline before it unless
        // nothing has been written yet. For "hi[imgstart]a.jpg;[imgend]x", the inner text "a.jpg;"
        // splits on ";" into ["a.jpg"], giving "hi\n\ra.jpg\r" and then "x".
        StringBuilder issueContent = new StringBuilder();
        int pos = 0;
        int prefixlen = "[imgstart]".length();
        int posfixLen = "[imgend]".length();
        while (true) {
            // With no more opening markers, the rest of the text is copied as-is and the loop
            // ends.
            int picstart = text.indexOf("[imgstart]", pos);
            String imgName = null;
            if (picstart < 0) {
                // add last string to issue content
                imgName = text.substring(pos);
                issueContent.append(imgName);
                break;
            }
            imgName = text.substring(pos, picstart);
            issueContent.append(imgName);
            pos = picstart + prefixlen;
            picstart = text.indexOf("[imgend]", pos);
            // An opening marker with no closing one copies the remaining text without the opening
            // marker.
            if (picstart < 0) {
                imgName = text.substring(pos);
                issueContent.append(imgName);
                break;
            }
            imgName = text.substring(pos, picstart);
            // Removes markers, "[img:" and "]", then splits on ";". It uses the third field if
            // there are three or more, else the second if there are two, else the first. So
            // "[img:a;b;c]" inside a tag yields c.
            String[] array = imgName.replaceAll("\\[imgstart\\]|\\[imgend\\]|\\[img:|\\]", "").trim()
                    .split(";");
            String url = null;
            if (array.length > 2) {
                url = array[2];
            } else if (array.length > 1) {
                url = array[1];
            } else {
                url = array[0];
            }
            if (issueContent.length() > 0) {
                issueContent.append("\n");
            }
            issueContent.append("\r" + url + "\r");
            // Resumes the search just after the closing marker.
            pos = picstart + posfixLen;
        }

        // Each uploaded photo adds its large URL on its own line in the same carriage-return form
        // as the rewritten tags.
        if (photoList != null && photoList.size() > 0) {
            for (PhotoBo photoBo : photoList) {
                if (issueContent.length() > 0) {
                    issueContent.append("\n");
                }
                issueContent.append("\r" + photoBo.getLargeUrl() + "\r");
            }
        }

        return issueContent.toString();
    }

    @Override
    public void onAsyncLoadUpdateDataProcess(Object taskdata, Object... values) {
        // Acts only for forum replies. values[0] is the small URL that onGetAsyncLoadData
        // published after a successful reply.
        if (taskdata instanceof String && mode == -2) {
            String picUrl = (String) (values[0]);
            // dealWithReplyNoteClientObject reads editContent for the result, so a tag appended
            // before completion is returned to the caller too.
            editContent.append("\r\n[imgstart]" + picUrl + ";[imgend]");
        }

    }

    @Override
    public void onGetAsyncLoadDataCompleted(Object componentName, Object object) {
        // A null result counts as failure and goes to showRemoteError. On success, the server's
        // message is preferred over the default toast.
        if (componentName instanceof ComposeObject) {
            ClientRecvObject clientObject = (ClientRecvObject) object;
            if (clientObject != null && clientObject.isSuccess()) {
                close();
                if (clientObject.getMessage() != null && !TextUtils.isEmpty(clientObject.getMessage())) {
                    ContextUtils.showToast(this, clientObject.getMessage());
                } else {
                    ContextUtils.showToast(this, R.string.issuesuccess);
                }
            } else {
                showRemoteError(clientObject);
            }
        } else if (componentName instanceof String) {
            // Both blog and forum replies use String task data, so both finish here.
            dealWithReplyNoteClientObject(object);
        }
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object componentName) {
    }

    /**
     * On success, the editor text is returned to the caller under "forum_reply_note" with
     * RESULT_OK.
     */
    protected void dealWithReplyNoteClientObject(Object object) {
        ClientRecvObject clientObject = (ClientRecvObject) object;
        final String replyContent = editContent.getText().toString();
        if (clientObject != null && clientObject.isSuccess()) {
            // The result is set before close() calls finish, because Android delivers only a
            // result that exists when the activity finishes.
            setResult(RESULT_OK, new Intent().putExtra("forum_reply_note", replyContent));
            close();
            if (clientObject.getMessage() != null && !TextUtils.isEmpty(clientObject.getMessage())) {
                ContextUtils.showToast(this, clientObject.getMessage());
            } else {
                ContextUtils.showToast(this, R.string.replysuccess);
            }

        } else {
            showRemoteError(clientObject);
        }

    }

    /**
     * Clears the picture, cancels any pending task so its callbacks do no more work, then
     * finishes.
     */
    protected void close() {
        imageUpload.setImageBitmap(null);
        if (loadDataAsyncTask != null) {
            loadDataAsyncTask.cancel(true);
        }

        finish();
    }

    protected void showRemoteError(final ClientRecvObject clientObject) {
        // Runs the message directly on the main thread, and otherwise posts it with runOnUiThread,
        // since it touches the UI.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ClientMessageUtils.showErrorMessage(this, clientObject);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClientMessageUtils.showErrorMessage(IssueActivity.this, clientObject);
                }
            });
        }
    }

    private class TextChanedLintener implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current count minus the prefilled count. Deleting prefilled text makes it
            // negative.
            tvCount.setText(String.valueOf(StringUtils.calculateTextCount(s) - initCount));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Task data for a new note. Its type is also how the task callbacks recognise the new-note
     * path.
     */
    private class ComposeObject {
        private String categoryId;
        private String title;
        private String content;
        private String subItem;
        private int kind;
    }

    private void initEmoView() {

        // Flattens the configured emoticon map into single-entry maps, so each grid cell is one
        // key and resource pair.
        Map<String, Integer> emotionList = EmotionUtils.getConfigEmotionMap(this);

        emotionMapList = new ArrayList<Map<String, Integer>>();
        for (String key : emotionList.keySet()) {
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put(key, Integer.valueOf(emotionList.get(key)));
            emotionMapList.add(map);
        }

        // EMO_PAGE_SIZE is a float, so the division keeps its fraction and ceil rounds up. For
        // example, 50 emoticons give 50 / 24 = 2.08, so 3 pages. With no emoticons, no page is
        // added.
        int PageCount = (int) Math.ceil(emotionMapList.size() / EMO_PAGE_SIZE);
        // Old pages are removed first, because the panel is rebuilt on every open.
        mScrollLayout.removeAllViews();
        for (int p = 0; p < PageCount; p++) {
            GridView emotionGrid = new GridView(this);
            emotionGrid.setVerticalSpacing(20);
            // Each page gets the full list plus its page index p. The grid has six columns.
            emotionGrid.setAdapter(new EmotionAdapter(this, emotionMapList, p));
            emotionGrid.setNumColumns(6);
            emotionGrid.setOnItemClickListener(itemClickListener);
            mScrollLayout.addView(emotionGrid);
        }
        mScrollLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled. A canceled picker or contact pick changes nothing.
        if (resultCode == RESULT_OK) {
            if (REQUESTCODE_SELECT_CONTACT == requestCode) {
                if (data != null) {
                    String atName = data.getStringExtra("contant_username");
                    addAtUserToContent(atName);
                }
            } else {
                // Any request code other than the contact one goes to the picture helper, which
                // records the chosen file.
                takePictureHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Inserts the @ prefix, the name and a space at the cursor. When the cursor is missing (-1) or
     * at the end, the text is appended instead.
     */
    private void addAtUserToContent(String atName) {
        int curpos = editContent.getSelectionStart();
        Editable edit = editContent.getEditableText();
        String at = getString(R.string.at) + atName + " ";
        if (curpos >= 0 && curpos < edit.length()) {
            edit.insert(curpos, at);
        } else {
            edit.append(at);
        }
    }

    /**
     * Emoticon grids are made in code without an id, so their clicks report View.NO_ID and are
     * handled. Clicks from views with an id are ignored.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int curpos = editContent.getSelectionStart();
            Editable edit = editContent.getEditableText();
            Map<String, Integer> map = null;
            switch (parent.getId()) {
            case View.NO_ID:
                map = (Map<String, Integer>) parent.getItemAtPosition(position);
                String key = "";
                // Each map holds one entry, so this loop picks up that one key, the text inserted
                // for the emoticon.
                for (String tmp : map.keySet()) {
                    key = tmp;
                }

                // Same rule as addAtUserToContent: insert inside the text, append when the cursor
                // is at the end or missing.
                if (curpos >= 0 && curpos < edit.length()) {
                    edit.insert(curpos, key);
                } else {
                    edit.append(key);
                }
                break;
            default:
                break;
            }
        }
    };

    /** 获取图片显示模式 */
    private SHOWPICTURETYPEENUM getShowPictureType() {
        // NONE stays NONE. AUTO gives BIG when getConnectionType returns 2 and SMALL otherwise.
        // BIG and SMALL are returned as chosen, and any other value falls back to NONE.
        UserConfiguration lUserConfiguration = UserConfigurationUtils.getConfig(this);
        SHOWPICTURETYPEENUM showpicturetypeenum = SHOWPICTURETYPEENUM.NONE;
        ViewPictureModeEnum viewPicMode = lUserConfiguration.getViewPicMode();
        if (viewPicMode == ViewPictureModeEnum.NONE) {
            showpicturetypeenum = SHOWPICTURETYPEENUM.NONE;
        } else {
            if (ContextUtils.getConnectionType(this) == 2) {
                if (viewPicMode == ViewPictureModeEnum.AUTO) {
                    return SHOWPICTURETYPEENUM.BIG;
                }
            } else {
                if (viewPicMode == ViewPictureModeEnum.AUTO) {
                    return SHOWPICTURETYPEENUM.SMALL;
                }
            }

            if (viewPicMode == ViewPictureModeEnum.BIG) {
                return SHOWPICTURETYPEENUM.BIG;
            } else if (viewPicMode == ViewPictureModeEnum.SMALL) {
                return SHOWPICTURETYPEENUM.SMALL;
            }
        }

        return showpicturetypeenum;
    }

    @Override
    protected String getPageName() {
        // Uses the runtime class, so a subclass reports its own name.
        return getClass().getName();
    }
}
