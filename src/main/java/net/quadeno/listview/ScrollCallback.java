package net.quadeno.listview;

/**
 * Told by a DynamicListScrollDependencyView each time it scrolls.
 */
public interface ScrollCallback {
    void onScroll();
}
