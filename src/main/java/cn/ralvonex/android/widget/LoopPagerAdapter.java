/*
 * Base adapter for looping pagers. A subclass supplies getPageCount and overrides getView for real
 * positions. getPageView maps each of the five repeated copies back onto those real positions.
 */
package cn.ralvonex.android.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class LoopPagerAdapter extends RecyclingPagerAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Returns null unless a subclass overrides it.
        return null;
    }

    public abstract int getPageCount();

    // The real pages are repeated five times to allow looping
    @Override
    public final int getCount() {
        return getPageCount() * 5;
    }

    @Override
    @Deprecated
    protected View getPageView(int position, View convertView, ViewGroup container) {
        // With 4 pages, fake position 9 asks for getView(1). With zero pages it returns null and
        // never takes a modulo by zero.
        return getPageCount() == 0 ? null : getView(position % getPageCount(), convertView, container);
    }

}
