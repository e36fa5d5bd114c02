/*
 * Extends ListView so it listens to its own scroll events, hides its scroll bar at either end of
 * the list, closes a linked DynamicListLayout on touch-down and reports over-scroll that did not
 * come from touch. init registers the view as its platform scroll listener, so setOnScrollListener
 * only stores a second listener that onScroll and onScrollStateChanged forward to. overScrollBy
 * records the size of each vertical step and whether touch drove it, and onOverScrolled then
 * reports that size and resets both. Exceptions thrown by the platform's layout and touch handling
 * are printed and swallowed.
 */
package net.quadeno.listview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import net.quadeno.listview.scroll.OverScrollable;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DynamicListView extends ListView implements android.widget.AbsListView.OnScrollListener, OverScrollable {
	@Deprecated
    final int scrollLimit = 20;
    OverScrollListener overScrollListener = null;
    OnScrollListener internalScrollListener = null;
    /**
     * Set through the overridden setOnScrollListener and passed every scroll callback this view
     * receives.
     */
    OnScrollListener scrollListener = null;
    /**
     * Both are written by overScrollBy and read, then reset, by onOverScrolled while bounce is
     * enabled.
     */
    protected int overScrollDistance = 0;
    protected boolean touchOverScroll = false;

    /**
     * When false, onScroll leaves the scroll bar's enabled state as it is.
     */
    private boolean scrollBarVisible = true;

    /**
     * Cleared in init on API level 10 and below, so no over-scroll is reported there unless
     * setEnableBounce turns it back on.
     */
    private boolean bounceEnabled = true;

    private boolean initialPosition = true;

    private DynamicListLayout dynamicListLayout = null;

    public DynamicListView(Context context) {
        super(context);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DynamicListLayout getDynamicListLayout() {
        return dynamicListLayout;
    }

    public void setDynamicListLayout(DynamicListLayout dynamicListLayout) {
        this.dynamicListLayout = dynamicListLayout;
    }

    @SuppressLint("NewApi")
    void init() {
        if (android.os.Build.VERSION.SDK_INT > 10) {
            // Disable the platform's own over-scroll effect
            setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            bounceEnabled = false;
        }

        // The view must stay its own platform listener for the scroll bar handling and the
        // forwarding to scrollListener to run; passing another listener to setOnMainScrollListener
        // replaces it.
        setOnMainScrollListener(this);
        setVerticalScrollBarEnabled(scrollBarVisible);
    }

    /*
     * OVERRIDE ANDROID METHODS
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Looked up only while unset, so the search repeats on each measure until ScrollUtils
        // finds a layout, and one given through setDynamicListLayout is kept.
        if (dynamicListLayout == null) {
            dynamicListLayout = ScrollUtils.findDynamicListLayout(this);
        }
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // A press while the layout is open closes it, and the same event still goes on to the
        // list's own handling below.
        if (dynamicListLayout != null && !dynamicListLayout.isClosed() && event.getAction() == MotionEvent.ACTION_DOWN) {
            dynamicListLayout.close();
        }

        try {
            // If the platform throws, the stack trace is printed and the event is reported as not
            // handled.
            handled = super.onTouchEvent(event);
        }catch (Exception exp){
            exp.printStackTrace();
        }

        return handled;
    }

    @Override
    public boolean isAtBottom() {
        return ScrollUtils.isAtBottom(this);
    }

    @Override
    public boolean isAtTop() {
        return ScrollUtils.isAtTop(this);
    }

    /*
     * OVERRIDE BASE LISTENER
     */

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollBarVisible) {
            // The bar is enabled only between the ends and is disabled at the top or the bottom.
            if (!isAtBottom() && !isAtTop()) {
                setVerticalScrollBarEnabled(true);
            } else {
                setVerticalScrollBarEnabled(false);
            }
        }

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        // Cleared by the first state other than idle and never set back.
        if (scrollState != SCROLL_STATE_IDLE && initialPosition) {
            initialPosition = false;
        }
    }

    public OverScrollListener getOnOverScrollListener() {
        return overScrollListener;
    }

    @Override
    public void setOnOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Registers with the platform directly, bypassing the override above that only stores the
     * secondary listener.
     */
    public void setOnMainScrollListener(OnScrollListener listener) {
        super.setOnScrollListener(listener);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (bounceEnabled) {
            // Only movement not driven by touch, such as a fling, is reported; a step with deltaY
            // of -35 reports 35.
            if (overScrollListener != null && !touchOverScroll) {
                overScrollListener.onOverScroll(overScrollDistance);
            }
            overScrollDistance = 0;
            touchOverScroll = false;
        }

    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        overScrollDistance = Math.abs(deltaY);
        touchOverScroll = isTouchEvent;

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /*
     * ACTIONS UTILS
     */

    public void setVisibleScrollBar(boolean visible) {
        scrollBarVisible = visible;
    }

    public void setEnableBounce(boolean enable) {
        bounceEnabled = enable;
    }

}
