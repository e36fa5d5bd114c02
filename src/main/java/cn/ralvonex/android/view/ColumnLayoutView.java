/*
 * Renders post content as a vertical column of views. renderContent splits its content string at
 * [imgstart] and [imgend] markers, adding in order a TextView for each text run and a
 * RalvonexPicture for each marker pair. Before rebuilding, existing TextViews and RalvonexPictures
 * are pooled in pictureViews so addTextSegment can reuse TextViews, preferring one whose Integer
 * tag equals the new segment's hash. setFontsize and applyTheme restyle only the TextView children
 * already present.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.note.NoteImageSpanHelper;
import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.note.util.NoteUtil.SHOWPICTURETYPEENUM;
import cn.ralvonex.note.view.NoteEditText;
import cn.ralvonex.view.RalvonexPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子内容列表控件，分段用于展示文本和图片
 */
public class ColumnLayoutView extends LinearLayout {   

    /**
     * These are static, so every instance and every child added with them share the same two
     * objects: a 10 px top margin for text and center gravity for pictures.
     */
    private static LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private static  LinearLayout.LayoutParams centeredParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Holds the pool only during renderContent; it is cleared at the start and end of each call.
     */
    private final List<View> pictureViews = new ArrayList<View>();
    private String content;
    
    static{
        fullWidthParams.topMargin = 10;
        centeredParams.gravity = Gravity.CENTER;
    }

    public ColumnLayoutView(final Context context) {
        super(context);
    }

    public ColumnLayoutView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * renderContent reads only its own argument; this field is just stored and returned.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only direct TextView children change; segments added by a later renderContent take fontSize
     * from that call's argument.
     */
    public void setFontsize(int fontSize) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            }
        }
    }

    public void applyTheme() {
        setBackgroundColor(ThemeResources.contentBackgroundColor(getContext()));
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(ThemeResources.contentTextColor(getContext())));
            }
        }
    }

    public void renderContent(final NoteImageSpanHelper spanImageGetter, final NoteEditText tv, final String content,
            final OnClickListener l, final String findStr, final String replacementStr,
            final SHOWPICTURETYPEENUM showPictureType, final int fontSize, final int textColor,
            final int backgourndResId) {
        int count = getChildCount();
        pictureViews.clear();
        // 将上一次请求的结果尽量保存起来，以期在新任务中能够重用
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof RalvonexPicture || view instanceof TextView) {
                pictureViews.add(view);
            }
        }
        // Pool entries that are not reused by the end are dropped, since every child has been
        // removed here.
        removeAllViews();

        int curIndex = 0;
        int startIndex = 0;
        int endIndex = 0;
        int startLabelLength = "[imgstart]".length();
        int endLabelLength = "[imgend]".length();

        // For "ab[imgstart]s.jpg;b.jpg[imgend]cd" this yields text "ab", then a picture from
        // "s.jpg;b.jpg", and after curIndex passes the end marker, "cd" becomes the last text
        // view. Empty content adds nothing and leaves the layout empty.
        while (true) {
            startIndex = content.indexOf("[imgstart]", curIndex);
            if (startIndex >= 0) {
                String findedPlainText = content.substring(curIndex, startIndex);
                if (hasText(findedPlainText)) {
                    addTextSegment(tv, findedPlainText, fontSize, textColor, backgourndResId);
                }

                // The end marker is searched for only after the start marker, so an end marker
                // that comes before it stays part of the plain text.
                endIndex = content.indexOf("[imgend]", startIndex + startLabelLength);
                if (endIndex >= 0) {
                    String pictureInfo = content.substring(startIndex + startLabelLength, endIndex);
                    curIndex = endIndex + endLabelLength;
                    String[] imageParts = pictureInfo.split(";");
                    String imgAlt = buildImageLabel(imageParts, findStr, replacementStr);
                    // With one part, both URLs are that part; with two or more, the small URL is
                    // part 0 and the big one part 1.
                    String imgUrl = pickImageUrl(imageParts, SHOWPICTURETYPEENUM.SMALL);
                    String imgBigUrl = pickImageUrl(imageParts, SHOWPICTURETYPEENUM.BIG);
                    RalvonexPicture view = addPicture(pictureViews, imgUrl, imgAlt, imgBigUrl, l, backgourndResId);
                    if (view != null) {
                        // Shows a placeholder first; the real image is requested only when a big
                        // URL exists and the display type is not NONE.
                        view.setImageResource(R.drawable.picloaddefault);
                        if (!TextUtils.isEmpty(imgBigUrl) && showPictureType != SHOWPICTURETYPEENUM.NONE) {
                            spanImageGetter.displayPicture(view, imgUrl, imgAlt, imgBigUrl, showPictureType);
                        }
                    }
                } else {
                    // 只找到开始标记、找不到结束标记时，停止解析
                    break;
                }
            } else {
                if (curIndex < content.length()) {
                    String text = content.substring(curIndex);
                    if (hasText(text)) {
                        addTextSegment(tv, text, fontSize, textColor, backgourndResId);
                    }
                }
                break;
            }
        }
        pictureViews.clear();
    }

    /**
     * Derives the label from NoteUtil.getMiddleImageUrl and replaces every occurrence of findStr
     * with replacementStr, but only when both are non-empty and findStr occurs.
     */
    private String buildImageLabel(String[] imageParts, final String findStr, final String replacementStr) {
        String htmlFormatImageText = NoteUtil.getMiddleImageUrl(imageParts);
        if (!TextUtils.isEmpty(findStr) && htmlFormatImageText.contains(findStr) && !TextUtils.isEmpty(replacementStr)) {
            htmlFormatImageText = htmlFormatImageText.replace(findStr, replacementStr);
        }
        return htmlFormatImageText;
    }

    private String pickImageUrl(String[] imageParts, SHOWPICTURETYPEENUM type) {
        if (imageParts.length == 1) {
            return NoteUtil.getImageUrl(imageParts, 0);
        } else if (type == SHOWPICTURETYPEENUM.BIG) {
            return NoteUtil.getImageUrl(imageParts, 1);
        }
        return NoteUtil.getImageUrl(imageParts, 0);
    }

    /**
     * Whitespace-only text still counts, so such segments get their own TextView.
     */
    private boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Two passes: an exact match on the hash tag first, then any pooled TextView, so an untagged
     * TextView can only be picked in the second pass. Returns null when the pool has no TextView.
     */
    private TextView findReusableTextView(int segmentHash) {
        if (pictureViews.size() > 0) {
            for (int i = 0; i < pictureViews.size(); i++) {
                View view = pictureViews.get(i);
                if (view instanceof TextView && view.getTag() != null && ((Integer) view.getTag()) == segmentHash) {
                    return (TextView) view;
                }
            }
            for (int i = 0; i < pictureViews.size(); i++) {
                View view = pictureViews.get(i);
                if (view instanceof TextView) {
                    return (TextView) view;
                }
            }
        }
        return null;
    }

    private void addTextSegment(final NoteEditText tv, final String textSegment, final int fontSize,
            final int textColor, final int backgourndResId) {
        // The tag holds String.hashCode of the text and serves as the match key on the next
        // render.
        int segmentHash = textSegment.hashCode();
        TextView textView = findReusableTextView(segmentHash);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            textView.setTextColor(textColor);
            textView.setBackgroundResource(backgourndResId);
            textView.setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier());
        } else {
            // Removed from the pool so the same view cannot be handed out twice in one render.
            pictureViews.remove(textView);
            // Different hash: the text and tag are replaced and the style is refreshed from the
            // current arguments.
            if (!(textView.getTag() != null && ((Integer) textView.getTag()) == segmentHash)) {
                textView.setText(textSegment);
                textView.setTag(segmentHash);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                textView.setTextColor(textColor);
                textView.setBackgroundResource(backgourndResId);
                textView.setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier());
                addView(textView, fullWidthParams);
                return;
            }
            // Same hash: the displayed text is kept and only the style is refreshed from the
            // arguments.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            textView.setTextColor(textColor);
            textView.setBackgroundResource(backgourndResId);
            textView.setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier());
            addView(textView, fullWidthParams);
            return;
        }
        // Only newly created views reach here; they get their text and hash tag after the styling
        // above.
        textView.setText(textSegment);
        textView.setTag(segmentHash);
        addView(textView, fullWidthParams);
    }

    /**
     * 创建图片控件并加入布局
     */
    private RalvonexPicture addPicture(final List<View> pictureViews, String pictureUrl, String imgAlt,
            String bigImageUrl, OnClickListener l, int backgourndResId) {
        // Pictures are always created new; pooled RalvonexPicture views are not reused.
        RalvonexPicture tp = new RalvonexPicture(getContext());
        tp.setUrl(pictureUrl);
        tp.setMiddleUrl(imgAlt);
        tp.setSrcUrl(bigImageUrl);
        tp.setTag(bigImageUrl);
        tp.setAdjustViewBounds(true);
        tp.setOnClickListener(l);
        addView(tp, centeredParams);
        return tp;
    }

}
