/*
 * A two-page pager adapter for the history screen that maps position 0 to tab_history and position
 * 1 to tab_download. Each HistoryListPage's view serves as its page key. Views come from the
 * activity's pages map, so both tags must be registered before the pager instantiates them.
 */
package cn.ralvonex.android.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * HistoryActivity的ViewPager适配器
 */

class HistoryPagerAdapter extends PagerAdapter {
    final HistoryActivity activity;

    HistoryPagerAdapter(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        String tabTag = null;
        if (position == 0) {
            tabTag = "tab_history";
        } else if (position == 1) {
            tabTag = "tab_download";
        }
        // Positions other than 0 and 1 are ignored.
        if (tabTag == null) {
            return;
        }
        View view = activity.pages.get(tabTag).getView();
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        String tabTag = null;
        if (position == 0) {
            tabTag = "tab_history";
        } else if (position == 1) {
            tabTag = "tab_download";
        }
        if (tabTag == null) {
            // An unknown position returns null and adds no view.
            return null;
        }
        View view = activity.pages.get(tabTag).getView();
        ((ViewPager) container).addView(view);
        return view;
    }
}
