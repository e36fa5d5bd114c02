package cn.ralvonex.android.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * One month a page, from the calendar's start month; the pages are the activity's reused grids.
 */
class CalendarPagerAdapter extends PagerAdapter {
    final CalendarActivity activity;
    private final int monthCount;

    CalendarPagerAdapter(CalendarActivity activity, int monthCount) {
        this.activity = activity;
        this.monthCount = monthCount;
    }

    @Override
    public int getCount() {
        return monthCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = activity.getGridView(position);
        // A reused grid may still hang in the pager from the page it showed before.
        if (gridView.getParent() != null) {
            ((ViewGroup) gridView.getParent()).removeView(gridView);
        }
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The grid's slot may already show a later page; only the page's own view is removed.
        if (activity.peekGridView(position) == object && object instanceof View) {
            container.removeView((View) object);
        }
    }
}
