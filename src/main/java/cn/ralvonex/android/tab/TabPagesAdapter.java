/*
 * Serves each page's prebuilt view from tabPages, so the pager only attaches and detaches views
 * that the pages keep.
 */
package cn.ralvonex.android.tab;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * LongTabActivity's pager: position i shows the i-th page of tabPages (All, Boy, Girl).
 */
class TabPagesAdapter extends PagerAdapter {
    final LongTabActivity activity;

    TabPagesAdapter(LongTabActivity activity) {
        this.activity = activity;
    }

    private View pageView(int position) {
        // Position follows the iteration order of tabPages' values, which is copied again on every
        // call.
        return ((TabPage) new ArrayList<Object>(activity.tabPages.values()).get(position)).getView();
    }

    @Override
    public int getCount() {
        return activity.tabPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object handed to the pager is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view survives in its TabPage, so a later instantiateItem can attach the same view
        // again.
        container.removeView((View) object);
    }
}
