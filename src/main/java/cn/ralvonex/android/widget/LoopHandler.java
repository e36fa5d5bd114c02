/*
 * Handler for InfiniteViewPager. Message 1 moves to the next page and schedules the next advance,
 * so auto-paging repeats. Message 2 carries a fake edge position in arg1 and jumps to its wrapped
 * middle position.
 */
package cn.ralvonex.android.widget;

import android.os.Handler;
import android.os.Message;

class LoopHandler extends Handler {
    
    final InfiniteViewPager pager;
    
    LoopHandler(InfiniteViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                pager.showNextPage();
                pager.scheduleNextPage();
                break;
            case 2:
                // Jump back into the middle range without animation
                int realPosition = LoopPagerUtils.wrapPosition(pager, msg.arg1);
                // false means the jump is not animated, so the switch to the same-looking page in
                // another copy cannot be seen.
                pager.setFakeCurrentItem(realPosition, false);
                break;
        }
    }
}
