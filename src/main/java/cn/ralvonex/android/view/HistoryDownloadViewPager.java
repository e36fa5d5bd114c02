/*
 * A ViewPager whose finger swiping can be turned off with setScrollble. When it is off, touch
 * handling and interception both return false, so drags neither move the pager nor are taken from
 * its children. setCurrentItem still changes pages from code.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HistoryDownloadViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public HistoryDownloadViewPager(Context context) {
        super(context);
    }

    public HistoryDownloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Like both setCurrentItem overrides, this just passes through to ViewPager.
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Set whether swiping left and right is enabled.
     */
    public void setScrollble(boolean enabled) {
        this.swipeEnabled = enabled;
    }

}
