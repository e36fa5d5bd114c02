package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.ralvonex.android.R;

/**
 * When isLoadingLayoutEnabled, extra loading layouts sit inside the ListView as header and footer.
 * During a refresh they stand in for the base class's layouts, and onReset swaps them back.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase {

    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;

    private boolean expandableList = false;

    private boolean isLoadingLayoutEnabled;

    FrameLayout footerContainer;

    View filterHeaderView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createListViewWithId(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        /**
         * If we're not showing the Refreshing view, or the list is empty, the
         * the header/footer views won't show so we use the normal method.
         */
        ListAdapter adapter = refreshableView.getAdapter();
        if (!isLoadingLayoutEnabled || !getShowViewWhileRefreshing() || null == adapter || adapter.isEmpty()) {
            super.onRefreshing(doScroll);
            return;
        }

        // Scrolling is handled below after the layouts are swapped, so the base class is told not
        // to scroll.
        super.onRefreshing(false);

        final LoadingLayout origLoadingView;
        final LoadingLayout listViewLoadingView;
        final LoadingLayout oppositeListViewLoadingView;
        final int selection;
        final int scrollToY;

        // MANUAL_REFRESH_ONLY shares the PULL_FROM_END branch, so a manual refresh shows the
        // footer.
        switch (getCurrentMode()) {
        case MANUAL_REFRESH_ONLY:
        case PULL_FROM_END:
            origLoadingView = getFooterLayout();
            listViewLoadingView = footerLayout;
            oppositeListViewLoadingView = headerLayout;
            // The adapter is known to be non-empty here, so this index is never negative.
            selection = refreshableView.getCount() - 1;
            scrollToY = getScrollY() - getFooterSize();
            break;
        case PULL_FROM_START:
        default:
            origLoadingView = getHeaderLayout();
            listViewLoadingView = headerLayout;
            oppositeListViewLoadingView = footerLayout;
            selection = 0;
            scrollToY = getScrollY() + getHeaderSize();
            break;
        }

        // Hide our original Loading View
        origLoadingView.reset();
        origLoadingView.hideAllViews();

        // Show the ListView Loading View and set it to refresh.
        oppositeListViewLoadingView.setVisibility(View.GONE);
        listViewLoadingView.setVisibility(View.VISIBLE);
        listViewLoadingView.refreshing();

        if (doScroll) {
            // We need to disable the automatic visibility changes for now
            disableLoadingLayoutVisibilityChanges();

            // We scroll slightly so that the ListView's header/footer is at the
            // same Y position as our normal header/footer
            setHeaderScroll(scrollToY);

            // Make sure the ListView is scrolled to show the loading
            // header/footer
            refreshableView.setSelection(selection);

            // Smooth scroll as normal
            smoothScrollTo(0);
        }
    }

    @Override
    protected void onReset() {

        // Without in-list layouts there is nothing to swap back.
        if (!isLoadingLayoutEnabled) {
            super.onReset();
            return;
        }

        final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
        final int scrollToHeight, selection;
        final boolean scrollLvToEdge;

        switch (getCurrentMode()) {
        case MANUAL_REFRESH_ONLY:
        case PULL_FROM_END:
            originalLoadingLayout = getFooterLayout();
            listViewLoadingLayout = footerLayout;
            scrollToHeight = getFooterSize();
            selection = refreshableView.getCount() - 1;
            // Being within one row of the last item counts as being at the edge, so the selection
            // jump stays small.
            scrollLvToEdge = Math.abs(refreshableView.getLastVisiblePosition() - selection) <= 1;
            break;
        case PULL_FROM_START:
        default:
            originalLoadingLayout = getHeaderLayout();
            listViewLoadingLayout = headerLayout;
            scrollToHeight = -getHeaderSize();
            selection = 0;
            scrollLvToEdge = Math.abs(refreshableView.getFirstVisiblePosition() - selection) <= 1;
            break;
        }

        // If the ListView header loading layout is showing, then we need to
        // flip so that the original one is showing instead
        if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

            // Set our Original View to Visible
            originalLoadingLayout.showInvisibleViews();

            // Hide the ListView Header/Footer
            listViewLoadingLayout.setVisibility(View.GONE);

            /**
             * Scroll so the View is at the same Y as the ListView
             * header/footer, but only scroll if: we've pulled to refresh, it's
             * positioned correctly
             */
            if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
                refreshableView.setSelection(selection);
                setHeaderScroll(scrollToHeight);
            }
        }
		// This uses getMode, not getCurrentMode. In PULL_FROM_START mode the footer is restored on
		// every reset, whichever end was refreshing.
		if (getMode() == Mode.PULL_FROM_START) {
			getFooterLayout().showInvisibleViews();
			footerLayout.setVisibility(View.GONE);
		}
        // Finally, call up to super
        super.onReset();

    }

    @Override
    protected LoadingLayoutProxy createLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // The in-list layouts are added to the base proxy so it covers them as well as the base
        // layouts.
        LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);

        if (isLoadingLayoutEnabled) {
            final Mode mode = getMode();

            if (includeStart && mode.showHeaderLoadingLayout()) {
                proxy.addLayout(headerLayout);
            }
            if (includeEnd && mode.showFooterLoadingLayout()) {
                proxy.addLayout(footerLayout);
            }
        }

        return proxy;
    }

    /**
     * Chooses one of four list classes: expandable or plain, with the SDK9 variant on API level 9
     * and above.
     */
    protected ListView createListView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // Attribute 6: whether the list is an expandable list
        expandableList = typedArray.getBoolean(6, false);
        typedArray.recycle();
        return android.os.Build.VERSION.SDK_INT >= 9 ? expandableList ? new InternalExpandableListViewSDK9(this, context, attrs)
                : new InternalListViewSDK9(this, context, attrs) : expandableList ? new InternalExpandableListView(
                this, context, attrs) : new InternalListView(this, context, attrs);

    }

    protected ListView createListViewWithId(Context context, AttributeSet attrs) {
        final ListView lv = createListView(context, attrs);
        // Use an id of @android:id/list
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected void handleStyledAttributes(TypedArray typedArray) {
        // The base attributes are handled first; the in-list layouts below read the same
        // TypedArray.
        super.handleStyledAttributes(typedArray);

        // Attribute 15: whether the ListView's own loading layouts are used
        isLoadingLayoutEnabled = typedArray.getBoolean(15, true);

        if (isLoadingLayoutEnabled) {
            // One LayoutParams instance is shared by the header and footer containers.
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

            final FrameLayout headerContainer = new FrameLayout(getContext());
            headerLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START, typedArray);
            // Both in-list layouts start GONE; only onRefreshing makes one visible.
            headerLayout.setVisibility(View.GONE);
            headerContainer.addView(headerLayout, lp);
            
            refreshableView.addHeaderView(headerContainer, null, false);

            
            footerContainer = new FrameLayout(getContext());
            footerLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END, typedArray);
            footerLayout.setVisibility(View.GONE);
            footerContainer.addView(footerLayout, lp);

            // Attribute 14: scrolling while refreshing
            if (!typedArray.hasValue(14)) {
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }

    public boolean getIsExpandableList() {
        return expandableList;
    }

    public void setFilterHeaderView(View filterHeaderView) {
        this.filterHeaderView = filterHeaderView;
    }

    private boolean isTouchInsideView(ListView listView, MotionEvent event, View filterHeaderView) {
        // Event coordinates are compared with a hit rect in the view's parent coordinates, so both
        // must share one coordinate space.
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect frame = new Rect();
        filterHeaderView.getHitRect(frame);

        return frame.contains(x, y);
    }
}
