/*
 * Builds a banner from an inflated layout that holds a pager which scrolls itself, a line page
 * indicator bound to that pager, and a title text view. The constructor inflates the layout first,
 * then wires the adapter, pager and indicator in that order. The caller adds getRootLayout() to
 * its own view tree. Page changes are reported to a BannerPageChangeListener built with this
 * object, and refresh() re-reads the item list after the caller has changed it.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.BannerClickListener;
import cn.ralvonex.android.adapter.BannerPagerAdapter;

/**
 * The banner view with an auto-scrolling pager and a page indicator.
 * 
 */
public class BannerView {
    private final Context context;

    /**
     * Package-visible. The same list reference goes to the adapter and is read by refresh() to
     * pick the current title.
     */
    final List<BannerViewPagerItem> items;

    /**
     * Only passed on to the adapter and not used anywhere else in this class.
     */
    private final com.nostra13.universalimageloader.core.assist.ImageSize imageLoader;

    private BannerClickListener adapterListener;

    private final RelativeLayout rootLayout;

    private InfiniteViewPager viewPager;

    private LinePageIndicator pageIndicator;

    TextView titleView;

    private BannerPagerAdapter adapter;

    public BannerView(Context context, List<BannerViewPagerItem> items, com.nostra13.universalimageloader.core.assist.ImageSize imageLoader, BannerClickListener adapterListener) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so it has no layout params until the caller attaches it.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.layout_affiche, null);
        // Must be assigned before initViews, which hands it to the adapter.
        this.adapterListener = adapterListener;
        initViews(this.context, this.items);
    }

    /**
     * @param context
     */
    private void initViews(Context context, List<BannerViewPagerItem> items) {
        adapter = new BannerPagerAdapter(context, this.items, this.imageLoader, this.adapterListener);

        titleView = (TextView) rootLayout.findViewById(R.id.affiche_text);
        viewPager = (InfiniteViewPager) rootLayout.findViewById(R.id.home_affiche_viewpager);
        pageIndicator = (LinePageIndicator) rootLayout.findViewById(R.id.indicator_home_affiche);

        viewPager.setAdapter(adapter);
        // 自动滚动
        viewPager.startAutoScroll();

        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new BannerPageChangeListener(this));
    }

    /**
     * @return the rootLayout
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * 开始滚动
     */
    public void startAutoScroll() {
        viewPager.startAutoScroll();
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }

    /**
     * Rebinds the pages after the item list changed, then shows the title of the item at the
     * pager's current index.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        // Guards the get() call: on an empty list the title keeps whatever text it had before.
        if (!items.isEmpty()) {
            titleView.setText(items.get(viewPager.getCurrentItem()).getTitle());
        }
    }
}
