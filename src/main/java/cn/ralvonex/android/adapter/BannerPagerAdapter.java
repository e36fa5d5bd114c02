/*
 * Supplies banner pages to a looping pager. The page count comes from the banner list, and each
 * page view shows one banner's image. Views are reused through a holder kept as the view's tag and
 * can be sized by an optional ImageSize. The image comes either from the shared image loader or
 * from a themed resource, depending on the picture-mode setting. Each bound page gets a click
 * handler that debounces taps through lastClickTime before calling the supplied
 * BannerClickListener.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.widget.BannerViewPagerItem;
import cn.ralvonex.android.widget.LoopPagerAdapter;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.option.ViewPictureModeEnum;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

import cn.ralvonex.android.util.ThemeResources;

public class BannerPagerAdapter extends LoopPagerAdapter {

	private final List<BannerViewPagerItem> banners;
	private final Context context;
	private final DisplayImageOptions displayOptions;
	private final ImageLoader imageCache;
	private final ImageSize imageSize;
    /**
     * Read by BannerItemClickListener. When null, taps are ignored.
     */
    final BannerClickListener clickListener;
	/**
	 * Time in ms of the last tap passed on. It is shared by every page, so the 800 ms gap spans
	 * pages.
	 */
	long lastClickTime = 0;

	public BannerPagerAdapter(Context context, List<BannerViewPagerItem> bannerUrls, ImageSize imageSize, BannerClickListener clickListener) {
        this.banners = bannerUrls;
        this.context=context;
        this.imageSize = imageSize;
        // Caches in memory and on disk, and decodes to RGB_565 (two bytes per pixel) to keep
        // banner bitmaps small.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.imageCache = ImageLoaderHelper.getImageLoader(this.context);
        this.clickListener = clickListener;
    }
	
	@Override
	public int getPageCount() {
		// A null list gives zero pages.
		return this.banners == null ? 0 : this.banners.size();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final BannerViewPagerItem bannerItem = banners.get(position);
		BannerViewHolder holder;
		
		if (contentView==null) {
            holder = new BannerViewHolder(this);
			contentView = LayoutInflater.from(context).inflate(
					R.layout.viewpager_banner_item, null);
			holder.imageView = (ImageView)contentView.findViewById(R.id.iv);
			contentView.setTag(holder);
		} else {
			holder = (BannerViewHolder) contentView.getTag();
		}
		
		// When given, the fixed size overrides the layout's own width and height on every bind,
		// recycled views included.
		if (this.imageSize != null) {
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.width = this.imageSize.getWidth();
			params.height = this.imageSize.getHeight();
			holder.imageView.setLayoutParams(params);
		}
		
		String imageUrl = bannerItem.getImageUrl();
		// The settings object must be an AdSwitches or null. When it is null, no image is set
		// here.
		AdSwitches portalSwitch = (AdSwitches) SettingsManager.getSettings(context);
		if (portalSwitch != null) {
			ViewPictureModeEnum viewPictureMode = portalSwitch.getViewPicture();
			if (TextUtils.isEmpty(imageUrl)) {
				holder.imageView.setImageResource(ThemeResources.getWhiteTextColorRes(context));
			} else {
				if (viewPictureMode.equals(ViewPictureModeEnum.NONE)) {
					holder.imageView.setImageResource(ThemeResources.getWhiteTextColorRes(context));
				} else {
					imageCache.displayImage(imageUrl, holder.imageView,
							displayOptions);
				}
			}
		}
        // A new listener on each bind makes a recycled view report its current position.
        contentView.setOnClickListener(new BannerItemClickListener(this, position));

		return contentView;
	}

}
