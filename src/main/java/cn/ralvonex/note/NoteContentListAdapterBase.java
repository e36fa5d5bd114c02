/*
 * Base list adapter for note content that renders text with inline images and maps taps to image
 * clicks. One NoteImageSpanHelper, created once in the constructor, builds every span. Taps reach
 * onNoteImageClicked either through hit-testing spans in a TextView or through the click listener
 * handed to NoteLayoutView. Subclasses choose the picture display mode and handle image clicks.
 */
package cn.ralvonex.note;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM;
import cn.ralvonex.note.view.NoteEditText;
import cn.ralvonex.note.view.NoteLayoutView;
import cn.ralvonex.util.NoteContentUtils;
import cn.ralvonex.view.RalvonexPicture;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 论坛记事本详细LISTVIEW列表适配器
 */
public abstract class NoteContentListAdapterBase extends BaseAdapter {
    private static final String TAG = "NoteContentListAdapterBase";
    private final Context mContext;
    private String smallPic;
    private String mobilePic;
    private final NoteImageSpanHelper mNoteImageSpanHelper;

    private boolean ownerOnly;
    private final ImageLoader imageLoader;

    /**
     * onCreateNoteImageSpanHelper is called from this constructor, so an override runs before the
     * subclass's own field initializers and must not depend on them.
     */
    protected NoteContentListAdapterBase(Context context, String categoryId, int noteId) {
        mContext = context;
        imageLoader = ImageLoaderHelper.getImageLoader(context);
        mNoteImageSpanHelper = onCreateNoteImageSpanHelper(context, imageLoader, categoryId, noteId);
    }

    /**
     * 返回NoteImageSpanHelper子类。用于界面扩展并加载图像信息
     *
     * @param context
     * @param imageLoader  用于加载图像
     * @param categoryId   版块ID
     * @param noteId       帖子ID
     * @return
     */
    protected NoteImageSpanHelper onCreateNoteImageSpanHelper(Context context, ImageLoader imageLoader, String categoryId, int noteId) {
        return new NoteImageSpanHelper(context, imageLoader, categoryId, noteId, 0 , 0);
    }

    /**
     * Only stored here. It takes effect for content rendered after the call, because each render
     * reads smallPic.
     */
    public void setSmallPicUrlBase(String smallPicUrlBase) {
        smallPic = smallPicUrlBase;
    }

    /**
     * The mobile base is also pushed into the span helper, so the helper and the URL rewriting in
     * NoteContentImageHelper use the same base.
     */
    public void setMobilePicUrlBase(String mobilePicUrlBase) {
        mobilePic = mobilePicUrlBase;
        mNoteImageSpanHelper.setRemoteBase(mobilePicUrlBase);
    }

    /**
     * Forwards the note id so the span helper can switch its cache prefix to the new note.
     */
    void updateForumNoteEntity(int noteId) {
        mNoteImageSpanHelper.updateCachePrefix(noteId);
    }

    public void setOwnerOnly(boolean ownerOnly) {
        this.ownerOnly = ownerOnly;
    }

    public boolean isOwnerOnly() {
        return ownerOnly;
    }

    /**
     * When the content has pictures, the image markers are stripped so the raw marker text is not
     * shown.
     */
    protected void setContentText(TextView tv_content, String noteContent, boolean hasPicture) {
        String content = noteContent;
        if (hasPicture) {
            content = NoteContentUtils.clearNoteContentImageTag(content);
        }
        tv_content.setText(content);
    }

    /**
     * A limit of zero, or no pictures, takes the plain-text path. Any other limit, including a
     * negative one (meaning no limit), is parsed into image spans.
     */
    protected void setContentImageText(TextView tv_content, String noteContent, int maxShowPicCount, boolean hasPicture, boolean isOriginReply) {
        if ((maxShowPicCount == 0) || (!hasPicture)) {
            setContentText(tv_content, noteContent, hasPicture);
        } else {
            NoteContentImageHelper.setContentImageText(mNoteImageSpanHelper, tv_content, noteContent,
                    getShowPictureType(), maxShowPicCount, hasPicture, isOriginReply, smallPic, mobilePic);
        }
    }

    /**
     * The identity check skips a full re-render when the view already shows this exact entity, and
     * only restyles it. The entity is recorded only after renderNote runs.
     */
    protected void setContentListImageText(NoteLayoutView noteLayoutView, NoteEditText noteEditText, NoteContent entity, int fontSize, int textColor, int backgroundResId) {
        if (noteLayoutView.getNoteContent() == entity) {
            noteLayoutView.updateTextStyles(noteEditText, fontSize, textColor, backgroundResId);
        } else {
            final SHOWPICTURETYPEENUM showPicType = getShowPictureType();
            noteLayoutView.renderNote(mNoteImageSpanHelper, noteEditText, entity, mImageClickListener, smallPic, mobilePic, showPicType, fontSize, textColor, backgroundResId);
            noteLayoutView.setNoteContent(entity);
        }
    }

    /**
     * 获取图片显示类型
     *
     * @return SHOWPICTURETYPEENUM
     */
    protected SHOWPICTURETYPEENUM getShowPictureType() {
        return SHOWPICTURETYPEENUM.NONE;
    }

    /**
     * Converts the touch point to layout coordinates by removing padding and adding scroll. It
     * then finds the character offset under the point and looks for a NoteImageSpan there.
     * getEditableText returns null unless the TextView holds an editable buffer.
     */
    protected boolean onClickContentView(TextView textView, boolean hasPicture, MotionEvent event) {
        boolean ret = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (hasPicture) {
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            Spanned s = textView.getEditableText();
            NoteImageSpan[] imagespans = s.getSpans(off, off, NoteImageSpan.class);
            if ((imagespans.length > 0) && isNoteImageSpanArea(textView, imagespans[0], event)) {
                onNoteImageClicked(imagespans[0].getImageUrl(), imagespans[0].getImageSrcUrl());
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Uses the raw event x against a band of the drawable's width centred on the screen width. For
     * example, with a display of 1080 and an image of 480, left is 300, so only x from 301 to 779
     * counts as a hit.
     */
    private boolean isNoteImageSpanArea(TextView widget, NoteImageSpan noteImageSpan, MotionEvent event) {
        int x = (int) event.getX();
        int displayWidth = 0;
        if (widget != null) {
            displayWidth = widget.getResources().getDisplayMetrics().widthPixels;
        }
        int width = noteImageSpan.getDrawable().getIntrinsicWidth();
        int left = (int) Math.floor((displayWidth - width) / 2);
        return (x > left && x < (displayWidth - left));
    }

    /**
     * 笔记小图像点击事件
     *
     * @param imageUrl
     * @param srcUrl
     */
    protected void onNoteImageClicked(String imageUrl, String srcUrl) {
    }

    /**
     * Passed to renderNote so that image views created by NoteLayoutView report clicks through
     * onNoteImageClicked.
     */
    private final View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only attached to RalvonexPicture views; any other view fails the cast.
            RalvonexPicture imageView = (RalvonexPicture) v;
            onNoteImageClicked(imageView.getUrl(), imageView.getSrcUrl());
        }
    };

}
