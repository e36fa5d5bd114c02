/*
 * A ScrollView with the same over-scroll reporting as the list view: overScrollBy records the size
 * of each vertical step and whether touch drove it, and onOverScrolled reports it only when the
 * step was not from touch and the vertical position was clamped, then resets both. init turns off
 * the platform's own over-scroll effect and the vertical scroll bar.
 */
package net.quadeno.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import net.quadeno.listview.scroll.OverScrollable;

public class DynamicScrollView extends ScrollView implements OverScrollable {

    private boolean bounceEnabled = true;
    OverScrollListener overScrollListener = null;
    protected int overScrollDistance = 0;
    protected boolean touchOverScroll = false;

    public DynamicScrollView(Context context) {
        super(context);
        init();
    }

    public DynamicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    void init() {
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            // Disable the platform's own over-scroll effect
            setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            // Below API level 9, where the over-scroll mode cannot be set, only the fading edges
            // are removed.
            setFadingEdgeLength(0);
        }

        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void setOnOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    public boolean isAtTop() {
        // Top means a vertical scroll of exactly 0; a negative position during over-scroll does
        // not count.
        return getScrollY() == 0;
    }

    @Override
    public boolean isAtBottom() {
        // Having no child counts as the bottom. Otherwise the scroll must reach the last position:
        // child 1200, view 800 is at the bottom from 400 on. A child shorter than the view is
        // always at the bottom.
        return getChildCount() == 0 || getScrollY() >= Math.max(0, getChildAt(0).getHeight() - getHeight());
    }

    @Override
    @SuppressLint("NewApi")
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (bounceEnabled) {
            // clampedY is set only when the requested position went past the allowed range, so a
            // fling that stops short of the edge reports nothing.
            if (overScrollListener != null && !touchOverScroll && clampedY) {
                overScrollListener.onOverScroll(overScrollDistance);
            }
            overScrollDistance = 0;
            touchOverScroll = false;
        }

    }

    @Override
    @SuppressLint("NewApi")
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        overScrollDistance = Math.abs(deltaY);
        touchOverScroll = isTouchEvent;

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

}
