/*
 * A pager adapter for three fixed tabs that maps positions 0, 1 and 2 to the tags Default, Newly
 * and Essence. Each ForumModulePage's view serves as its page object. Pages are looked up in the
 * activity's tabs map, so each of the three tags must be present there before the pager asks for
 * it.
 */
package cn.ralvonex.android.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ForumModuleActivity pageviewer adapter
 */

class ForumModulePagerAdapter extends PagerAdapter {
    final ForumModuleActivity activity;

    ForumModulePagerAdapter(ForumModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        String tabTag = null;
        if (position == 0) {
            tabTag = "Default";
        } else if (position == 1) {
            tabTag = "Newly";
        } else if (position == 2) {
            tabTag = "Essence";
        }
        // Positions outside 0 to 2 are ignored.
        if (tabTag == null) {
            return;
        }
        View view = activity.tabs.get(tabTag).getView();
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        String tabTag = null;
        if (position == 0) {
            tabTag = "Default";
        } else if (position == 1) {
            tabTag = "Newly";
        } else if (position == 2) {
            tabTag = "Essence";
        }
        if (tabTag == null) {
            // An unknown position returns null and adds no view.
            return null;
        }
        View view = activity.tabs.get(tabTag).getView();
        ((ViewPager) container).addView(view);
        return view;
    }
}
