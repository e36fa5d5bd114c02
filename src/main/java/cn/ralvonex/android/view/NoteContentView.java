/*
 * Builds one entry of a note thread list: author with an owner badge, step number, time, main
 * content, an optional quoted origin block, up to three comment previews and a more menu. The
 * constructor inflates the layout once and keeps every child in final fields. fillData,
 * fillOriginData and fillComment then bind a NoteContent each time the entry is shown, choosing
 * night or day colors from the user configuration. Clickable views carry the NoteContent as their
 * tag for a shared listener, and the fill methods return the text view or group the caller handles
 * next.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.RalvonexUserConfiguration;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.NoteComment;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.note.view.NoteEditText;
import cn.ralvonex.note.view.NoteLayoutView;
import cn.ralvonex.util.DateUtils;
import cn.ralvonex.util.TimeUtil;

import java.util.Date;

public final class NoteContentView extends LinearLayout {
    private final LinearLayout itemtitle;
    private final TextView step;
    private final TextView name;
    private final TextView time;
    /**
     * Main text of the entry; fillData styles it and hands it back, while the text itself is set
     * through setContent.
     */
    private final NoteEditText content;
    /**
     * Quoted origin text, shown inside mOriginLayout only when the entry has origin content.
     */
    private final NoteEditText content_origin;
    private final TextView writerInfo;
    private final View mCommentGroupView;
    /**
     * Row holding the comment count; fillComment makes it INVISIBLE rather than GONE, so it keeps
     * its space when there are no comments.
     */
    private final View mCommentsInfoLayer;
    private final View mLayoutComment;
    private final TextView mTextCommentNum;
    private final TextView mTextCommentInfo;
    /**
     * Three preview rows, each paired with the time label of the same number; fillComment fills
     * them from the first three comments.
     */
    private final TextView mTextComment1;
    private final TextView mTextComment2;
    private final TextView mTextComment3;
    private final TextView mTextComment_Time1;
    private final TextView mTextComment_Time2;
    private final TextView mTextComment_Time3;
    private final View mOriginLayout;
    private final Context mContext;
    private final View mCommentDivider;
    private final ImageButton moreMenu;
    /**
     * Extra content area looked up from noteitem_layout_ex; it is only exposed through
     * getExtraViewGrop.
     */
    private final NoteLayoutView mContentViewGroupEx;

    /**
     * Inflates notecontent_item with this view as parent and resolves each child once; because the
     * fields are final, an instance stays bound to this layout and is refilled for each entry.
     */
    public NoteContentView(Context context) {
        super(context);
        LayoutInflater minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        minflater.inflate(R.layout.notecontent_item, this);
        mContext = context;
        itemtitle = (LinearLayout) findViewById(R.id.noteitem_top);
        step = (TextView) findViewById(R.id.noteitem_step);
        name = (TextView) findViewById(R.id.noteitem_author);
        writerInfo = (TextView) findViewById(R.id.writerinfo);
        time = (TextView) findViewById(R.id.noteitem_time);
        mOriginLayout = findViewById(R.id.noteitem_layout_origin);
        mContentViewGroupEx = (NoteLayoutView) findViewById(R.id.noteitem_layout_ex);
        content = (NoteEditText) findViewById(R.id.noteitem_content);
        content_origin = (NoteEditText) findViewById(R.id.noteitem_content_origin);
        mCommentGroupView = findViewById(R.id.comment);
        mCommentsInfoLayer = findViewById(R.id.llCommentsInfoLayer);

        mCommentDivider = findViewById(R.id.comment_divider);
        mLayoutComment = findViewById(R.id.comment_layout);

        mTextCommentNum = (TextView) findViewById(R.id.tvcommentcount);
        mTextCommentInfo = (TextView) findViewById(R.id.comment_info);
        mTextComment1 = (TextView) findViewById(R.id.comment1);
        mTextComment2 = (TextView) findViewById(R.id.comment2);
        mTextComment3 = (TextView) findViewById(R.id.comment3);
        mTextComment_Time1 = (TextView) findViewById(R.id.comment1_time);
        mTextComment_Time2 = (TextView) findViewById(R.id.comment2_time);
        mTextComment_Time3 = (TextView) findViewById(R.id.comment3_time);
        moreMenu = (ImageButton) findViewById(R.id.noteitem_more_menu);
    }

    /**
     * @return the extraviewgrop
     */
    public NoteLayoutView getExtraViewGrop() {
        return mContentViewGroupEx;
    }

    /**
     * Sets the displayed main text; fillData does not touch the text, so both calls are needed to
     * show an entry.
     */
    public void setContent(String content1) {
        this.content.setText(content1);
    }

    /**
     * 在提供的视图中填充列表项数据
     * 
     * @param item 帖子内容实体
     * @param writer 楼主用户名
     * @param listener 列表项点击事件监听器
     * @param searchOnTouchListener 内容触摸监听
     */
    public NoteEditText fillData(NoteContent item, String writer, OnClickListener listener,
            OnTouchListener searchOnTouchListener) {
        // The configuration is read on every call, so a switch to night mode applies the next time
        // the entry is filled.
        RalvonexUserConfiguration userConfig = ((RalvonexUserConfiguration) UserConfigurationUtils
                .getConfig(mContext));
        name.setOnClickListener(listener);
        mCommentGroupView.setOnClickListener(listener);
        content.setOnTouchListener(searchOnTouchListener);
        setBackgroundResource(StyleUtils.getListItemBgRes(mContext));
        itemtitle.setVisibility(View.VISIBLE);
        itemtitle.setBackgroundResource(StyleUtils.getListItemBgRes(mContext));
        content.setVisibility(View.VISIBLE);
        // Compares the author with the thread starter's name; getAuthor must not return null,
        // while a null writer just yields false.
        boolean isOwner = item.getAuthor().equals(writer);
        writerInfo.setText(R.string.noteautherowner);
        writerInfo.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        name.setText(item.getAuthor());
        if (userConfig.isNightMode()) {
            if (isOwner) {
                name.setTextColor(mContext.getResources().getColor(R.color.noteitem_owner_night));
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.noteitem_step_night));
            }
            writerInfo.setTextColor(mContext.getResources().getColor(R.color.noteitem_owner_night));
        } else {
            if (isOwner) {
                name.setTextColor(mContext.getResources().getColor(R.color.noteitem_owner));
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.noteitem_step));
            }
            writerInfo.setTextColor(mContext.getResources().getColor(R.color.noteitem_owner));
        }
        // 0 hides the step label, and a positive number is formatted with notestepformat, so 12
        // fills that format with 12. A negative number shows an empty label that still takes
        // space.
        int stepNumber = item.getStepNumber();
        if (stepNumber == 0) {
            step.setVisibility(View.GONE);
        } else if (stepNumber > 0) {
            step.setText(mContext.getString(R.string.notestepformat, stepNumber));
            step.setVisibility(View.VISIBLE);
        } else {
            step.setVisibility(View.VISIBLE);
            step.setText("");
        }
        if (userConfig.isNightMode()) {
            step.setTextColor(mContext.getResources().getColor(R.color.noteitem_step_night));
        } else {
            step.setTextColor(mContext.getResources().getColor(R.color.noteitem_step));
        }
        Date ts = item.getTime();
        // A missing time shows a dash instead of a formatted date.
        time.setText(ts == null ? "-" : DateUtils.getCustomizedDateString(ts));
        if (userConfig.isNightMode()) {
            time.setTextColor(mContext.getResources().getColor(R.color.noteitem_step_night));
        } else {
            time.setTextColor(mContext.getResources().getColor(R.color.noteitem_step));
        }
        // The item is the tag on the name, the comment group and the more menu, so the shared
        // click listener can read which entry was tapped; the content tag instead holds whether
        // the entry has a picture.
        mCommentGroupView.setTag(item);
        name.setTag(item);
        content.setTag(item.hasPicture());
        if (userConfig.isNightMode()) {
            content.setTextColor(mContext.getResources().getColor(
                    R.color.noteitem_content_text_night));
        } else {
            content.setTextColor(mContext.getResources()
                    .getColor(R.color.noteitem_content_text));
        }
        content.setBackgroundResource(StyleUtils.getListItemBgRes(mContext));
        moreMenu.setOnClickListener(listener);
        moreMenu.setTag(item);
        // Returned so the caller can fill and further handle the content text.
        return content;
    }

    /**
     * @return the origin layout
     */
    public View getOriginLayout() {
        return mOriginLayout;
    }

    /**
     * Swaps the more-menu icon: reply when the entry mentions or comments on the user, comment
     * otherwise.
     */
    public void showAsCommentOrReply(boolean hasAtMeOrCommentMe) {
        if (moreMenu != null) {
            if (hasAtMeOrCommentMe) {
                moreMenu.setImageResource(R.drawable.btn_note_item_reply);
            } else {
                moreMenu.setImageResource(R.drawable.btn_note_item_comment);
            }
        }
    }

    /**
     * 填充原创内容
     * 
     * @param noteContent
     * @param searchOnTouchListener
     */
    public NoteEditText fillOriginData(NoteContent noteContent, OnTouchListener searchOnTouchListener) {
        // Returns the origin edit text when the entry quotes origin content, and null with the
        // whole origin block hidden when that content is empty.
        content_origin.setOnTouchListener(searchOnTouchListener);
        NoteEditText result = null;
        String content_origin1 = noteContent.getOriginContent();
        if (TextUtils.isEmpty(content_origin1)) {
            mOriginLayout.setVisibility(View.GONE);
        } else {
            mOriginLayout.setVisibility(View.VISIBLE);
            // The origin text is stored as the tag; this method does not set it as displayed text.
            content_origin.setTag(content_origin1);
            // The same quote background goes on the text and its container, so both show as one
            // block.
            int quoteBgColor = mContext.getResources()
                    .getColor(StyleUtils.getQuoteBgColor(mContext));
            content_origin.setBackgroundColor(quoteBgColor);
            mOriginLayout.setBackgroundColor(quoteBgColor);
            result = content_origin;
        }
        return result;
    }

    /**
     * 填充评论信息
     * 
     * @param title 列表项类型
     * @param item 帖子内容实体
     */
    public View fillComment(String title, NoteContent item, boolean isAtMeAndCommentMeNote) {
        // Reset first: the count row is made invisible and the divider hidden, and only a
        // non-empty comment list turns them back on.
        mCommentsInfoLayer.setVisibility(View.INVISIBLE);
        mCommentDivider.setVisibility(View.GONE);
        mCommentDivider.setBackgroundResource(StyleUtils.getListDivRes(mContext));
        View result = null;
        // No comments are shown for notes that mention or comment on the user, or when the title
        // equals the fixed literal compared here; only this case returns null.
        if (isAtMeAndCommentMeNote || "主版".equals(title)) {
            mCommentGroupView.setVisibility(View.GONE);
        } else {
            mCommentGroupView.setVisibility(View.VISIBLE);
            mTextCommentInfo.setText(R.string.comment_more);
            mTextCommentInfo.setTextColor(getResources().getColor(R.color.twitter_text_orange));
            // With no comments, every row and the info label are hidden and finally the whole
            // group too, yet the group is still returned below.
            if (item.getCommentList() == null || item.getCommentList().size() == 0) {
                mTextComment1.setVisibility(View.GONE);
                mTextComment2.setVisibility(View.GONE);
                mTextComment3.setVisibility(View.GONE);

                mTextComment_Time1.setVisibility(View.GONE);
                mTextComment_Time2.setVisibility(View.GONE);
                mTextComment_Time3.setVisibility(View.GONE);

                mLayoutComment.setVisibility(View.GONE);
                mTextCommentInfo.setText(R.string.comment_no);
                mTextCommentInfo.setTextColor(getResources().getColor(R.color.font_secondarycolor));
                mTextCommentInfo.setVisibility(View.GONE);
                mCommentGroupView.setVisibility(View.GONE);
            } else {
                RalvonexUserConfiguration userConfig = ((RalvonexUserConfiguration) UserConfigurationUtils
                        .getConfig(mContext));

                int contentColor = mContext.getResources()
                        .getColor(R.color.noteitem_step);
                int timeColor = contentColor;
                // Time labels get the night or day step color; the colors of the comment text come
                // from setSpannedText.
                if (userConfig.isNightMode()) {
                    timeColor = mContext.getResources().getColor(
                            R.color.noteitem_step_night);
                } else {
                    timeColor = mContext.getResources()
                            .getColor(R.color.noteitem_step);
                }
                mTextComment_Time1.setTextColor(timeColor);
                mTextComment_Time2.setTextColor(timeColor);
                mTextComment_Time3.setTextColor(timeColor);
                mCommentsInfoLayer.setVisibility(View.VISIBLE);
                mLayoutComment.setVisibility(View.VISIBLE);
                mCommentDivider.setVisibility(View.VISIBLE);
                // Example: 5 comments show the count 5, the more link because 5 > 3, and rows from
                // comments 0, 1 and 2; 2 comments show two rows and hide row 3 and the more link.
                mTextCommentNum.setText(String.valueOf(item.getCommentList().size()));
                mTextCommentInfo.setText(R.string.comment_more);
                mTextCommentInfo.setTextColor(getResources().getColor(R.color.twitter_text_orange));
                mTextCommentInfo.setVisibility(item.getCommentList().size() > 3 ? View.VISIBLE
                        : View.GONE);

                NoteComment commentBo;
                mTextComment1.setVisibility(View.VISIBLE);
                mTextComment_Time1.setVisibility(View.VISIBLE);
                // The list is non-empty here, so index 0 exists; entries are cast to NoteComment.
                commentBo = (NoteComment) item.getCommentList().get(0);
                setSpannedText(mContext, commentBo, mTextComment1, mTextComment_Time1);

                if (item.getCommentList().size() > 1) {
                    mTextComment2.setVisibility(View.VISIBLE);
                    mTextComment_Time2.setVisibility(View.VISIBLE);
                    commentBo = (NoteComment) item.getCommentList().get(1);
                    setSpannedText(mContext, commentBo, mTextComment2, mTextComment_Time2);
                } else {
                    mTextComment2.setVisibility(View.GONE);
                    mTextComment_Time2.setVisibility(View.GONE);
                }

                if (item.getCommentList().size() > 2) {
                    mTextComment3.setVisibility(View.VISIBLE);
                    mTextComment_Time3.setVisibility(View.VISIBLE);
                    commentBo = (NoteComment) item.getCommentList().get(2);
                    setSpannedText(mContext, commentBo, mTextComment3, mTextComment_Time3);
                } else {
                    mTextComment3.setVisibility(View.GONE);
                    mTextComment_Time3.setVisibility(View.GONE);
                }
            }
            result = mCommentGroupView;
        }
        return result;
    }

    /**
     * Writes the author name plus a colon and the comment text into tv, coloring only the name
     * prefix, and writes a relative time into tv_time in the theme's secondary color.
     */
    private static void setSpannedText(Context context, NoteComment commentBo, TextView tv,
            TextView tv_time) {
        String commentUserName = commentBo.getAuthorName() + ":";
        String commentContent = commentBo.getContent();
        String value = commentUserName + commentContent;
        SpannableString ss = new SpannableString(value);
        ForegroundColorSpan sS = new ForegroundColorSpan(context.getResources().getColor(
                R.color.username));
        // The span covers just the prefix: author abc gives abc: of length 4, so characters 0 to 3
        // are colored.
        ss.setSpan(sS, 0, commentUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        String time = TimeUtil.getTimeDesc(context, commentBo.getCommentTime());
        SpannableString timeSp = new SpannableString(time);
        ForegroundColorSpan sS1 = new ForegroundColorSpan(context.getResources().getColor(
                StyleUtils.getSecondaryColorRes(context)));
        timeSp.setSpan(sS1, 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_time.setText(timeSp);

    }

    /**
     * Replaces only the shown author; the colors, the owner badge and the tag set by fillData stay
     * unchanged.
     */
    public void updateUserName(String userName) {
        name.setText(userName);

    }

    /**
     * Null-checked like showAsCommentOrReply; GONE also frees the menu's space.
     */
    public void hideMoreMenu() {
        if (moreMenu != null) {
            moreMenu.setVisibility(View.GONE);
        }
    }
}
