/*
 * Image span that draws a supplied bitmap within a maximum width and carries a preview URL and a
 * source URL, which NoteContentAdapter reads to report image clicks.
 */
package cn.ralvonex.note;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class UrlImageSpan extends ImageSpan {
    private final String url;
    private final String srcUrl;
    private BitmapDrawable drawable;
    private final int maxWidth;
    private final boolean centered;

    public UrlImageSpan(BitmapDrawable source, int maxWidth, String placeholder, String url, String srcUrl, boolean centered) {
        super(null, placeholder, 1);
        this.url = url;
        this.srcUrl = srcUrl;
        this.drawable = source;
        this.maxWidth = maxWidth;
        this.centered = centered;
    }

    @Override
    public Drawable getDrawable() {
        // Each call sets new bounds on the same drawable instance.
        drawable.setGravity(1);
        // A wider image is scaled down to maxWidth and keeps its aspect ratio.
        if (drawable.getIntrinsicWidth() > maxWidth) {
            // The long cast keeps height times maxWidth from overflowing int; for example
            // 2000x1500 with maxWidth 1000 gives 1000x750.
            int height = (int) ((long) drawable.getIntrinsicHeight() * maxWidth / drawable.getIntrinsicWidth());
            drawable.setBounds(0, 0, maxWidth, height);
        } else {
            // Narrower images keep their size and are centered through their bounds; width 400
            // within 1000 gives bounds from 300 to 700.
            int left = (maxWidth - drawable.getIntrinsicWidth()) / 2;
            int right = left + drawable.getIntrinsicWidth();
            drawable.setBounds(left, 0, right, drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public String getUrl() {
        return this.url;
    }

    public String getSrcUrl() {
        return this.srcUrl;
    }

    public boolean isCentered() {
        return this.centered;
    }
}
