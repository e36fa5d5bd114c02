/*
 * Scrolls a ListView smoothly down or up by a fixed step, each scroll taking one second, and does
 * nothing on platform versions below API 8.
 */
package cn.ralvonex.note.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.ListView;

@TargetApi(8)
class AutoScrollManager {
    private final ListView listView;
    private int ScrollHeight;

    public AutoScrollManager(final Context context, final ListView listView, final int Height) {
        // The step is ten pixels less than the given height, so a Height of 800 scrolls by 790.
        ScrollHeight = Height - 10;
        this.listView = listView;
    }

    /**
     * 向下滚动
     */
    public void downScroll() {
        // smoothScrollBy exists only from API 8, so older versions skip the scroll.
        if (Build.VERSION.SDK_INT > 7) {
            listView.smoothScrollBy(ScrollHeight, 1000);
        }
    }

    /**
     * 向上滚动
     */
    public void upScroll() {
        if (Build.VERSION.SDK_INT > 7) {
            listView.smoothScrollBy(-ScrollHeight, 1000);
        }
    }

}
