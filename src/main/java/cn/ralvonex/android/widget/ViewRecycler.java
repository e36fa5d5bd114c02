package cn.ralvonex.android.widget;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * The {@link ViewRecycler} will reuse the views when update the same layout or list items.
 * 
 */
public class ViewRecycler {

    /**
     * setViewTypeCount must run before any other method, since the scrap maps are null until then.
     */
    private int viewTypeCount;

    private SparseArray<View> defaultScrapViews;

    private SparseArray<View>[] typedScrapViews;

    private View[] activeViews = new View[0];

    private int[] activeViewTypes = new int[0];

    /**
     * Sets the type count.
     * 
     * @param count
     */
    public void setViewTypeCount(int count) {
        // At least one type is required. With exactly one, every view shares defaultScrapViews
        // whatever viewType is passed.
        if (count < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        SparseArray<View>[] scrapViews = new SparseArray[count];
        for (int i = 0; i < count; ++i) {
            scrapViews[i] = new SparseArray<View>();
        }
        viewTypeCount = count;
        // defaultScrapViews is the same map as typedScrapViews[0], so type 0 and the single-type
        // case share storage.
        defaultScrapViews = scrapViews[0];
        typedScrapViews = scrapViews;
    }

    /**
     * Negative types mark views that scrapActiveViews drops instead of storing.
     */
    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

    /**
     * Gets the scrap view.
     * 
     * @param position
     * @param viewType
     * @return
     */
    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultScrapViews, position);
        }
        // An out-of-range type returns null, so the caller builds a fresh view.
        if (viewType >= 0 && viewType < typedScrapViews.length) {
            return retrieveFromScrap(typedScrapViews[viewType], position);
        }
        return null;
    }

    /**
     * Adds a view to recycler.
     * 
     * @param scrap
     * @param position
     * @param viewType
     */
    void addScrapView(View scrap, int position, int viewType) {
        // Keyed by position, so a second view stored for the same position replaces the first.
        // With several types, viewType must lie in [0, count).
        if (viewTypeCount == 1) {
            defaultScrapViews.put(position, scrap);
        } else {
            typedScrapViews[viewType].put(position, scrap);
        }

        // Clears any accessibility delegate so a reused view does not keep the previous item's.
        // The call exists only from API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Puts active views in the recycler.
     */
    void scrapActiveViews() {
        View[] active = activeViews;
        int[] activeTypes = activeViewTypes;
        boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrapViews = defaultScrapViews;

        for (int i = active.length - 1; i >= 0; --i) {
            final View victim = active[i];
            if (victim != null) {
                final int whichScrap = activeTypes[i];

                // Clearing the slot and setting its type to -1 ensures a view is scrapped only
                // once.
                active[i] = null;
                activeTypes[i] = -1;

                if (!isValidViewType(whichScrap)) {
                    // Do not move views that should be ignored
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = typedScrapViews[whichScrap];
                }
                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapViews();
    }

    /**
     * Keeps at most active.length views per type and drops the highest positions first. For
     * example, 5 scraps and 3 active views remove the 2 largest keys. With no active views
     * recorded there is no count to prune to, and every scrap is kept for reuse.
     */
    private void trimScrapViews() {
        View[] active = activeViews;

        final int typeCount = viewTypeCount;
        final SparseArray<View>[] typedScraps = typedScrapViews;
        for (int i = 0; i < typeCount; ++i) {
            final SparseArray<View> scraps = typedScraps[i];

            // Prune extra scrap views down to the current child
            // count. As item views are bound to their position
            // we need to skip a bunch of useless work in
            // retrieveFromScrap to scan for a matching position.
            final int scrapCount = scraps.size();
            int extras = active.length == 0 ? 0 : scrapCount - active.length;
            int index = scrapCount - 1;
            while (extras-- > 0) {
                final int offset = scraps.keyAt(index);
                scraps.remove(offset);
                --index;
            }
        }
    }

    /**
     * Retrieve the view from scrap with the specified position.
     * 
     * @param scrap
     * @param position
     * @return Null if the view not found.
     */
    static View retrieveFromScrap(SparseArray<View> scrap, int position) {
        // An exact position match wins. Otherwise the highest-position view is returned. Either
        // way the view is removed so it is handed out once. An empty map gives null.
        int size = scrap.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; ++i) {
                int fromPosition = scrap.keyAt(i);
                View view = scrap.get(fromPosition);
                if (fromPosition == position) {
                    scrap.remove(fromPosition);
                    return view;
                }

            }

            // Otherwise just pull off the final scrap view.
            int index = size - 1;
            View r = scrap.valueAt(index);
            scrap.remove(scrap.keyAt(index));
            return r;
        } else {
            return null;
        }

    }

}
