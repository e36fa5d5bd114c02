/*
 * ImageView subclass inflatable from layout XML that only records its constructing Context in a
 * private field.
 */
package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ILoadingRefreshingView extends ImageView {
	private Context context;

	public ILoadingRefreshingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
}
