package net.quadeno.listview.pull;

import net.quadeno.listview.DynamicListLayout;
import net.quadeno.listview.DynamicListLayout.PullingMode;
import net.quadeno.listview.DynamicListLayout.PullingStatus;
import net.quadeno.listview.DynamicListLayout.ScrollDirection;

/**
 * Listener of a DynamicListLayout's pulls.
 */
public interface OnPullListener {

    /** While pulling: the pull at the given end passed (ON) or fell back under (OFF) its threshold. */
    void onPullStatusChanged(DynamicListLayout layout, Scrollable scrollable, PullingStatus status, PullingMode mode);

    /** On release of a pull at the given end, with the status it had then. */
    void onPullReleased(DynamicListLayout layout, Scrollable scrollable, PullingMode mode, PullingStatus status);

    /** A fling ran past the given end; the flag tells whether the bounce reached the threshold. */
    void onFlingPastEnd(DynamicListLayout layout, Scrollable scrollable, PullingMode mode, boolean reachedThreshold);

    /** The finger turned to scroll the content the other way. */
    void onScrollDirectionChanged(DynamicListLayout layout, Scrollable scrollable, ScrollDirection direction);
}
