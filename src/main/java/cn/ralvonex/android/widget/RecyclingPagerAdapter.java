package cn.ralvonex.android.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Recycling pager adapter for viewpager in ralvonex application.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycleBin;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * getViewTypeCount is called from this constructor before any subclass fields are initialised,
     * so overrides must not read instance fields.
     */
    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycleBin = viewRecycler;
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    /**
     * @see android.support.v4.view.PagerAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        // Active views go back to scrap before the pager is told the data changed.
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    /**
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;
        // Type -1 bypasses the recycler: getView gets a null convertView and destroyItem keeps
        // nothing.
        if (viewType != -1) {
            View scrapView = recycleBin.getScrapView(position, viewType);
            view = getPageView(position, scrapView, container);
        } else {
            view = getPageView(position, null, container);
        }
        // The view itself is the page key, which isViewFromObject checks by identity.
        container.addView(view);
        return view;
    }

    /**
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is looked up again by position. If the data changed, the view is filed under
        // the position's current type.
        int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    /**
     * 
     * @param position
     * @param convertView
     * @param container
     * @return View
     */
    protected View getPageView(int position, View convertView, ViewGroup container) {
        return getView(position, convertView, container);
    }

    /**
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(java.lang.Object, java.lang.Object)
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Must return at least 1, since setViewTypeCount throws otherwise. getItemViewType must return
     * -1 or a value below this count.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * @param position
     *            The position of the item within the adapter's data set whose view we want.
     * @return An integer representing the type of View.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML
     * layout file.
     * 
     * @param position
     *            The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView
     *            The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is
     *            not possible to convert this view to display the correct data, this method can create a new view. Heterogeneous lists can specify their
     *            number of view types, so that this View is always of the right type (see {@link #getViewTypeCount()} and {@link #getItemViewType(int)}).
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
