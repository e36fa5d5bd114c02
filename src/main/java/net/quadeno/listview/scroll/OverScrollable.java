package net.quadeno.listview.scroll;

import net.quadeno.listview.pull.Scrollable;

/**
 * A scrolling view that reports how far a fling ran past its edge, so its DynamicListLayout can
 * bounce.
 */
public interface OverScrollable extends Scrollable {

    interface OverScrollListener {
        void onOverScroll(int distance);
    }

    void setOnOverScrollListener(OverScrollListener listener);
}
