package cn.ralvonex.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.ralvonex.android.view.TouchImageView;

/**
 * The pager of the picture reader. It keeps the image view of the page shown (set by
 * BaseViewPagerAdapter) and leaves a sideways drag to that image while the zoomed image can still
 * move that way.
 */
public class ImageNodeViewPager extends ViewPager {

    public TouchImageView currentImageView;

    private float downX;

    public ImageNodeViewPager(Context context) {
        super(context);
    }

    public ImageNodeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && currentImageView != null
                && currentImageView.canScrollHorizontally(downX > event.getX() ? 1 : -1)) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // A second finger lifted during a pinch reaches the pager with a stale pointer index.
            return false;
        }
    }
}
