/*
 * Image span for note content that reports the image and source URLs it was built with, and
 * whether it belongs to a reply. Its drawable is supplied at construction. The super call passes a
 * null drawable and vertical alignment 1, which is ALIGN_BASELINE. Each call to getDrawable
 * recomputes the bounds: images wider than the maximum width shrink to it with their aspect ratio
 * kept, and narrower images stay at natural size, centred.
 */
package cn.ralvonex.note;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.Gravity;

/**
 * 笔记Span图像
 */


class NoteImageSpan extends ImageSpan {
    private static final String TAG = "NoteImageSpan";
    private final String imageUrl;
    private final String imageSrcUrl;
    private final int mMaxWidth;
    private final boolean isReply;
    private BitmapDrawable mDrawable;

    public NoteImageSpan(BitmapDrawable drawable, int maxWidth, String source, String url, String srcUrl, boolean isReply) {
        super(null, source, 1);
        this.imageUrl = url;
        this.imageSrcUrl = srcUrl;
        mDrawable = drawable;
        mMaxWidth = maxWidth;
        this.isReply = isReply;
    }

    /**
     * For a maximum of 600 and a 1200x800 image, height is 800*600/1200 = 400 and the bounds are
     * 0,0,600,400. A 300x200 image gets left 150 and right 450. The long cast keeps the product
     * from overflowing int.
     */
    @Override
    public Drawable getDrawable() {
        mDrawable.setGravity(Gravity.CENTER_HORIZONTAL);
        if (mDrawable.getIntrinsicWidth() > mMaxWidth) {
            int height = (int) ((long) mDrawable.getIntrinsicHeight() * mMaxWidth / mDrawable.getIntrinsicWidth());
            mDrawable.setBounds(0, 0, mMaxWidth, height);
        } else {
            int left = (mMaxWidth - mDrawable.getIntrinsicWidth()) / 2;
            int right = left + mDrawable.getIntrinsicWidth();
            mDrawable.setBounds(left, 0, right, mDrawable.getIntrinsicHeight());
        }
        return mDrawable;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageSrcUrl() {
        return imageSrcUrl;
    }

    public boolean isReplyImage() {
        return isReply;
    }

}
