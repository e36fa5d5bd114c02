/*
 * Supplies a vertically pulling ScrollView as the refreshable content of PullToRefreshBase. The
 * base class obtains it through createRefreshableView and asks isReadyForPullStart and
 * isReadyForPullEnd whether the scroll position allows a pull from the top or bottom edge.
 */
package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createScrollView(context, attrs);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected ScrollView createScrollView(Context context, AttributeSet attrs) {
        final ScrollView sv; 
        // API level 9 and above use InternalScrollViewSDK9, older levels a plain ScrollView; both get the same
        // id.
        if (Build.VERSION.SDK_INT >= 9) {
        	sv = new InternalScrollViewSDK9(this, context, attrs);
        } else {
        	sv = new ScrollView(context, attrs);
        }
        sv.setId(cn.ralvonex.android.R.id.refreshable_view);
        return sv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return ((ScrollView) refreshableView).getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = ((ScrollView) refreshableView).getChildAt(0);
        if (scrollViewChild != null) {
            // Ready at the bottom once the scroll offset covers the child's overflow; for example,
            // a 2000px child in an 800px-tall view is ready when scrollY reaches 1200.
            return ((ScrollView) refreshableView).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // With no child there is nothing to scroll, so a pull from the end never starts.
        return false;
    }

}
