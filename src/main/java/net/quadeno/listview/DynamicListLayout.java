package net.quadeno.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import net.quadeno.listview.pull.OnPullListener;
import net.quadeno.listview.pull.Scrollable;
import net.quadeno.listview.scroll.OverScrollable;

/**
 * A layout around a scrolling view (a DynamicListView or DynamicScrollView). The children before
 * the one holding the scrolling view form the header, laid out above the top; those after it form
 * the footer, laid out below the bottom. Pulling the content down at its top, or up at its bottom,
 * scrolls the header or footer in; the listener hears when the pull passes its threshold and when
 * it is released, and then closes the layout (close()) or holds the header or footer open
 * (close(false)) while it loads. A fling past an edge bounces.
 */
public class DynamicListLayout extends FrameLayout implements OverScrollable.OverScrollListener {

    public enum PullingMode {
        TOP, BOTTOM
    }

    public enum PullingStatus {
        ON, OFF
    }

    public enum ScrollDirection {
        UP, DOWN
    }

    /** The content moves half as far as the finger. */
    static final float RESISTANCE = 2.0f;

    static final int CLOSE_DURATION_MS = 250;

    private final Scroller scroller;
    private final int touchSlop;

    private OnPullListener listener;
    private Scrollable scrollable;
    private View contentChild;
    private int customFooterHeight = -1;

    private float downY;
    private float lastY;
    private boolean pulling;
    private PullingMode pullingMode;
    private PullingStatus pullingStatus = PullingStatus.OFF;
    private ScrollDirection direction;

    public DynamicListLayout(Context context) {
        this(context, null);
    }

    public DynamicListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnPullListener listener) {
        this.listener = listener;
    }

    /** Height of the bottom threshold; 0 makes any pull at the bottom count. */
    public void setCustomFooterHeight(int height) {
        customFooterHeight = height;
    }

    public boolean isClosed() {
        return getScrollY() == 0 && scroller.isFinished();
    }

    public void close() {
        close(true);
    }

    /** Closes the layout, or with false holds the pulled header or footer open at its height. */
    public void close(boolean full) {
        int target = 0;
        if (!full) {
            if (getScrollY() < 0) {
                target = -getHeaderHeight();
            } else if (getScrollY() > 0) {
                target = getFooterHeight();
            }
        }
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), CLOSE_DURATION_MS);
        removeCallbacks(closeStep);
        post(closeStep);
    }

    /** Moves the layout one step of its closing scroll, until the scroller ends. */
    private final Runnable closeStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
                postDelayed(this, 16);
            }
        }
    };

    private Scrollable findScrollable() {
        if (scrollable == null) {
            for (int i = 0; i < getChildCount() && scrollable == null; i++) {
                View scroll = findScrollable(getChildAt(i));
                if (scroll != null) {
                    contentChild = getChildAt(i);
                    scrollable = (Scrollable) scroll;
                    if (scrollable instanceof OverScrollable) {
                        ((OverScrollable) scrollable).setOnOverScrollListener(this);
                    }
                }
            }
        }
        return scrollable;
    }

    private static View findScrollable(View view) {
        if (view instanceof Scrollable) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int indexOfContent() {
        findScrollable();
        return contentChild == null ? -1 : indexOfChild(contentChild);
    }

    private int getHeaderHeight() {
        int height = 0;
        int content = indexOfContent();
        for (int i = 0; i < content; i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                height += getChildAt(i).getMeasuredHeight();
            }
        }
        return height;
    }

    private int getFooterHeight() {
        if (customFooterHeight >= 0) {
            return customFooterHeight;
        }
        int height = 0;
        int content = indexOfContent();
        for (int i = content + 1; content >= 0 && i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                height += getChildAt(i).getMeasuredHeight();
            }
        }
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Header and footer keep their own heights instead of filling the layout.
        int content = indexOfContent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i != content && child.getVisibility() != View.GONE) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int content = indexOfContent();
        if (content < 0) {
            return;
        }
        int width = right - left;
        int y = 0;
        for (int i = content - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(0, y - child.getMeasuredHeight(), width, y);
                y -= child.getMeasuredHeight();
            }
        }
        y = bottom - top;
        for (int i = content + 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(0, y, width, y + child.getMeasuredHeight());
                y += child.getMeasuredHeight();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports each turn of the finger's direction while it scrolls the content.
        if (event.getAction() == MotionEvent.ACTION_MOVE && listener != null && findScrollable() != null) {
            float dy = event.getY() - lastY;
            if (Math.abs(dy) >= 1f) {
                ScrollDirection now = dy < 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                if (now != direction) {
                    direction = now;
                    listener.onScrollDirectionChanged(this, scrollable, now);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (findScrollable() == null) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = lastY = event.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - downY;
            lastY = event.getY();
            if (!pulling && Math.abs(dy) > touchSlop) {
                if (dy > 0 && scrollable.isAtTop()) {
                    startPull(PullingMode.TOP, event.getY());
                } else if (dy < 0 && scrollable.isAtBottom()) {
                    startPull(PullingMode.BOTTOM, event.getY());
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            pulling = false;
            break;
        default:
            break;
        }
        return pulling;
    }

    private void startPull(PullingMode mode, float y) {
        pulling = true;
        pullingMode = mode;
        pullingStatus = PullingStatus.OFF;
        scroller.forceFinished(true);
        removeCallbacks(closeStep);
        // A pull on a held-open header or footer goes on from where it stands.
        downY = y + getScrollY() * RESISTANCE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            // The content took no part in this touch (an empty list): the pull starts here.
            if (!onInterceptTouchEvent(event)) {
                return event.getAction() == MotionEvent.ACTION_DOWN && scrollable != null;
            }
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE: {
            lastY = event.getY();
            int distance = Math.round((event.getY() - downY) / RESISTANCE);
            int scroll = pullingMode == PullingMode.TOP ? -Math.max(distance, 0) : Math.max(-distance, 0);
            scrollTo(0, scroll);
            int threshold = pullingMode == PullingMode.TOP ? getHeaderHeight() : getFooterHeight();
            PullingStatus status = Math.abs(scroll) >= threshold && scroll != 0 ? PullingStatus.ON : PullingStatus.OFF;
            if (status != pullingStatus) {
                pullingStatus = status;
                if (listener != null) {
                    listener.onPullStatusChanged(this, scrollable, status, pullingMode);
                }
            }
            return true;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            pulling = false;
            if (listener != null) {
                listener.onPullReleased(this, scrollable, pullingMode, pullingStatus);
            } else {
                close();
            }
            pullingStatus = PullingStatus.OFF;
            return true;
        default:
            return true;
        }
    }

    /** A fling ran past an edge of the content: show as much of the header or footer, then close. */
    @Override
    public void onOverScroll(int distance) {
        if (!isClosed() || distance <= 0 || scrollable == null) {
            return;
        }
        PullingMode mode = scrollable.isAtTop() ? PullingMode.TOP : PullingMode.BOTTOM;
        int threshold = mode == PullingMode.TOP ? getHeaderHeight() : getFooterHeight();
        int bounce = Math.min(distance, Math.max(threshold, 1));
        scrollTo(0, mode == PullingMode.TOP ? -bounce : bounce);
        if (listener != null) {
            listener.onFlingPastEnd(this, scrollable, mode, bounce >= threshold);
        }
        close();
    }
}
