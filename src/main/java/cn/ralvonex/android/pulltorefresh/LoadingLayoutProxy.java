/*
 * Groups the loading layouts chosen by the owner's createLoadingLayoutProxy so that one call sets
 * the same label on each of them.
 */
package cn.ralvonex.android.pulltorefresh;

import java.util.HashSet;

/**
 * Passes each label change on to every loading layout it holds.
 */
public class LoadingLayoutProxy {

    /**
     * A set, so adding one layout twice keeps a single entry; its iteration order is not fixed.
     */
    private final HashSet<LoadingLayout> loadingLayouts = new HashSet<LoadingLayout>();

    public void addLayout(LoadingLayout layout) {
        // Null is skipped, so the setters below never meet a null layout.
        if (layout != null) {
            loadingLayouts.add(layout);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setPullLabel(label);
        }
    }

    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setRefreshingLabel(label);
        }
    }

    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setReleaseLabel(label);
        }
    }
}
