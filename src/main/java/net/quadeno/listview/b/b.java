package net.quadeno.listview.b;

import net.quadeno.listview.DynamicListLayout;
import net.quadeno.listview.DynamicListLayout.PullingMode;
import net.quadeno.listview.DynamicListLayout.PullingStatus;
import net.quadeno.listview.DynamicListLayout.ScrollDirection;

/**
 * Listener of a DynamicListLayout's pulls.
 */
public interface b {

    /** While pulling: the pull at the given end passed (ON) or fell back under (OFF) its threshold. */
    void a(DynamicListLayout layout, c scrollable, PullingStatus status, PullingMode mode);

    /** On release of a pull at the given end, with the status it had then. */
    void a(DynamicListLayout layout, c scrollable, PullingMode mode, PullingStatus status);

    /** A fling ran past the given end; the flag tells whether the bounce reached the threshold. */
    void a(DynamicListLayout layout, c scrollable, PullingMode mode, boolean reachedThreshold);

    /** The finger turned to scroll the content the other way. */
    void a(DynamicListLayout layout, c scrollable, ScrollDirection direction);
}
