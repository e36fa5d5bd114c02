package net.quadeno.listview;

import android.view.View;

/**
 * A view that follows a DynamicListScrollDependencyView's scroll, shifted by an offset and slowed
 * by a ratio.
 */
public class DependencyEntry {

    public View view;
    public int ratio = 1;
    public int offsetX;
    public int offsetY;

    public DependencyEntry(View view, int ratio, int offsetX, int offsetY) {
        this.view = view;
        this.ratio = ratio;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
