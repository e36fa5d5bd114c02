/*
 * Supplies one page per year from latestYear down to 1999, backed by the year-keyed holder map it
 * shares with YearFragment. instantiateItem reuses a stored holder's view or creates and stores a
 * new holder, tags the view with its year for YearFragment.refreshYearView, and adds it to the
 * pager. destroyItem only removes the view and leaves the holder in the map, so the year reopens
 * without rebuilding.
 */
package cn.ralvonex.android.account;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.ui.PageChangeFilter;
import cn.ralvonex.android.ui.RalvonexEventViewHolder;

import java.util.concurrent.Executor;

class YearPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final SparseArray<RalvonexEventViewHolder> fragments;
    private final SplashSettings dataStore;
    private final Executor executor;
    private final PageChangeFilter callback;
    private int latestYear;

    public YearPagerAdapter(Activity activity, SplashSettings dataStore, Executor executor,
                            SparseArray<RalvonexEventViewHolder> fragments, int latestPage, PageChangeFilter callback) {
        this.activity = activity;
        this.fragments = fragments;
        this.dataStore = dataStore;
        this.executor = executor;
        this.callback = callback;
        setLatestYear(latestPage);
    }

    /**
     * Only sets the count base; a pager already showing this adapter would also need
     * notifyDataSetChanged to pick it up.
     */
    public void setLatestYear(int latestPage) {
        this.latestYear = latestPage;
    }

    @Override
    public int getCount() {
        // Inclusive range: latestYear 2016 gives 18 pages, position 0 for 2016 and 17 for 1999.
        return latestYear - 1999 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        int year = latestYear - position;
        RalvonexEventViewHolder fragment = fragments.get(year);
        ViewPager viewPager = (ViewPager) container;
        View view = null;
        if (fragment != null) {
            view = fragment.getView();
        } else {
            RalvonexEventViewHolder viewHolder = new RalvonexEventViewHolder(activity, dataStore, executor, year, callback);
            fragments.put(year, viewHolder);
            view = viewHolder.getView();
        }

        // The tag is an Integer year, which findViewWithTag matches by equals.
        view.setTag(year);
        viewPager.addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        int year = latestYear - position;
        RalvonexEventViewHolder fragment = fragments.get(year);
        View view = null;
        if (fragment != null) {
            view = fragment.getView();
        }
        if (view != null) {
            ViewPager viewPager = (ViewPager) container;
            viewPager.removeView(view);
        }
    }
}
