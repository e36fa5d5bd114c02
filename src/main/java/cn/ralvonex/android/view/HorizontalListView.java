/*
 * Keeps two scroll positions: currentX, where the cells were last laid out, and nextX, where they
 * should be; gestures, setSelection and the scroll methods only change nextX or start the
 * Scroller, then request a layout. onLayout turns the difference into a shift dx, drops cells
 * pushed past either edge into a reuse queue, asks the adapter for new cells at the open edges,
 * and lays all children side by side from displayOffset. maxX stays unbounded until the last
 * adapter item has been built, and a running Scroller keeps posting further layout passes. Scroll
 * state changes go to one optional listener.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out from left to right, such as the row of years. Only the cells that show are
 * built; cells that scroll out are kept for reuse. Drags and flings move it (ListGestureListener),
 * a tap calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /** Told when the list starts or stops moving. */
    public interface OnScrollStateChangedListener {

        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }

    ListAdapter adapter;
    /** Adapter position of the first cell shown. */
    int leftViewIndex = 0;
    /**
     * One past the adapter position of the last cell shown.
     */
    private int rightViewIndex = 0;
    private int currentX;
    /**
     * Wanted scroll position in pixels; currentX is the one the children are laid out for.
     */
    int nextX;
    /**
     * Unbounded until fillListRight builds the last item and can work out where the list ends.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child relative to this view; zero or negative while the first cell is
     * partly scrolled off.
     */
    private int displayOffset = 0;
    /**
     * When set, the next onLayout rebuilds all cells at the current scroll position and clears it.
     */
    boolean dataChanged = false;
    boolean dataNotified = false;
    boolean touchBlocked = false;
    OnClickListener onClickListener;
    final GestureDetector gestureDetector;

    private final Scroller scroller;
    /**
     * Views removed at either edge, handed back to the adapter as convertView when new cells are
     * built.
     */
    private final Queue<View> removedViewQueue = new LinkedList<View>();
    private final DataSetObserver dataObserver = new ListDataObserver(this);
    private final Rect rect = new Rect();
    private OnScrollStateChangedListener scrollStateListener;
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new ListGestureListener(this));
        setOnTouchListener(new ListTouchListener(this));
        reset();
    }

    /** Back to the first cell, with nothing built yet. */
    final synchronized void reset() {
        leftViewIndex = 0;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // Stops any fling so it cannot move nextX again after the reset.
        scroller.forceFinished(true);
        // Removes children without requesting a layout; callers request one themselves where
        // needed.
        removeAllViewsInLayout();
    }

    /** Cells are built again from the adapter on the next layout. */
    final void refreshState() {
        removedViewQueue.clear();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    final void setCurrentScrollState(OnScrollStateChangedListener.ScrollState state) {
        // The listener hears only real changes, but the state is stored either way.
        if (state != scrollState && scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(state);
        }
        scrollState = state;
    }

    final void setTouchScrolling(boolean scrolling) {
        // Starting a touch scroll changes nothing here; ending one reports idle.
        if (!scrolling) {
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    final void clearPressedState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(false);
        }
        setPressed(false);
    }

    /** Keeps a drag inside the list's ends. */
    final void applyScrollDelta(int delta) {
        if (nextX + delta < 0 || nextX > maxX) {
            nextX = Math.max(0, Math.min(nextX, maxX));
        }
    }

    /** The index among the shown cells of the one at the point, or -1. */
    final int getChildIndex(int x, int y) {
        // Hit rects are in this view's coordinates, so x and y must be too; the first match wins.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    final boolean onDown(MotionEvent e) {
        // Records whether this touch stopped a running fling, before stopping it.
        touchBlocked = !scroller.isFinished();
        scroller.forceFinished(true);
        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        // Returning true lets the gesture detector receive the rest of the gesture.
        return true;
    }

    final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // Velocity is negated because a leftward fling (negative velocityX) moves the list
            // toward larger scroll positions; the result is kept between 0 and maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        return true;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps an old adapter from still reaching this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return leftViewIndex;
    }

    /** Scrolls so that the cell at the position comes first, by the width of the cells shown. */
    @Override
    public void setSelection(int position) {
        // The first cell's width stands for all cells, so this is exact only when they are equal:
        // with 100 px cells, position 3 gives nextX 300. With no cells shown nothing happens.
        int cellWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
        if (cellWidth > 0) {
            scroller.forceFinished(true);
            nextX = position * cellWidth;
            requestLayout();
        }
    }

    /** Scrolls smoothly by the distance in pixels. */
    public synchronized void scrollByDistance(int distance) {
        // Only starts the scroller; onLayout reads its positions and posts further passes until it
        // ends.
        scroller.startScroll(nextX, 0, distance, 0);
        requestLayout();
    }

    /** Jumps by the offset in pixels. */
    public synchronized void scrollByOffset(int offset) {
        scroller.forceFinished(true);
        nextX += offset;
        requestLayout();
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        // Cells without params fill the height and take the width they need.
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // The final true keeps adding the child from requesting another layout during this one.
        addViewInLayout(child, viewPos, params, true);
        // Each cell may be at most as large as this view.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // reset clears currentX, so it is saved to rebuild the cells at the same scroll
            // position.
            int oldCurrentX = currentX;
            reset();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamped to 0..maxX, and the scroller is stopped at an end so it does not keep pushing.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // Positive when scrolling back toward the start: currentX 100 and nextX 130 give dx -30,
        // moving every cell 30 px left.
        int dx = currentX - nextX;
        // Removal comes before filling so the freed views are in the queue for reuse.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        // From here the children match nextX, so the next pass measures its shift from it.
        currentX = nextX;
        if (!scroller.isFinished()) {
            // While the scroller runs a ListLayoutRequester is posted for another pass; once it
            // stops, a fling is reported as idle.
            post(new ListLayoutRequester(this));
        } else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        // With no children both edges start at 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // Adds cells while the right edge, after the shift, is still inside the view.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // Example: currentX 0 and rightEdge 1200 on a 1000 px view give maxX 200; it is 0
                // when all cells fit.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        while (leftEdge + dx > 0 && leftViewIndex > 0) {
            View child = adapter.getView(leftViewIndex - 1, removedViewQueue.poll(), this);
            // Inserted at index 0, and displayOffset moves left by its width so positionItems puts
            // it before the old first cell.
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // A cell whose right edge ends at or left of 0 after the shift is gone; displayOffset
        // grows by its width so the rest keep their places.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Cells starting at or past the right edge are dropped and rightViewIndex steps back so
        // they are built again when needed.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // The shift is applied once to the first cell's left, and every other cell follows
            // edge to edge with top 0.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }
}
