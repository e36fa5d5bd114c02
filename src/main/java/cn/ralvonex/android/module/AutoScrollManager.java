/*
 * Scrolls a ListView up or down by one shared distance over 1000 ms, only on API 8 and above.
 */
package cn.ralvonex.android.module;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.ListView;

public class AutoScrollManager {
    private final ListView listView;
    /**
     * Static, so the height from the most recently built manager applies to every instance.
     */
    public static int ScrollHeight;

    public AutoScrollManager(final Context context, final ListView listView, final int Height) {
        // Ten pixels less than the given height; for example, 800 gives 790, so part of the
        // previous view stays visible after a scroll.
        ScrollHeight = Height - 10;
        this.listView = listView;
    }

    @TargetApi(8)
    public void downScroll() {
        // smoothScrollBy exists from API 8; on older versions both methods do nothing.
        if (Build.VERSION.SDK_INT > 7) {
            listView.smoothScrollBy(ScrollHeight, 1000);
        }
    }

    @TargetApi(8)
    public void upScroll() {
        if (Build.VERSION.SDK_INT > 7) {
            listView.smoothScrollBy(-ScrollHeight, 1000);
        }
    }
}
