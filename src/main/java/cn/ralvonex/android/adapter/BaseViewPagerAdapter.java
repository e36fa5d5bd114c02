package cn.ralvonex.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvonex.android.view.ViewPagerContainer;
import cn.ralvonex.android.widget.ImageNodeViewPager;

import java.util.List;

/**
 * 封装了ViewPager的PagerAdapter
 *
 */
public abstract class BaseViewPagerAdapter<T extends ViewPagerContainer, K> extends PagerAdapter {
	/**
	 * Starts at -1 until the first primary item is set, so the first page shown always reaches the
	 * listener.
	 */
	public int currentPage = -1;
	
	protected PageChangeListener pageListener;
	protected final Context context;

    public final List<K> items;
	
	public BaseViewPagerAdapter(Context context,
								List<K> items) {
		this.items = items;
		this.context = context;
	}
	
	protected abstract T createItemView(Context context);

	/**
	 * {@inheritDoc} The application should mark the page as visible to the
	 * user; in many cases this is a no-op.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (currentPage != position) {
			// The container must be an ImageNodeViewPager, because the cast throws otherwise.
			ImageNodeViewPager pager = (ImageNodeViewPager)container;
			if (pager.currentImageView != null) {
				// The previous primary page's image view is reset before the new one is recorded.
				pager.currentImageView.reset();
			}

			currentPage = position;
			if(pageListener != null){
				pageListener.onPageSelected(currentPage);
			}
			// The object must be a ViewPagerContainer, which is what instantiateItem returns.
			pager.currentImageView = ((ViewPagerContainer)object).getImageView();
		}
	}
	/**
	 * {@inheritDoc} The application should make the view visible within the
	 * container. This may be a view that was previously added using instantiateItem() or it may be brand new.
	 *
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		T itemView = createItemView(context);
    	itemView.bindItem(items.get(position));
		itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Index 0 puts the new page behind the existing children.
		container.addView(itemView, 0);
		return itemView;
	}
	/**
	 * This method should remove the page for the given position. We also pass
	 * the View as well to support more generic purpose.
	 *
	 */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	container.removeView((View) object);
    }
    /**
	 * Return the number of views available.
	 *
	 */
    @Override
    public int getCount() {
        return items.size();
    }
    /**
	 * Tests for equality between two objects.
	 *
	 */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so this is an identity test.
        return view.equals(object);
    }
    /**
	 * @param pageListener the pageListener to set
	 */
    public void setPageListener(PageChangeListener pageListener) {
    	this.pageListener = pageListener;
    }
}
