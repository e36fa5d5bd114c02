package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list of a PullToRefreshListView on API 9 and above: a fling past either end shows the
 * owner's header or footer for a moment.
 */
class InternalListViewSDK9 extends InternalListView {

    InternalListViewSDK9(PullToRefreshListView owner, Context context, AttributeSet attrs) {
        super(owner, context, attrs);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (!isTouchEvent) {
            owner.overScrollBy(deltaY);
        }
        return returnValue;
    }
}
