/*
 * Binds note entries to list rows for a note thread that is opened either from a Blog or from a
 * ForumNotePageList page. Each constructor sets one of these two sources and leaves the other
 * null, and later branches choose their behaviour by which one is set. getView uses a placeholder
 * layout for NoteContentNull entries and for positions past the list, and a NoteContentView for
 * real content. For content it chooses plain text, inline image text or a separate image layout
 * from the multi-image mode, the fast mode and whether the content has pictures. Touches, clicks
 * and image taps from the rows come back to this adapter and go on to the OnNoteOptionListener,
 * while the font size is cached from the user configuration and refreshed on every
 * notifyDataSetChanged.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.DeviceUtils;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.NoteContentView;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentNull;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.note.NoteContentListAdapterBase;
import cn.ralvonex.note.NoteImageSpanHelper;
import cn.ralvonex.note.OnNoteOptionListener;
import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.note.view.NoteEditText;
import cn.ralvonex.note.view.NoteLayoutView;
import cn.ralvonex.note.view.NoteListView;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ContextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Inherits setContentText, setContentImageText and the image span hooks from the base adapter, and
 * is itself the click listener handed to each row through fillData.
 */
public class NoteContentListAdapter extends NoteContentListAdapterBase implements View.OnClickListener {
    private static final String        TAG                    = "NoteContentListAdapter";

    /**
     * The row types reported to ListView must stay below VIEW_TYPE_COUNT so that recycled views
     * are only handed back to rows of the same type.
     */
    private static final int           VIEW_TYPE_CONTENT      = 0;

    private static final int           VIEW_TYPE_NULL         = 1;

    private static final int           VIEW_TYPE_COUNT        = 2;

    /**
     * Exactly one of mBlogEntity and mForumNotePageList is non-null, because each constructor
     * dereferences its own source and sets the other to null.
     */
    private final Blog                 mBlogEntity;

    private final ForumNotePageList    mForumNotePageList;

    private final User                 mLoginUser;

    /** 快速模式，无图 */
    private final boolean              mIsFastMode;

    private final Context              mContext;

    private final NoteListView         mNoteListView;

    private final List<Entity>         entitys;

    private final OnNoteOptionListener mOptionListener;

    /**
     * Read once from DeviceUtils at construction. When true, content with pictures goes through
     * the separate image layout instead of inline image spans.
     */
    private final boolean              mIsMutilImageMode;

    private final UserConfiguration    mUserConfiguration;

    /**
     * A cached copy of the configured font size in sp, refreshed only by uploadConfigSetting.
     */
    private int                        fontSize;

    /**
     * Maps author ids to replacement display names. It stays null until setUserTrueNameList is
     * called, and while null the names are left as the row view filled them.
     */
    private SparseArray<String>        userTrueNamelist;

    public NoteContentListAdapter(Context context, Configuration configuration, Blog blogEntity,
            NoteListView noteListView, List<Entity> entitys, OnNoteOptionListener optionListener) {
        // The base class is keyed by the blog id as text together with the post id.
        super(context, String.valueOf(blogEntity.getBlogId()), blogEntity.getPostId());
        mContext = context;
        mBlogEntity = blogEntity;
        mForumNotePageList = null;
        mLoginUser = LoginUserManager.getLoginedUser(configuration);
        mIsFastMode = false;
        mNoteListView = noteListView;
        this.entitys = entitys;
        mOptionListener = optionListener;
        mUserConfiguration = UserConfigurationUtils.getConfig(mContext);
        mIsMutilImageMode = DeviceUtils.isNoteAlterMode();
        uploadConfigSetting();
    }

    public NoteContentListAdapter(Context context, Configuration configuration,
            ForumNotePageList forumNotePageList, NoteListView noteListView,
            List<Entity> entitys, OnNoteOptionListener optionListener, boolean isFastMode) {
        // Forum pages key the base class by category id and note id, and fast mode can only be
        // turned on through this constructor.
        super(context, forumNotePageList.getCategoryId(), forumNotePageList.getNoteId());
        mContext = context;
        mBlogEntity = null;
        mForumNotePageList = forumNotePageList;
        mLoginUser = LoginUserManager.getLoginedUser(configuration);
        mIsFastMode = isFastMode;
        mNoteListView = noteListView;
        this.entitys = entitys;
        mOptionListener = optionListener;
        mUserConfiguration = UserConfigurationUtils.getConfig(mContext);
        mIsMutilImageMode = DeviceUtils.isNoteAlterMode();
        uploadConfigSetting();
    }

    @Override
    protected NoteImageSpanHelper onCreateNoteImageSpanHelper(Context context, ImageLoader imageLoader, String categoryId,
            int noteId) {
        // The side padding dimension is doubled for both size arguments, so a padding of 8px gives
        // 16 and 16.
        int demins = (int) context.getResources().getDimension(R.dimen.noteitem_side_padding);
        return new NoteImageSpanHelper(context, imageLoader, categoryId, noteId, demins * 2, demins * 2);
    }

    /**
     * Passed to fillOriginData and fillData for every row. Returning false never consumes the
     * event, so normal text handling still runs.
     */
    private final View.OnTouchListener onContentTouchListener = new View.OnTouchListener() {
                                                             @Override
                                                             public boolean onTouch(View v, MotionEvent event) {
                                                                 // Acts only on ACTION_UP at most 300 ms after the
                                                                 // press, so long presses are ignored.
                                                                 if (event.getAction() != MotionEvent.ACTION_DOWN
                                                                         && event.getAction() == MotionEvent.ACTION_UP
                                                                         && event.getEventTime()
                                                                                 - event.getDownTime() <= 300) {
                                                                     // If the content text view handles the tap itself,
                                                                     // nothing more happens; the view's tag is cast to
                                                                     // Boolean and passed along.
                                                                     if (v instanceof TextView
                                                                             && v.getId() == R.id.noteitem_content
                                                                             && onClickContentView((TextView) v,
                                                                                     (Boolean) v.getTag(), event)) {

                                                                     } else if (mUserConfiguration.isClickScroll()) {
                                                                         // With click-scroll on, a tap in the lower half of
                                                                         // the screen pages down and a tap in the upper half
                                                                         // pages up, measured by raw screen Y. On a
                                                                         // 1920px-tall screen yMid is 960, so a tap at 1200
                                                                         // pages down and a tap at exactly 960 does nothing.
                                                                         int yClick = (int) event.getRawY();

                                                                         DisplayMetrics dm = mContext.getResources()
                                                                                 .getDisplayMetrics();
                                                                         int yMid = dm.heightPixels / 2;

                                                                         // 滚动
                                                                         if (yClick > yMid) {
                                                                             mNoteListView.scrollPageDown();
                                                                         } else if (yClick < yMid) {
                                                                             mNoteListView.scrollPageUp();
                                                                         }
                                                                     }
                                                                 }
                                                                 return false;
                                                             }
                                                         };

    public void setUserTrueNameList(SparseArray<String> userTrueNamelist) {
        this.userTrueNamelist = userTrueNamelist;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return entitys == null ? 0 : entitys.size();
    }

    @Override
    public Object getItem(int position) {
        return entitys == null ? null : entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to the null type, so positions at or past the list end get the placeholder
        // type, matching what getView builds for them.
        int viewType = VIEW_TYPE_NULL;
        if (position < entitys.size()) {
            Entity entity = entitys.get(position);
            if (!(entity instanceof NoteContentNull)) {
                viewType = VIEW_TYPE_CONTENT;
            }
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (position < entitys.size()) {
            Entity entity = entitys.get(position);
            if (entity instanceof NoteContentNull) {
                // A recycled view is reused only when its id marks it as the placeholder layout;
                // the id is stamped after inflation so this check works on later binds.
                if (view == null || (view.getId() != R.layout.notecontent_item_null)) {
                    view = View.inflate(mContext, R.layout.notecontent_item_null, null);
                }
                view.setId(R.layout.notecontent_item_null);

                TextView contentnull = (TextView) view.findViewById(R.id.noteitem_null);
                contentnull.setVisibility(View.VISIBLE);

                // The reminder text depends on whether the base reports owner-only viewing.
                if (this.isOwnerOnly()) {
                    contentnull.setText(R.string.notecontentnullownerremind);
                } else {
                    contentnull.setText(R.string.notecontentnullremind);
                }
                // Colors are applied again on every bind so a theme change reaches recycled rows.
                contentnull.setTextColor(mContext.getResources().getColor(StyleUtils.getMainColorRes(mContext)));
                contentnull.setBackgroundResource(StyleUtils.getListItemBgRes(mContext));

            } else {
                NoteContentView noteContentView = null;
                // Treating a non-null convertView as a NoteContentView relies on ListView passing
                // back only views of the same item type.
                if (view == null) {
                    noteContentView = new NoteContentView(mContext);
                    view = noteContentView;
                } else {
                    noteContentView = (NoteContentView) view;
                }

                // 是主帖吗？
                boolean isMainActicle = false;
                // Only the first row can be the main article. On a forum page it must also be page
                // 1, so position 0 on page 2 counts as an ordinary entry, while blog threads use
                // position 0 alone.
                if (position == 0) {
                    isMainActicle = true;
                }
                if (mForumNotePageList != null) {
                    if (isMainActicle && (mForumNotePageList.getPageIndex() == 1)) {
                        isMainActicle = true;
                    } else {
                        isMainActicle = false;
                    }
                }

                // 评论内容
                NoteContent noteContent = (NoteContent) entity;

                // On forum pages, items whose type equals the fixed literal, and entries with a
                // step number of 0 or below, get the comment-or-reply style. Blog threads skip
                // this call.
                if (mForumNotePageList != null) {
                    if ("\u4e3b\u7248".equals(mForumNotePageList.getItemType())
                            || noteContent.getStepNumber() <= 0) {
                        noteContentView.showAsCommentOrReply(true);
                    } else {
                        noteContentView.showAsCommentOrReply(false);
                    }
                }

                // 设置原创正文
                NoteEditText noteEditTextOriginContent = noteContentView.fillOriginData(noteContent,
                        onContentTouchListener);
                // fillOriginData may return null, and in that case no original content is
                // rendered.
                if (noteEditTextOriginContent != null) {
                    try {
                        // Inline image spans are used only outside multi-image mode and only when
                        // the original has pictures. The fourth argument is 1 in fast mode and -1
                        // otherwise.
                        if (mIsMutilImageMode || !noteContent.hasOriginPicture()) {
                            setContentText(noteEditTextOriginContent, noteContent.getOriginContent(),
                                    noteContent.hasOriginPicture());
                        } else {
                            setContentImageText(noteEditTextOriginContent, noteContent.getOriginContent(),
                                    mIsFastMode ? 1 : -1, noteContent.hasOriginPicture(), true);
                        }
                    } catch (Throwable e) {
                        // Rendering errors are printed and swallowed so that the row still binds
                        // its author and comments.
                        e.printStackTrace();
                    }
                    // With a configured size of 16, the original content is drawn at 14sp.
                    noteEditTextOriginContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize - 2));// 比正文字体要小一号
                }

                String author;

                // 设置作者
                if (mBlogEntity != null) {
                    // 博客
                    author = mBlogEntity.getAuthor();
                } else {
                    // 节点
                    author = mForumNotePageList.getAuthor();
                }

                // Blog rows never show the more menu.
                if (mBlogEntity != null) {
                    noteContentView.hideMoreMenu();
                }

                // 设置评论内容
                NoteEditText noteEditTextContent = noteContentView.fillData(noteContent, author, this,
                        onContentTouchListener);
                // Content has four outcomes. Without pictures it is plain text. Pictures in
                // multi-image fast mode also give plain text. Pictures in multi-image normal mode
                // fill the separate layout and hide the text view. Pictures outside multi-image
                // mode use inline image spans.
                if (noteEditTextContent != null) {
                    boolean isNoteEditTextControl = true;

                    NoteLayoutView layoutContent = noteContentView.getExtraViewGrop();
                    try {
                        if (!noteContent.hasPicture()) {
                            setContentText(noteEditTextContent, noteContent.getContent(),
                                    noteContent.hasPicture());
                        } else {
                            if (mIsMutilImageMode) {
                                if (mIsFastMode) {
                                    setContentText(noteEditTextContent, noteContent.getContent(),
                                            noteContent.hasPicture());
                                } else {
                                    isNoteEditTextControl = false;

                                    // The separate layout is given its text color and background
                                    // explicitly, and the text color follows night mode.
                                    int textColor;
                                    if (mUserConfiguration.isNightMode()) {
                                        textColor = mContext.getResources().getColor(R.color.noteitem_content_text_night);
                                    } else {
                                        textColor = mContext.getResources().getColor(R.color.noteitem_content_text);
                                    }
                                    int backgroundResID = StyleUtils.getListItemBgRes(mContext);
                                    setContentListImageText(layoutContent, noteEditTextContent, noteContent, fontSize,
                                            textColor, backgroundResID);

                                    layoutContent.setBackgroundResource(backgroundResID);
                                }
                            } else {
                                setContentImageText(noteEditTextContent, noteContent.getContent(),
                                        mIsFastMode ? 1 : -1, true, false);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // After binding, exactly one of the text view and the extra layout is visible,
                    // so a recycled row never shows both.
                    noteEditTextContent.setVisibility(isNoteEditTextControl ? View.VISIBLE : View.GONE);
                    layoutContent.setVisibility(isNoteEditTextControl ? View.GONE : View.VISIBLE);

                    // The main content uses the full fontSize, two above the original content.
                    noteEditTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                }

                // Stamped so that a later bind can tell this row apart from the placeholder
                // layout.
                view.setId(R.layout.notecontent_item);
                // The displayed name is replaced only when the map has an entry for this author
                // id.
                if (this.userTrueNamelist != null
                        && this.userTrueNamelist.indexOfKey(noteContent.getAuthorId()) >= 0) {
                    noteContentView.updateUserName(this.userTrueNamelist.get(noteContent.getAuthorId()));
                }

                // Blog rows pass a null item type.
                if (mForumNotePageList != null) {
                    noteContentView.fillComment(mForumNotePageList.getItemType(), noteContent, isMainActicle);
                } else {
                    noteContentView.fillComment(null, noteContent, isMainActicle);
                }

            }

        } else {
            // Positions past the list reuse any recycled view as it is and inflate only when none
            // is given.
            if (view == null) {
                view = View.inflate(mContext, R.layout.notecontent_item_null, null);
                view.setId(R.layout.notecontent_item_null);
            }

        }

        return view;
    }

    @Override
    protected void onNoteImageClicked(String origin, String image) {
        // 用户配置
        UserConfiguration userConfiguration = UserConfigurationUtils.getConfig(mContext);

        // Reads the configuration fresh on each tap instead of using mUserConfiguration. The tap
        // is forwarded only when big-picture viewing is allowed and the image string is non-empty.
        if (mOptionListener != null && userConfiguration.isAllowViewBigPic()
                && !TextUtils.isEmpty(image)) {
            mOptionListener.onNoteImageClicked(origin, image);
        }
    }

    /**
     * Fixed modes map directly, and the other modes depend on the connection type. Any combination
     * that is not matched, including other connection types, falls through to AUTO; for example,
     * WIFIBIG gives BIG on type 2, NONE on type 1 and AUTO otherwise.
     */
    @Override
    protected NoteUtil.SHOWPICTURETYPEENUM getShowPictureType() {
        ViewPictureModeEnum viewMode = mUserConfiguration.getViewPicMode();

        if (viewMode == ViewPictureModeEnum.NONE) {
            return NoteUtil.SHOWPICTURETYPEENUM.NONE;
        } else if (viewMode == ViewPictureModeEnum.BIG) {
            return NoteUtil.SHOWPICTURETYPEENUM.BIG;
        } else if (viewMode == ViewPictureModeEnum.SMALL) {
            return NoteUtil.SHOWPICTURETYPEENUM.SMALL;
        } else {
            int netType = ContextUtils.getConnectionType(mContext);

            if (netType == 2) {
                // wif网络情况下根据选项显示不同图片
                if (viewMode == ViewPictureModeEnum.AUTO) {
                    return NoteUtil.SHOWPICTURETYPEENUM.BIG;
                } else if (viewMode == ViewPictureModeEnum.WIFISMALL) {
                    return NoteUtil.SHOWPICTURETYPEENUM.SMALL;
                } else if (viewMode == ViewPictureModeEnum.WIFIBIG) {
                    return NoteUtil.SHOWPICTURETYPEENUM.BIG;
                }
            } else if (netType == 1) {
                // cmwap,cmnet net情况下根据选项显示不同图片
                if (viewMode == ViewPictureModeEnum.AUTO) {
                    return NoteUtil.SHOWPICTURETYPEENUM.SMALL;
                } else if (viewMode == ViewPictureModeEnum.WIFISMALL
                        || viewMode == ViewPictureModeEnum.WIFIBIG) {
                    return NoteUtil.SHOWPICTURETYPEENUM.NONE;
                }
            }
        }

        return NoteUtil.SHOWPICTURETYPEENUM.AUTO;
    }

    /**
     * Reads the font size again before rows rebind, so a changed setting applies on the next
     * refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        uploadConfigSetting();
        super.notifyDataSetChanged();
    }

    protected void uploadConfigSetting() {
        fontSize = mUserConfiguration.getFontSize();
    }

    private void hideLastOpendMenuLayer() {
        if (gShownLastMoreMenuLayer != null) {
            gShownLastMoreMenuLayer.setVisibility(View.INVISIBLE);
        }
    }

    private static LinearLayout gShownLastMoreMenuLayer = null;

    /**
     * Expects the clicked view's tag to be a NoteContent.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Clicks are ignored when no listener was supplied.
        if (mOptionListener != null) {
            // 作者
            if (id == R.id.noteitem_author) {
                NoteContent comment = (NoteContent) view.getTag();
                String name = comment.getAuthor();
                mOptionListener.onNameClicked(comment.getAuthorId(), name);

            } else if (id == R.id.comment || id == R.id.noteitem_more_menu) {
                // 回复
                NoteContent noteEntity = (NoteContent) view.getTag();

                // Blog threads pass a null page list here.
                mOptionListener.onReplyClicked(mForumNotePageList, noteEntity);
            }

        }
    }
}
