/*
 * Adds a bottom "load more" gesture on top of the support layout's top refresh.
 * onInterceptTouchEvent watches each gesture while the content is at its bottom and claims it once
 * the finger moves up past the touch slop. onTouchEvent then takes every later event of that
 * gesture and decides on release whether it went far enough. The two methods share downY and
 * pullingUp, so the intercept step must run first for a gesture. Events that are not claimed this
 * way go to the support layout, but only when the mode allows pulls from the start.
 */
package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that also loads more: swiping down at the top refreshes, swiping up at the
 * bottom of the content shows the spinner and calls onLoadMore. The caller ends either with
 * setRefreshing(false).
 */
public class SwipeRefreshAndLoadLayout extends SwipeRefreshLayout {

    /**
     * DISABLED permits neither direction, and the field below starts at PULL_FROM_START.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Extends the support listener so the same object can receive onRefresh from the superclass
     * and onLoadMore from this class.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        void onLoadMore();
    }

    private final int touchSlop;
    private final int distanceToLoad;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener listener;
    private float downY;
    private boolean pullingUp;

    public SwipeRefreshAndLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshAndLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The load distance is 64 dp in pixels, so at density 2.0 it is 128 px.
        distanceToLoad = Math.round(64 * getResources().getDisplayMetrics().density);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * The listener is kept here as well because canLoadMore needs a non-null listener. Setting one
     * through the superclass's own setter leaves this field null.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(listener);
    }

    /** The content: the child added after the layout's own spinner. */
    private View getTarget() {
        // The last child is the content. With no children the result is null, so loading more is
        // never offered.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private boolean canLoadMore() {
        View target = getTarget();
        // canScrollVertically(1) false means the content cannot scroll further down. The check
        // also fails while the spinner is already showing.
        return mode.permitsPullFromEnd() && listener != null && !isRefreshing() && target != null
                && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (canLoadMore()) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With downY 500, a move to y 480 and a slop of 16, the upward travel is 20 > 16,
                // so the gesture is claimed.
                if (downY - event.getY() > touchSlop) {
                    pullingUp = true;
                    return true;
                }
                break;
            // UP, CANCEL and any other action end the tracked gesture.
            default:
                pullingUp = false;
                break;
            }
        }
        // Without start pulls the layout never intercepts, and the child keeps the events.
        if (!mode.permitsPullFromStart()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a gesture is claimed, every event up to release is consumed here, so the superclass
        // never sees it.
        if (pullingUp) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pullingUp = false;
                // At density 2.0, a press at y 600 released at y 450 travels 150 ≥ 128 and loads.
                // A CANCEL never loads.
                if (action == MotionEvent.ACTION_UP && downY - event.getY() >= distanceToLoad) {
                    // Refreshing stays true until the caller clears it, and until then canLoadMore
                    // rejects new pulls.
                    setRefreshing(true);
                    listener.onLoadMore();
                }
            }
            return true;
        }
        if (!mode.permitsPullFromStart()) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
