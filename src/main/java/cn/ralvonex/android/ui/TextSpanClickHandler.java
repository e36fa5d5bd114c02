/*
 * Turns a touch on a text view into an image-reader launch when the touch hits an image span.
 * handleSpanClick maps the touch to a character offset, looks up image spans there and checks that
 * the touch lies within the image's centred horizontal band. openSpanTarget then parses the image
 * id from the source address and starts the reader with the column's picture list. When the
 * network is unavailable, it shows an error toast instead.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.bo.ColumnInfo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.note.MediaNoteItem;
import cn.ralvonex.note.UrlImageSpan;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on image spans inside a text view.
 */
public class TextSpanClickHandler {

    public static boolean handleSpanClick(final TextView textView, boolean linkHit, MotionEvent event,
                                          final ColumnInfo columnInfo, final Activity activity) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Nothing is checked unless the caller has already found a link hit.
        if (linkHit) {
            // Touch coordinates are converted into the layout's space by removing padding and
            // adding scroll, so the offset stays correct in a scrolled view.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            UrlImageSpan[] spans = textView.getEditableText()
                    .getSpans(off, off, UrlImageSpan.class);
            // Only the first span found at the offset is used.
            if (spans.length > 0 && isWithinCenter(textView, spans[0], event)) {
                openSpanTarget(spans[0].getUrl(), spans[0].getSrcUrl(), columnInfo, activity);
                return true;
            }
        }
        return false;
    }

    private static boolean isWithinCenter(final TextView textView, final UrlImageSpan clickSpan,
                                          MotionEvent event) {
        int x = (int) event.getX();
        int screenWidth = 0;
        if (textView != null) {
            screenWidth = textView.getResources().getDisplayMetrics().widthPixels;
        }
        // This assumes the image is centred on screen: a screen width of 1080 and an image width
        // of 600 give midX 240, so x must lie strictly between 240 and 840. The check uses the raw
        // touch x, not the layout-adjusted one.
        int midX = (int) Math.floor((screenWidth - (clickSpan.getDrawable().getIntrinsicWidth())) / 2);
        return (x > midX && x < (screenWidth - midX));
    }

    /**
     * Opens the image reader at the clicked image, or shows an error when the network is unavailable.
     */
    public static void openSpanTarget(final String url, final String srcUrl, final ColumnInfo columnInfo, final Activity activity) {
        int currentId = 0;
        try {
            // A failed parse, including a null source or one without a dot, leaves the id at 0.
            currentId = Integer.parseInt(extractIdFromUrl(srcUrl));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ArrayList<Entity> imageList = buildEntityList(columnInfo);
        if (UiHelper.isNetworkAvailable(activity)) {
            ActivityLauncher.startImageReader(activity, srcUrl, imageList,
                    currentId, null);
        } else {
            UiHelper.showToastResId(activity,
                    R.string.image_display_error);
        }
    }

    private static String extractIdFromUrl(final String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            // Takes the last path segment up to its first dot, so a/b/123.jpg gives 123.
            result = url.substring(url.lastIndexOf("/") + 1);
            int beginIndex = result.indexOf(".");
            result = result.substring(0, beginIndex);
        }
        return result;
    }

    public static ArrayList<Entity> buildEntityList(final ColumnInfo columnInfo) {
        ArrayList<Entity> imageList = new ArrayList<Entity>();
        // Without the picture flag, the list stays empty.
        if (columnInfo.hasPicture()) {
            imageList.addAll(MediaNoteItem.itemsFromText(columnInfo.getContent()));
        }
        return imageList;
    }
}
