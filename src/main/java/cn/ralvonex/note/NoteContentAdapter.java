/*
 * Base list adapter that renders note text: image tags become image spans built by a
 * NoteImageSpanHelper, iframe tags become clickable links, and touches on the text are resolved to
 * an image or link click. Subclasses choose the picture mode through getShowPictureType, which
 * defaults to NONE so every image gets the default span, and react to image clicks through
 * onImageClick. The keyword pair is passed into every span build, and the extra keyword also sets
 * the helper's remote base.
 */
package cn.ralvonex.note;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM;
import cn.ralvonex.note.view.NoteEditText;
import cn.ralvonex.note.view.NoteLayoutView;
import cn.ralvonex.util.ImageTags;

public abstract class NoteContentAdapter extends BaseAdapter {
    private static final String TAG = "NoteContentListAdapterBase";

    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private final NoteImageSpanHelper spanFactory;
    private final Context context;
    /**
     * One shared listener handed to every rendered note so picture clicks reach onImageClick.
     */
    private final View.OnClickListener clickListener = new ImageClickListener(this);
    private boolean showPicture;
    private String keyword;
    private String extraKeyword;

    /**
     * createImageSpanFactory is called from the constructor, so a subclass override runs before
     * that subclass's own field initializers.
     */
    protected NoteContentAdapter(Context context, String remote, int imageSize) {
        this.context = context;
        imageLoader = ImageLoaderHelper.getImageLoader(context);
        spanFactory = createImageSpanFactory(context, imageLoader, remote, imageSize);
    }

    protected void updateFontSize(int size) {
        spanFactory.setDefaultDrawable(size);
    }

    protected NoteImageSpanHelper createImageSpanFactory(Context context, com.nostra13.universalimageloader.core.ImageLoader loader, String remote, int size) {
        return new NoteImageSpanHelper(context, loader, remote, size, 0, 0);
    }

    public void setKeyword(String kw) {
        keyword = kw;
    }

    /**
     * Unlike setKeyword, this also sets the span helper's remote base.
     */
    public void setExtraKeyword(String kw) {
        extraKeyword = kw;
        spanFactory.setRemoteBase(kw);
    }

    void setImageHeight(int height) {
        spanFactory.updateCachePrefix(height);
    }

    public void setShowPicture(boolean flag) {
        showPicture = flag;
    }

    public boolean isShowPicture() {
        return showPicture;
    }

    /**
     * When showImageUrl is true the image tags are stripped with ImageTags; otherwise the text is
     * shown as is.
     */
    protected void setPlainText(TextView view, String content, boolean showImageUrl, NoteImageClickListener listener, Activity activity) {
        view.setText(showImageUrl ? ImageTags.removeImageTags(content) : content);
    }

    /**
     * Spans are built only when imageCount is non-zero and forceExternal is true, with imageCount
     * used as the image limit; otherwise plain text is set, and forceExternal decides whether tags
     * are stripped.
     */
    protected void setContentText(TextView view, String content, int imageCount, boolean forceExternal, boolean useMobile,
                                  NoteImageClickListener listener, Activity activity) {
        if (imageCount != 0 && forceExternal) {
            NoteSpanBuilder.applyImageSpansWithLinks(spanFactory, view, content, getShowPictureType(), imageCount, forceExternal, useMobile, keyword, extraKeyword, listener, activity);
        } else {
            setPlainText(view, content, forceExternal, listener, activity);
        }
    }

    /**
     * The same content object, compared by reference, only has its text styles updated, so
     * rebinding a row skips re-rendering spans; new content is fully rendered and then recorded on
     * the layout.
     */
    protected void bindContentView(NoteLayoutView layout, NoteEditText editText, NoteContent content, int fontSize, int lineSpacing, int paddingDp) {
        if (layout.getNoteContent() == content) {
            layout.updateTextStyles(editText, fontSize, lineSpacing, paddingDp);
        } else {
            SHOWPICTURETYPEENUM mode = getShowPictureType();
            layout.renderNote(spanFactory, editText, content, clickListener, keyword, extraKeyword, mode, fontSize, lineSpacing, paddingDp);
            layout.setNoteContent(content);
        }
    }

    protected SHOWPICTURETYPEENUM getShowPictureType() {
        return SHOWPICTURETYPEENUM.NONE;
    }

    public boolean onContentTouch(TextView view, boolean showImageUrl, MotionEvent event) {
        Log.i(TAG, "onClickContentView");
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        // Touch coordinates are moved into layout space by removing the total padding and adding
        // the scroll, then mapped to a line and a character offset.
        if (showImageUrl) {
            touchX -= view.getTotalPaddingLeft();
            touchY -= view.getTotalPaddingTop();
            touchX += view.getScrollX();
            touchY += view.getScrollY();

            Layout layout = view.getLayout();
            int line = layout.getLineForVertical(touchY);
            int offset = layout.getOffsetForHorizontal(line, touchX);

            UrlImageSpan[] spans = view.getEditableText().getSpans(offset, offset, UrlImageSpan.class);
            // A touch on an image span is consumed even when it misses the drawn image;
            // onImageClick runs only when isTouchOnImage agrees.
            if (spans.length > 0) {
                if (isTouchOnImage(view, spans[0], event)) {
                    onImageClick(spans[0].getUrl(), spans[0].getSrcUrl());
                }
                return true;
            }
        }

        if (view instanceof EditText) {
            Editable editable = ((EditText) view).getText();
            Spannable copy = Spannable.Factory.getInstance().newSpannable(editable);
            EditText editText = (EditText) view;
            int action = event.getAction();
            // For EditText content, DOWN and UP on a clickable span are both consumed so the text
            // field does not handle them, but the click fires only on UP.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int posX = (int) event.getX();
                int posY = (int) event.getY();
                posX = posX - editText.getTotalPaddingLeft();
                posY = posY - editText.getTotalPaddingTop();
                posX = posX + editText.getScrollX();
                posY = posY + editText.getScrollY();

                Layout layout = editText.getLayout();
                int line = layout.getLineForVertical(posY);
                int offset = layout.getOffsetForHorizontal(line, posX);

                ClickableSpan[] spans = copy.getSpans(offset, offset, ClickableSpan.class);
                if (spans.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(editText);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Treats the image as centered across the full screen width, not the view's width, and counts
     * a hit strictly between the two side margins; for example screen 1080 and image 600 give
     * margin 240, so x from 241 to 839 hits.
     */
    private boolean isTouchOnImage(TextView view, UrlImageSpan span, MotionEvent event) {
        int touchX = (int) event.getX();
        int width = 0;
        if (view != null) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
        }
        int padding = (int) Math.floor((width - span.getDrawable().getIntrinsicWidth()) / 2);
        return (touchX > padding && touchX < (width - padding));
    }

    /**
     * Subclasses override this to act on an image; it receives the preview URL and the source URL.
     */
    protected void onImageClick(String previewUrl, String sourceUrl) {
        // no-op by default
    }
}
