/*
 * Stacks a header loading layout, a frame wrapping the refreshable view and a footer loading
 * layout vertically, hides the two loading layouts with negative top and bottom padding, and
 * reveals them by scrolling this layout itself. Touches flow through onInterceptTouchEvent and
 * onTouchEvent into pullEvent, which turns finger travel into a scroll through setHeaderScroll and
 * moves the state between PULL_TO_REFRESH and RELEASE_TO_REFRESH; a release in RELEASE_TO_REFRESH
 * starts REFRESHING. setState records the state and calls the matching handler, while currentMode
 * tells which end the present pull, refresh or over-scroll belongs to. Animated scrolls run in
 * SmoothScrollRunnable, starting one stops the last, and the refresh listener is called once the
 * scroll to the loading layout ends.
 */
package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.util.UiHelper;

/**
 * A layout that holds a scrollable view between a header and a footer loading layout. Pulling past
 * the start shows the header and refreshes (pull down to refresh); pulling past the end shows the
 * footer and loads more (pull up). The refresh listener is told which end was pulled; the caller
 * ends the refreshing state with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The pulled distance is this many times the finger's travel. */
    static final float FRICTION = 2.0f;

    /**
     * Length of every animated scroll; SmoothScrollRunnable caps its progress at 1 once this has
     * passed.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /** How long the no-network label stays before the layout closes. */
    static final int NETWORK_ERROR_SHOW_MS = 1000;

    /**
     * The int values match the ptrMode attribute; mapIntToValue returns BOTH for any value not
     * listed.
     */
    public enum Mode {
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        private final int intValue;

        Mode(int intValue) {
            this.intValue = intValue;
        }

        static Mode mapIntToValue(int value) {
            for (Mode mode : values()) {
                if (mode.intValue == value) {
                    return mode;
                }
            }
            return getDefault();
        }

        static Mode getDefault() {
            return BOTH;
        }

        boolean permitsPullToRefresh() {
            // Blocks touch pulls and fling over-scroll only; setRefreshing and startLoadingMore do
            // not check it.
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            // MANUAL_REFRESH_ONLY shows the footer but not the header, so a manual refresh in that
            // mode scrolls to the footer.
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        /**
         * OVERSCROLLING lasts only inside overScrollBy, which writes RESET back directly.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** ROTATE turns the arrow with the pull; FLIP turns it over once the release point is passed. */
    public enum AnimationStyle {
        ROTATE, FLIP;

        static AnimationStyle mapIntToValue(int value) {
            // 1 maps to FLIP; every other value, including unknown ones, maps to ROTATE.
            return value == 0x1 ? FLIP : ROTATE;
        }
    }

    /**
     * Created in init through the subclass's createRefreshableView, before any loading layout
     * exists.
     */
    protected T refreshableView;

    /**
     * Holds the refreshable view and, for lists, the empty view; it takes all the height the
     * header and footer leave.
     */
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;

    /**
     * The ends the caller allows; currentMode is the end in use now. updateUIForMode maps BOTH to
     * PULL_FROM_START, and other modes are copied into currentMode as they are.
     */
    private Mode mode = Mode.getDefault();
    private Mode currentMode;
    private State state = State.RESET;
    private AnimationStyle animationStyle = AnimationStyle.ROTATE;

    /**
     * When false, a refresh scrolls home and calls the listener at once instead of holding the
     * loading layout in view.
     */
    private boolean showViewWhileRefreshing = true;
    /**
     * When false, touches are consumed by this layout while refreshing, so the child cannot
     * scroll.
     */
    private boolean scrollingWhileRefreshingEnabled = false;
    private boolean overScrollEnabled = true;
    /**
     * When false, setHeaderScroll leaves the visibility of the header and footer alone; onReset
     * turns it back on.
     */
    private boolean layoutVisibilityChangesEnabled = true;

    private boolean isBeingDragged = false;
    /**
     * The initial values are where a pull is measured from; the last values are updated on DOWN,
     * at the start of a drag and on every drag move.
     */
    private float initialMotionY, initialMotionX, lastMotionY, lastMotionX;
    private int touchSlop;

    /**
     * Pull-up calls reach it only when it also implements PullRefreshListener; pull-down calls
     * always reach it.
     */
    private PullDownRefreshListener<T> refreshListener;
    /**
     * Only whether it is set matters; no method of it is called here.
     */
    private OnNetworkErrorListener networkErrorListener;
    /**
     * The scroll animation now running, kept so the next smoothScrollTo can stop it.
     */
    private SmoothScrollRunnable currentSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        this.animationStyle = animStyle;
        init(context, null);
    }

    /** Creates the view that is pulled: a list, a scroll view or a web view. */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** Whether the refreshable view shows its first row, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last row, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrAnimationStyle)) {
            animationStyle = AnimationStyle.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0));
        }

        refreshableView = (T) createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index -1 appends; a height of 0 with weight 1 lets the wrapper fill what the header and
        // footer leave.
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        // Both layouts are always built, so a later setMode can add either one without creating
        // it.
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);

        if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
            refreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground));
        }
        overScrollEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrOverScroll, true);
        scrollingWhileRefreshingEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);

        handleStyledAttributes(a);
        a.recycle();

        updateUIForMode();
    }

    /** Lets a subclass read its own attributes from the PullToRefresh styleable. */
    protected void handleStyledAttributes(TypedArray typedArray) {
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = new LoadingLayout(context, mode, animationStyle, attrs);
        // Kept hidden until setHeaderScroll scrolls it into view.
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    /** A proxy that sets labels on the chosen loading layouts at once. */
    protected LoadingLayoutProxy createLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        // Only the layouts the mode shows are included. A fresh proxy is built on each call, so
        // one taken before a setMode does not follow the change.
        if (includeStart && mode.showHeaderLoadingLayout()) {
            proxy.addLayout(headerLayout);
        }
        if (includeEnd && mode.showFooterLoadingLayout()) {
            proxy.addLayout(footerLayout);
        }
        return proxy;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return createLoadingLayoutProxy(true, true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children declared in XML go inside the refreshable view when it can hold them.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // A refreshable view that is not a ViewGroup cannot hold children, so they join this
            // layout beside it.
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        // Setting the same mode again does nothing, so currentMode is not reset.
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final boolean getShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    public void setShowViewWhileRefreshing(boolean showView) {
        showViewWhileRefreshing = showView;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setOnRefreshListener(PullDownRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnNetworkErrorListener(OnNetworkErrorListener listener) {
        networkErrorListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /** Shows the header refreshing and calls the listener, as if the user had pulled down. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * With doScroll false the listener is called at once and the view does not scroll to the
     * loading layout.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /** Shows the footer loading and calls the listener's pull-up method, as if the user had pulled up. */
    public final void startLoadingMore() {
        if (!isRefreshing() && mode.showFooterLoadingLayout()) {
            // Set before setState because onRefreshing picks the end itself only for
            // MANUAL_REFRESHING.
            currentMode = Mode.PULL_FROM_END;
            setState(State.REFRESHING, true);
        }
    }

    /** Ends the refreshing state that a pull or setRefreshing started. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Ends a load started from the end; a refresh from the start is left running. */
    public final void onLoadMoreComplete() {
        // Example: after startLoadingMore this resets; after a pull from the start currentMode is
        // PULL_FROM_START and the refresh keeps running.
        if (isRefreshing() && currentMode == Mode.PULL_FROM_END) {
            setState(State.RESET);
        }
    }

    /** Re-reads the day or night colours for the loading layouts. */
    public void updateTheme() {
        headerLayout.applyTheme();
        footerLayout.applyTheme();
    }

    /**
     * params[0] is doScroll and is read only for REFRESHING and MANUAL_REFRESHING; with no params
     * it counts as false.
     */
    final void setState(State state, final boolean... params) {
        this.state = state;
        switch (state) {
        case RESET:
            onReset();
            break;
        case PULL_TO_REFRESH:
            onPullToRefresh();
            break;
        case RELEASE_TO_REFRESH:
            onReleaseToRefresh();
            break;
        case REFRESHING:
        case MANUAL_REFRESHING:
            onRefreshing(params.length > 0 && params[0]);
            break;
        case OVERSCROLLING:
            break;
        }
    }

    protected void onPullToRefresh() {
        // Any currentMode other than the two ends leaves both layouts as they are.
        switch (currentMode) {
        case PULL_FROM_END:
            footerLayout.pullToRefresh();
            break;
        case PULL_FROM_START:
            headerLayout.pullToRefresh();
            break;
        default:
            break;
        }
    }

    protected void onReleaseToRefresh() {
        switch (currentMode) {
        case PULL_FROM_END:
            footerLayout.releaseToRefresh();
            break;
        case PULL_FROM_START:
            headerLayout.releaseToRefresh();
            break;
        default:
            break;
        }
    }

    /**
     * Shows the loading layouts refreshing and, once the scroll to them ends, calls the listener.
     * Without a network the listener is not called when a network error listener is set: the
     * layout shows the no-network label and closes.
     */
    protected void onRefreshing(final boolean doScroll) {
        // Every layout the mode shows switches to refreshing, not only the pulled end; with BOTH,
        // the layout at the other end does so while off screen.
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.refreshing();
        }
        if (mode.showFooterLoadingLayout()) {
            footerLayout.refreshing();
        }
        if (state == State.MANUAL_REFRESHING) {
            // A manual refresh uses the header when the mode shows it and the footer otherwise.
            currentMode = mode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        }
        final Runnable listenerCall = new Runnable() {
            @Override
            public void run() {
                callRefreshListener();
            }
        };
        if (doScroll) {
            if (showViewWhileRefreshing) {
                if (currentMode == Mode.MANUAL_REFRESH_ONLY || currentMode == Mode.PULL_FROM_END) {
                    // A positive scroll equal to the footer's height brings the whole footer into
                    // view; with a 100 px header the other branch scrolls to -100.
                    smoothScrollTo(getFooterSize(), listenerCall);
                } else {
                    smoothScrollTo(-getHeaderSize(), listenerCall);
                }
            } else {
                // The scroll home is started without a callback, so the listener runs while that
                // scroll is still going.
                smoothScrollTo(0);
                listenerCall.run();
            }
        } else {
            listenerCall.run();
        }
    }

    private void callRefreshListener() {
        // When a network error listener is set and UiHelper reports no network, the pulled end
        // shows the no-network label and the refresh ends after NETWORK_ERROR_SHOW_MS.
        if (networkErrorListener != null && !UiHelper.isNetworkAvailable(getContext())) {
            LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
            layout.showMessage(getContext().getString(R.string.pull_to_refresh_nonetwork));
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The layouts are still flagged refreshing, so this reset also stamps the
                    // refresh time.
                    onRefreshComplete();
                }
            }, NETWORK_ERROR_SHOW_MS);
            return;
        }
        if (refreshListener == null) {
            // With no listener the view stays in the refreshing state until the caller calls
            // onRefreshComplete.
            return;
        }
        if (currentMode == Mode.PULL_FROM_END) {
            // A listener that only handles pulls down gets no call for a pull up, and the refresh
            // stays open until the caller completes it.
            if (refreshListener instanceof PullRefreshListener) {
                ((PullRefreshListener<T>) refreshListener).onPullUpToRefresh(this);
            }
        } else {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /** Puts the loading layouts back to their pull state, notes the refresh time and scrolls home. */
    protected void onReset() {
        // The time is stamped only when a refresh was shown, so a pull released early does not
        // change it; both layouts get the same time.
        if (headerLayout.isRefreshing() || footerLayout.isRefreshing()) {
            long now = System.currentTimeMillis();
            headerLayout.setRefreshTime(now);
            footerLayout.setRefreshTime(now);
        }
        isBeingDragged = false;
        layoutVisibilityChangesEnabled = true;
        headerLayout.reset();
        footerLayout.reset();
        // Scrolling back to 0 hides the layouts again through setHeaderScroll.
        smoothScrollTo(0);
    }

    protected final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    protected final int getHeaderSize() {
        return headerLayout.getContentSize();
    }

    protected final int getFooterSize() {
        return footerLayout.getContentSize();
    }

    protected final void disableLoadingLayoutVisibilityChanges() {
        layoutVisibilityChangesEnabled = false;
    }

    /** Adds or removes the header and footer for the mode and hides them behind negative padding. */
    protected void updateUIForMode() {
        // Each layout is removed before it is re-added, so repeated calls never add it twice;
        // index 0 puts the header above the wrapper and -1 puts the footer after it.
        if (this == headerLayout.getParent()) {
            removeView(headerLayout);
        }
        if (mode.showHeaderLoadingLayout()) {
            super.addView(headerLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerLayout.getContentSize()));
        }
        if (this == footerLayout.getParent()) {
            removeView(footerLayout);
        }
        if (mode.showFooterLoadingLayout()) {
            super.addView(footerLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerLayout.getContentSize()));
        }
        // Example: a 100 px header gives a top padding of -100, which keeps it just above the
        // visible area while the scroll is 0.
        int top = mode.showHeaderLoadingLayout() ? -getHeaderSize() : 0;
        int bottom = mode.showFooterLoadingLayout() ? -getFooterSize() : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    /** Scrolls this layout so that a pulled header (negative value) or footer (positive) shows. */
    protected final void setHeaderScroll(int value) {
        // The pull is capped at half this layout's height: a height of 800 gives a range from -400
        // to 400, so -600 becomes -400. Before layout the height is 0 and no cap applies.
        int max = Math.round(getHeight() / FRICTION);
        if (max > 0) {
            value = Math.min(max, Math.max(-max, value));
        }
        if (layoutVisibilityChangesEnabled) {
            if (value < 0) {
                headerLayout.setVisibility(View.VISIBLE);
            } else if (value > 0) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Scrolls this whole layout, moving the refreshable view and both loading layouts
        // together.
        scrollTo(0, value);
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    /**
     * Starting a new scroll stops the one before it, so only the newest target and callback count.
     * When already at the target, the callback runs at once on the calling thread.
     */
    private void smoothScrollTo(int newScrollValue, Runnable onFinished) {
        if (currentSmoothScrollRunnable != null) {
            currentSmoothScrollRunnable.stop();
        }
        int oldScrollValue = getScrollY();
        if (oldScrollValue != newScrollValue) {
            currentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, onFinished);
            post(currentSmoothScrollRunnable);
        } else if (onFinished != null) {
            onFinished.run();
        }
    }

    /** Moves the header or footer into view by the given distance and lets it spring back. */
    final void overScrollBy(int distance) {
        // Called by the inner views on a fling past either end; nothing happens while refreshing
        // or for a zero distance.
        if (!overScrollEnabled || !mode.permitsPullToRefresh() || isRefreshing() || distance == 0) {
            return;
        }
        // Negative distances belong to the start, positive ones to the end.
        currentMode = distance < 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        if ((distance < 0 && !mode.showHeaderLoadingLayout()) || (distance > 0 && !mode.showFooterLoadingLayout())) {
            return;
        }
        // The switch does nothing for OVERSCROLLING, the scroll then jumps by the distance, and
        // the state is written back to RESET without onReset, so the layouts keep their labels.
        // Example: a delta of -30 shows 30 px of header, then animates back to 0.
        setState(State.OVERSCROLLING);
        setHeaderScroll(distance);
        state = State.RESET;
        smoothScrollTo(0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        final int action = event.getAction();
        // UP and CANCEL end any drag and never take the event from the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a drag has started, later events go to onTouchEvent without new checks.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
        case MotionEvent.ACTION_MOVE: {
            // While refreshing with scrolling disabled, moves are taken from the child so it
            // cannot scroll.
            if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                return true;
            }
            if (isReadyForPull()) {
                final float y = event.getY(), x = event.getX();
                // lastMotionY is only updated on DOWN or when a drag starts, so this is the travel
                // since the finger went down. Example: with a touch slop of 16 and a DOWN at y
                // 100, a move to y 120 gives a diff of 20, which starts a pull from the start if
                // the list is ready there.
                final float diff = y - lastMotionY;
                final float oppositeDiff = x - lastMotionX;
                if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                    if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                        // Only the last position moves; initialMotionY stays at the DOWN point, so
                        // pullEvent counts the travel within the slop as well.
                        lastMotionY = y;
                        lastMotionX = x;
                        isBeingDragged = true;
                        currentMode = Mode.PULL_FROM_START;
                    } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                        lastMotionY = y;
                        lastMotionX = x;
                        isBeingDragged = true;
                        currentMode = Mode.PULL_FROM_END;
                    }
                }
            }
            break;
        }
        case MotionEvent.ACTION_DOWN: {
            if (isReadyForPull()) {
                // Positions are recorded only when a pull could start; otherwise the old values
                // stay.
                lastMotionY = initialMotionY = event.getY();
                lastMotionX = initialMotionX = event.getX();
                isBeingDragged = false;
            }
            break;
        }
        default:
            break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        // A DOWN that touches a screen edge is not handled here.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (isBeingDragged) {
                lastMotionY = event.getY();
                lastMotionX = event.getX();
                // The position is recorded before pullEvent, which reads it.
                pullEvent();
                return true;
            }
            break;
        case MotionEvent.ACTION_DOWN:
            if (isReadyForPull()) {
                lastMotionY = initialMotionY = event.getY();
                lastMotionX = initialMotionX = event.getX();
                // Returning true on DOWN keeps the following MOVE and UP events coming to this
                // view.
                return true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (isBeingDragged) {
                isBeingDragged = false;
                // A refresh starts only from RELEASE_TO_REFRESH and only with a listener set;
                // without one the pull just resets.
                if (state == State.RELEASE_TO_REFRESH && refreshListener != null) {
                    setState(State.REFRESHING, true);
                    return true;
                }
                if (isRefreshing()) {
                    // With scrolling while refreshing enabled, a drag during a refresh scrolls
                    // home and leaves the refresh running.
                    smoothScrollTo(0);
                    return true;
                }
                setState(State.RESET);
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    private boolean isReadyForPull() {
        // DISABLED and MANUAL_REFRESH_ONLY are never ready, so no touch pull starts in them.
        switch (mode) {
        case PULL_FROM_START:
            return isReadyForPullStart();
        case PULL_FROM_END:
            return isReadyForPullEnd();
        case BOTH:
            return isReadyForPullEnd() || isReadyForPullStart();
        default:
            return false;
        }
    }

    /** Follows the finger: scrolls the header or footer in and switches between pull and release. */
    private void pullEvent() {
        // Travel toward the wrong end is clamped to 0, then halved by FRICTION. Example: a footer
        // pull from y 500 to y 300 gives 200 / 2 = 100; a header pull from y 100 to y 400 gives
        // -300 / 2 = -150.
        final int newScrollValue;
        final int itemDimension;
        if (currentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(newScrollValue);
        // While refreshing the finger only scrolls; the arrow and the state stay as they are.
        if (newScrollValue != 0 && !isRefreshing()) {
            LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
            // Example: a 150 px pull on a 100 px header passes a scale of 1.5.
            layout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
            // Up to the layout's height the state is PULL_TO_REFRESH and beyond it
            // RELEASE_TO_REFRESH. With a 100 px header, -80 gives pull and -150 gives release;
            // moving back under 100 returns to pull. Each state is set only when it changes.
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * Animates the scroll from one value to another in 16 ms steps, then runs the optional
     * callback unless stopped first.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final Interpolator interpolator = new DecelerateInterpolator();
        private final int scrollToY;
        private final int scrollFromY;
        private final Runnable onFinished;
        private boolean continueRunning = true;
        /**
         * -1 marks "not started"; timing begins at the first run, not when the runnable is posted.
         */
        private long startTime = -1;

        SmoothScrollRunnable(int fromY, int toY, Runnable onFinished) {
            this.scrollFromY = fromY;
            this.scrollToY = toY;
            this.onFinished = onFinished;
        }

        @Override
        public void run() {
            if (startTime == -1) {
                startTime = SystemClock.uptimeMillis();
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            float fraction = Math.min(1f, elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
            // Example from -100 to 0: halfway through, the decelerate curve gives 0.75, so the
            // scroll is -100 + 75 = -25.
            int currentY = scrollFromY - Math.round((scrollFromY - scrollToY) * interpolator.getInterpolation(fraction));
            setHeaderScroll(currentY);
            // It posts itself again until the target is reached; the callback runs only on the
            // final frame of a run that was not stopped.
            if (continueRunning && currentY != scrollToY) {
                postDelayed(this, 16);
            } else if (continueRunning && onFinished != null) {
                onFinished.run();
            }
        }

        void stop() {
            // The flag stops a run in progress from posting again or calling its callback;
            // removeCallbacks drops a frame that is already posted.
            continueRunning = false;
            removeCallbacks(this);
        }
    }
}
