/*
 * Abstract frame base for adapter row views: each constructor calls init, and callers then set a
 * view type and bind an entity with its position.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.ralvonex.bo.Entity;

/**
 * ArrayAdapter中getView方法返回的View的基类
 */
public abstract class BaseConverView extends FrameLayout {

	public BaseConverView(final Context context) {
		super(context);
		init(context);
	}

	public BaseConverView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaseConverView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Runs before the subclass's own field initializers, so a subclass field that has an
	 * initializer is reset after init assigns it.
	 */
	protected abstract void init(Context context);

	public abstract void setViewType(int viewType);

	public abstract void bindEntity(Entity entity, int position);

}
