/*
 * Fits the pull-to-refresh base to a ListView: the adapter and item click listener go straight to
 * the refreshable list, and the base's readiness checks are answered from the list's visible rows.
 * The base's touch handling calls isReadyForPullStart and isReadyForPullEnd to decide whether a
 * drag becomes a pull. setEmptyView moves the given view into the frame that wraps the list, so it
 * lies over the list while the ListView's own empty-view handling shows or hides it.
 */
package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh list: ready to pull from the start when its first row shows whole, and from
 * the end when its last row does. The empty view is kept inside, over the list.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase<ListView> {

    /**
     * The view last passed to setEmptyView, kept so that replacing it removes the old one from the
     * wrapper.
     */
    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    /** Moves the view into this layout, over the list, and shows it while the list is empty. */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        // A view already in the wrapper is not moved again. A moved view is made clickable so it
        // consumes the touches that land on it.
        if (newEmptyView != null && newEmptyView.getParent() != wrapper) {
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            // Added after the list, so it is drawn on top of it and fills the whole wrapper.
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The old view is removed only when it differs, so passing the same view twice keeps it;
        // passing null removes the old view and clears the list's empty view.
        if (emptyView != null && emptyView != newEmptyView) {
            wrapper.removeView(emptyView);
        }
        refreshableView.setEmptyView(newEmptyView);
        emptyView = newEmptyView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        final ListAdapter adapter = refreshableView.getAdapter();
        // With no adapter or no rows both ends count as ready, so an empty list can still be
        // pulled.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Positions 0 and 1 both qualify; then the first child on screen must have its top at or
        // below the list's top.
        if (refreshableView.getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = refreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= refreshableView.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final ListAdapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // getCount includes header and footer rows such as the owner's in-list footer. Example:
        // with 20 rows the last index is 19, so a last visible position of 18 or 19 goes on to the
        // bottom check.
        final int lastItemPosition = refreshableView.getCount() - 1;
        final int lastVisiblePosition = refreshableView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // Child indexes count from the first visible row: first visible 10 and last visible 18
            // give child 8.
            final View lastVisibleChild = refreshableView.getChildAt(lastVisiblePosition - refreshableView.getFirstVisiblePosition());
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= refreshableView.getBottom();
            }
        }
        return false;
    }
}
