/*
 * Scrolls a list of dependent views along with this layout: each scrollTo moves every entry's view
 * to its offsetX plus x, and to its offsetY plus y divided by its ratio, then runs the optional
 * callback, and only then scrolls this layout itself.
 */
package net.quadeno.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class DynamicListScrollDependencyView extends FrameLayout {

    /**
     * Null means scrollTo moves only this layout.
     */
    private List<DependencyEntry> dependencyViews = null;

    private ScrollCallback onScroll = null;

    public DynamicListScrollDependencyView(Context context) {
        super(context);
    }

    public DynamicListScrollDependencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicListScrollDependencyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollCallback getOnScroll() {
        return onScroll;
    }

    public void setOnScroll(ScrollCallback onScroll) {
        this.onScroll = onScroll;
    }

    public void setDependencyViews(List<DependencyEntry> views) {
        dependencyViews = views;
    }

    public List<DependencyEntry> getDependencyViews() {
        return dependencyViews;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (dependencyViews != null) {
            for (DependencyEntry de : dependencyViews) {
                // Dependent views follow horizontally and move vertically at a reduced rate, never above 0
                if (de.ratio == 1 || (y / de.ratio + de.offsetY) >= 0) {
                    // With ratio 2 and offsetY 10, y of 40 scrolls the dependent to 10 + 20 = 30,
                    // while y of -40 gives -10 and takes the branch below that pins it at 0.
                    de.view.scrollTo(de.offsetX + x, de.offsetY + (y / de.ratio));
                } else {
                    de.view.scrollTo(de.offsetX + x, 0);
                }
            }
        }

        // The callback runs before super.scrollTo, so this layout's own scroll position still
        // holds the old values while it runs.
        if (onScroll != null)
            onScroll.onScroll();
        super.scrollTo(x, y);
    }

}
