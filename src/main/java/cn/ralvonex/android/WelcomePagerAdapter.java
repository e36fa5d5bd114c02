/*
 * Pages through a fixed list of views, using each view itself as its page key. instantiateItem
 * adds the view to the ViewPager and returns it, isViewFromObject compares by identity, and
 * destroyItem removes it again. No page state is saved or restored.
 */
package cn.ralvonex.android;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class WelcomePagerAdapter extends PagerAdapter {

    final SplashActivity  activity;
    private final List<View> views;

    public WelcomePagerAdapter(SplashActivity activity, List<View> views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works only because instantiateItem returns the same view it added.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
