/*
 * Handles image loader callbacks: when a load completes, it replaces matching image spans in a
 * TextView's text with spans that draw the loaded bitmap. The view must carry the key tag that
 * NoteImageSpanHelper.createImageSpan sets, and that key must still map to a live TextView in the
 * helper's pendingViews map. The new span is sized with the helper's width calculation and
 * marginWidth. The start, failure and cancellation callbacks do nothing.
 */
package cn.ralvonex.note;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import cn.ralvonex.facade.R;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.lang.ref.WeakReference;

class NoteImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final NoteImageSpanHelper owner;

     NoteImageLoadListener(NoteImageSpanHelper owner){
        this.owner = owner;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The key is the tag createImageSpan stores under R.id.key_note; views without it are
        // ignored.
        String key = (String) view.getTag(R.id.key_note);
        if (key != null) {
            WeakReference<TextView> wtv = owner.pendingViews.get(key);
            if (wtv != null && wtv.get() != null) {
                TextView tv = (TextView) view;
                Spannable sp = (Spannable) tv.getText();
                UrlImageSpan[] spans = sp.getSpans(0, sp.length(), UrlImageSpan.class);
                if (spans != null && spans.length > 0) {
                    UrlImageSpan span;
                    for (UrlImageSpan s : spans) {
                        span = s;
                        span.getUrl();
                        // A span matches when the loaded URI equals either its getUrl() or its
                        // getSource(); every matching span is replaced, not only the first.
                        if (imageUri.equals(span.getUrl()) || imageUri.equals(span.getSource())) {
                            BitmapDrawable bd = new BitmapDrawable(tv.getResources(), loadedImage);
                            int fullWidth = owner.getAvailableWidth(tv);
                            // Centered spans are narrower by marginWidth: for example, 1080 px
                            // available minus a 40 px margin gives 1040 px.
                            int width = span.isCentered() ? (fullWidth - owner.marginWidth) : fullWidth;
                            UrlImageSpan imgSpan = new UrlImageSpan(bd, width, imageUri,
                                    span.getUrl(), span.getSrcUrl(), span.isCentered());
                            // replace loadingSpan with ImageSpan
                            int start = sp.getSpanStart(span);
                            // Start and end are read before removeSpan because a removed span has
                            // no position; the new span then covers exactly the old range.
                            int end = sp.getSpanEnd(span);
                            sp.removeSpan(span);
                            sp.setSpan(imgSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
