package cn.ralvonex.android.ui;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import cn.ralvonex.android.config.SplashSettings;

import java.util.concurrent.Executor;

/**
 * Pages a ViewPager through keyed event views, newest key first. Position 0 shows key maxPosition,
 * and each later position shows the next lower key. View holders are cached by key in a
 * SparseArray shared with the caller. Each holder is built on first use from the loader, executor
 * and filter, and is reused when its page is shown again.
 */
class DayPagerAdapter extends PagerAdapter {

    private final Activity activity;
    /**
     * Holder cache by key; nothing here removes entries, so it holds at most one holder per key
     * ever shown.
     */
    private final SparseArray<RalvonexEventViewHolder> views;
    private final Executor executor;
    private final PageChangeFilter factory;
    private final SplashSettings loader;
    /**
     * The highest key. Changing it shifts the count and the key of every position, so the pager
     * needs notifyDataSetChanged afterwards.
     */
    private int maxPosition;

    public DayPagerAdapter(Activity activity, SplashSettings loader, Executor executor, SparseArray<RalvonexEventViewHolder> views,
                           int maxPosition, PageChangeFilter facroty) {
        this.activity = activity;
        this.views = views;
        this.loader = loader;
        this.executor = executor;
        this.factory = facroty;
        setMaxPosition(maxPosition);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    @Override
    public int getCount() {
        // one page per key from 1999 up to maxPosition
        return maxPosition - 1999 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The page object is the view itself, as returned by instantiateItem.
        return view == obj;
    }

    @Override
    public Object instantiateItem(View collectionView, int position) {
        View view;
        // Position maps to key by subtraction, so with maxPosition 2001 position 0 is key 2001 and
        // position 2 is key 1999.
        final int key = maxPosition - position;
        RalvonexEventViewHolder holder = views.get(key);
        if (holder != null) {
            view = holder.getView();
        } else {
            holder = new RalvonexEventViewHolder(activity, loader, executor, key, factory);
            views.put(key, holder);
            view = holder.getView();
        }
        // The key is stored as the view's tag, so code holding only the view can recover its key.
        view.setTag(key);
        ((ViewPager) collectionView).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View collectionView, int position, Object view) {
        // Only the view is detached from the pager; the holder stays cached for reuse.
        final int key = maxPosition - position;
        RalvonexEventViewHolder holder = views.get(key);
        View v = null;
        if (holder != null) {
            v = holder.getView();
        }
        if (v != null) {
            ((ViewPager) collectionView).removeView(v);
        }
    }

}
