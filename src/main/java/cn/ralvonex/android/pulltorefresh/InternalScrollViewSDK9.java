package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of a PullToRefreshScrollView on API 9 and above: a fling past either end shows
 * the owner's header or footer for a moment.
 */
class InternalScrollViewSDK9 extends ScrollView {

    private final PullToRefreshScrollView owner;

    InternalScrollViewSDK9(PullToRefreshScrollView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (!isTouchEvent && (scrollY + deltaY < 0 || scrollY + deltaY > scrollRangeY)) {
            owner.overScrollBy(deltaY);
        }
        return returnValue;
    }
}
