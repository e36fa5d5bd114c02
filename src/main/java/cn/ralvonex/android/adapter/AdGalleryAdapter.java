/*
 * Feeds a looping image gallery from a list of items. getCount reports a very large count that is
 * a whole multiple of the list size. getView maps each position back to a real item with a modulo,
 * so scrolling keeps wrapping around the same items. Each row shows a default icon first, then
 * loads the item's URL through the image loader using memory and disc caching.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.AdGalleryItem;
import cn.ralvonex.imageloader.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class AdGalleryAdapter<K extends AdGalleryItem> extends BaseAdapter {
	private final List<K> enyitys;
	/**
	 * Built once in the constructor: a stub image while loading, cached in memory and on disc,
	 * decoded as RGB_565.
	 */
	private final DisplayImageOptions options;
	private final Context mContext;
	/**
	 * May be null; then the image view keeps its layout size.
	 */
	private final ImageSize imageSize;

	public AdGalleryAdapter(final Context context, final List<K> Entitys, final ImageSize imageSize) {
		this.enyitys = Entitys;
		this.mContext = context;
		this.imageSize = imageSize;
		options = new DisplayImageOptions.Builder().cacheInMemory().showStubImage(R.drawable.loading_bg)
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		// An empty list gives 0 and avoids dividing by zero below.
		int sourceCount = enyitys.size();
		if (sourceCount == 0)
			return sourceCount;
		// Largest multiple of the size not above Integer.MAX_VALUE, e.g. 3 items: 2147483647 / 3 =
		// 715827882, times 3 = 2147483646, so positions cycle through every item evenly.
		return Integer.MAX_VALUE / sourceCount * sourceCount;
	}

	public Object getItem(final int pos) {
		return null;
	}

	public long getItemId(final int id) {
		return (long) id;
	}

	public View getView(final int pos, final View convertView, final ViewGroup rowView) {
		// Wraps the virtual position onto the list, e.g. with 3 items position 7 shows item 1.
		final K adGalleryItem = enyitys.get(pos % enyitys.size());
		ViewHolder viewHolder = null;
		View rView = convertView;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			final LayoutInflater li = LayoutInflater.from(mContext);
			rView = li.inflate(R.layout.adgallery_image, null);
			viewHolder.imageview = (ImageView) rView.findViewById(R.id.gallery_image);
			rView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rView.getTag();
		}
		if (imageSize != null) {
			ViewGroup.LayoutParams lp = viewHolder.imageview.getLayoutParams();
			lp.width = imageSize.getWidth();
			lp.height = imageSize.getHeight();
			viewHolder.imageview.setLayoutParams(lp);
		}
		// Resetting to the default icon stops a reused view from showing the previous item's image
		// while the new one loads, or when the URL is empty.
		viewHolder.imageview.setImageResource(StyleUtils.getDefaultMicrobbsIconRes(mContext));
		final String uri = adGalleryItem.getUrl();
		if (!TextUtils.isEmpty(uri)) {
			ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(mContext);
			imageLoader.displayImage(uri, viewHolder.imageview, options);
		}
		return rView;
	}

	class ViewHolder
	{
		ImageView imageview;
	}
}
