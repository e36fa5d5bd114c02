/*
 * Lays out one note as a vertical stack of text views, picture views and blank spacers, parsed
 * from content marked with [imgstart]...[imgend] tags. renderNote collects the current text and
 * picture children, clears the layout, then walks the content. Text before each tag becomes a text
 * view, each tag becomes a RalvonexPicture loaded through NoteImageSpanHelper.displayPicture, and
 * text after the last tag becomes a final text view. Text views are reused across renders by
 * matching the hash of their text, which is kept in their tag. updateTextStyles restyles text
 * children in place.
 */
package cn.ralvonex.note.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.facade.R;
import cn.ralvonex.note.NoteImageSpanHelper;
import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM;
import cn.ralvonex.util.UiHelper;
import cn.ralvonex.view.RalvonexPicture;

import java.util.ArrayList;
import java.util.List;

public class NoteLayoutView extends LinearLayout {
    /**
     * Reuse candidates, filled at the start of renderNote and cleared at its end; addTextView
     * removes each view it takes, so no view is added twice.
     */
    private final List<View> reusableViews = new ArrayList<View>();
    /**
     * Static and shared by every instance: text views fill the width with a 10 px top margin, and
     * pictures wrap their content and are centered.
     */
    private static LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    private static LinearLayout.LayoutParams centeredParams = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private NoteContent noteContent;

    static {
        fullWidthParams.topMargin = 10;
        centeredParams.gravity = Gravity.CENTER;
    }

    public NoteLayoutView(Context context) {
        super(context);
    }

    public NoteLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoteContent(NoteContent noteContent) {
        this.noteContent = noteContent;
    }

    public NoteContent getNoteContent() {
        return noteContent;
    }

    /**
     * Sets the size in sp and the colour on each direct TextView child, and on API 16 and later
     * copies the line spacing of note; spacers are plain Views and are skipped.
     */
    public void updateTextStyles(NoteEditText note, int fontsize, int color, int backgroundId) {
        int count = getChildCount();
        View child;
        TextView textView;
        for (int i = 0; i < count; ++i) {
            child = getChildAt(i);
            if (child instanceof TextView) {
                textView = (TextView) child;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                textView.setTextColor(color);
                if (Build.VERSION.SDK_INT >= 16) {
                    applyLineSpacing(textView, note);
                }
            }
        }
    }

    /**
     * getLineSpacingExtra and getLineSpacingMultiplier exist only from API 16, hence the version
     * guard at each call.
     */
    @TargetApi(16)
    private void applyLineSpacing(TextView view, NoteEditText note) {
        view.setLineSpacing(note.getLineSpacingExtra(), note.getLineSpacingMultiplier());
    }

    public void renderNote(NoteImageSpanHelper imageUrlHelper, NoteEditText note, NoteContent noteContent, View.OnClickListener onClickListener,
                           String originUrl, String replaceHost, SHOWPICTURETYPEENUM showPictureType, int fontSize, int color, int backgroundId) {
        int childCount = getChildCount();
        View child;
        reusableViews.clear();

        // Only text and picture children are kept as candidates; spacers are dropped and created
        // again.
        for (int i = 0; i < childCount; ++i) {
            child = getChildAt(i);
            if (child instanceof RalvonexPicture || child instanceof TextView) {
                reusableViews.add(child);
            }
        }

        removeAllViews();

        // isImageHandling records that a text block was just added, so a 5 dp spacer goes before
        // the next picture. hasImage makes the trailing text lose its leading newlines and get a
        // 20 dp spacer.
        boolean isImageHandling = false;
        boolean hasImage = false;
        int start = 0;
        int end;
        int startTagLength = "[imgstart]".length();
        int endTagLength = "[imgend]".length();

        String all = noteContent.getContent();
        // start becomes -1 when an image start tag has no matching end tag
        while (start >= 0) {
            // For example, with "Hi\n\n[imgstart]s;b[imgend]\nBye", the first pass strips "Hi\n\n"
            // to "Hi" and adds a text view, a 5 dp spacer and a picture for "s;b". The next pass
            // finds no tag, strips "\nBye" to "Bye", and adds a 20 dp spacer and a text view.
            int startTagIndex = all.indexOf("[imgstart]", start);
            String text;
            if (startTagIndex >= 0) {
                boolean hasNewline = false;
                text = all.substring(start, startTagIndex);
                while (text != null && text.endsWith("\n")) {
                    text = text.substring(0, text.length() - "\n".length());
                    hasNewline = true;
                }
                // Text made only of newlines becomes a 10 dp spacer; empty text, as between
                // back-to-back tags, adds nothing.
                if (!hasText(text) && hasNewline) {
                    addSpacer(10);
                } else if (hasText(text)) {
                    addTextView(note, text, fontSize, color, backgroundId);
                    isImageHandling = true;
                }
                // The end tag is searched only after the start tag. Without one, start becomes -1
                // and the rest of the content, including the open tag, is not shown.
                end = all.indexOf("[imgend]", startTagIndex + startTagLength);
                if (end >= 0) {
                    String imgSrcUrl;
                    String imgUrl;
                    String imgBigUrl;
                    RalvonexPicture imageView;
                    if (isImageHandling) {
                        isImageHandling = false;
                        addSpacer(5);
                    }
                    String tag = all.substring(startTagIndex + startTagLength, end);
                    start = end + endTagLength;
                    // The tag body is split on ';' into URL parts; a single part serves as both
                    // the small and the big URL.
                    String[] pictureInfo = tag.split(";");
                    imgUrl = buildImageUrl(pictureInfo, originUrl, replaceHost);
                    imgSrcUrl = pickImageUrl(pictureInfo, SHOWPICTURETYPEENUM.SMALL);
                    imgBigUrl = pickImageUrl(pictureInfo, SHOWPICTURETYPEENUM.BIG);
                    imageView = createPicture(reusableViews, imgSrcUrl, imgUrl, imgBigUrl, onClickListener, backgroundId);
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.picloaddefault);  // 先显示为默认资源
                        // A picture loads only when a big URL exists and the type is not NONE;
                        // otherwise it keeps the default resource.
                        if (!TextUtils.isEmpty(imgBigUrl) && (showPictureType != SHOWPICTURETYPEENUM.NONE)) {
                            imageUrlHelper.displayPicture(imageView, imgSrcUrl, imgBigUrl, imgUrl, showPictureType);
                        }
                    }
                    hasImage = true;
                } else {
                    start = -1;
                }
            } else {
                // When the content ends right after an end tag, start equals the length and
                // nothing more is added.
                if (start < all.length()) {
                    text = all.substring(start);
                    if (hasImage) {
                        while (text != null && text.startsWith("\n")) {
                            text = text.substring("\n".length());
                        }
                        // The 20 dp spacer is added even when only newlines follow the last
                        // picture.
                        addSpacer(20);
                    }
                    if (hasText(text)) {
                        addTextView(note, text, fontSize, color, backgroundId);
                    }
                }
                break;
            }
        }

        // Views that were not reused are released here, so they are not held until the next
        // render.
        reusableViews.clear();
    }

    private void addSpacer(int height) {
        View dummy = new View(getContext());
        // Height is given in dp and converted to pixels, so spacers scale with screen density.
        addView(dummy, LayoutParams.MATCH_PARENT, UiHelper.dpToPx(getContext(), height));
    }

    /**
     * Takes the middle URL from the parts. When originUrl is set and occurs in it, and replaceHost
     * is set, every occurrence of originUrl is replaced with replaceHost.
     */
    private String buildImageUrl(String[] pictureInfo, String originUrl, String replaceHost) {
        String all = NoteUtil.getMiddleUrl(pictureInfo);
        if (!TextUtils.isEmpty(originUrl)) {
            if (all.contains(originUrl) && !TextUtils.isEmpty(replaceHost)) {
                return all.replace(originUrl, replaceHost);
            }
        }
        return all;
    }

    /**
     * With several parts, only BIG picks the second one; SMALL and NONE pick the first.
     */
    private String pickImageUrl(String[] pictureInfo, SHOWPICTURETYPEENUM showPictureType) {
        String result;
        if (pictureInfo.length == 1) {
            result = NoteUtil.getUrlAt(pictureInfo, 0);
        } else {
            if (showPictureType != SHOWPICTURETYPEENUM.BIG) {
                result = NoteUtil.getUrlAt(pictureInfo, 0);
            } else {
                result = NoteUtil.getUrlAt(pictureInfo, 1);
            }
        }

        return result;
    }

    private boolean hasText(String text) {
        return (!TextUtils.isEmpty(text));
    }

    /**
     * First looks for a candidate whose tag equals the text's hash, so unchanged text keeps its
     * view; otherwise it takes the first TextView candidate. It returns null only when no TextView
     * candidate remains.
     */
    private TextView findReusableTextView(int tag) {
        TextView result = null;
        if (reusableViews.size() > 0) {
            View view;
            for (int i = 0; i < reusableViews.size(); ++i) {
                view = reusableViews.get(i);
                if (view instanceof TextView) {
                    if (view.getTag() != null) {
                        if (tag == ((Integer) view.getTag()).intValue()) {
                            result = (TextView) view;
                            break;
                        }
                    }
                }
            }
            if (result == null) {
                for (int i = 0; i < reusableViews.size(); ++i) {
                    view = reusableViews.get(i);
                    if (view instanceof TextView) {
                        result = (TextView) view;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /*
     * text非空
     */
    private void addTextView(NoteEditText note, String text, int fontsize, int color, int backgroundId) {
        TextView textView;
        // The text's hash is stored as the view's tag and compared on the next render to find the
        // view that already shows this text.
        int tag = text.hashCode();
        textView = findReusableTextView(tag);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
            textView.setTextColor(color);
            textView.setBackgroundResource(backgroundId);

            if (Build.VERSION.SDK_INT >= 16) {
                textView.setLineSpacing(note.getLineSpacingExtra(), note.getLineSpacingMultiplier());
            }
        } else {
            // Removed from the candidates so a later text block cannot take the same view.
            reusableViews.remove(textView);
            // A reused view holding different text gets the new text and tag.
            if (textView.getTag() == null || tag != ((Integer) textView.getTag()).intValue()) {
                textView.setText(text);
                textView.setTag(tag);
            }
            // The style, including backgroundId, is then reapplied.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
            textView.setTextColor(color);
            textView.setBackgroundResource(backgroundId);
            if (Build.VERSION.SDK_INT >= 16) {
                textView.setLineSpacing(note.getLineSpacingExtra(), note.getLineSpacingMultiplier());
            }
            addView(textView, fullWidthParams);
            return;
        }

        textView.setText(text);
        textView.setTag(tag);
        addView(textView, fullWidthParams);
    }

    /**
     * Builds a new picture every time. It stores the small URL as url, the middle URL, and the big
     * URL as source, tags the picture with the big URL, and adds it centered with the shared click
     * listener.
     */
    private RalvonexPicture createPicture(List<View> reusableViews, String imgSrcUrl, String imgUrl, String imgBigUrl, View.OnClickListener onClickListener, int backgroundId) {
        RalvonexPicture imageView;
        imageView = new RalvonexPicture(getContext());
        imageView.setUrl(imgSrcUrl);
        imageView.setMiddleUrl(imgUrl);
        imageView.setSrcUrl(imgBigUrl);
        imageView.setTag(imgBigUrl);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(onClickListener);
        addView(imageView, centeredParams);
        return imageView;
    }
}
