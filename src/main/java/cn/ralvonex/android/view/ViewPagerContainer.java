/*
 * Abstract FrameLayout base for pager pages. Subclasses bind a data object to the page through
 * bindItem and expose its TouchImageView, while the three constructors only forward to
 * FrameLayout.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ViewPagerContainer extends FrameLayout {

    public ViewPagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerContainer(Context context) {
        super(context);
    }

    public abstract void bindItem(Object obj);

    public abstract TouchImageView getImageView();
}
