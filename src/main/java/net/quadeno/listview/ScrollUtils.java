package net.quadeno.listview;

import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;

/**
 * Edge checks for lists and the lookup of the DynamicListLayout that holds a view.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /** The nearest DynamicListLayout among the view's parents, or null. */
    public static DynamicListLayout findDynamicListLayout(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof DynamicListLayout) {
                return (DynamicListLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /** An empty list, or one whose first row shows whole. */
    public static boolean isAtTop(AbsListView list) {
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /** An empty list, or one whose last row shows whole. */
    public static boolean isAtBottom(AbsListView list) {
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
