/*
 * Sits between InfiniteViewPager and the user's listener and forwards each event. Positions are
 * turned into real page indices with LoopPagerUtils before they are passed on. When a selection
 * lands in the first or last copy of the pages, a message 2 is queued on the pager's handler,
 * which jumps back into the middle copies 500 ms later.
 */
package cn.ralvonex.android.widget;

import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class LoopPageChangeListener implements OnPageChangeListener {

    final InfiniteViewPager pager;

    LoopPageChangeListener(InfiniteViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrolled(LoopPagerUtils.toRealPosition(pager, position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 pages the adapter has 15 positions, realCount is 3 and maxPosition is 11.
        // Selecting 0–2 or 12–14 queues the jump, and the user listener is not told about that
        // edge selection.
        if (position < LoopPagerUtils.getRealCount(pager) || position > LoopPagerUtils.getMaxPosition(pager)) {
            InfiniteViewPager.log("position:" + position + "->" + LoopPagerUtils.wrapPosition(pager, position) + "-return");
            // Any pending jump is dropped first, so only the latest edge position is acted on.
            pager.handler.removeMessages(2);
            Message msg = pager.handler.obtainMessage(2);
            msg.arg1 = position;
            pager.handler.sendMessageDelayed(msg, 500);
        } else {
            InfiniteViewPager.log("position:" + position + "->" + LoopPagerUtils.wrapPosition(pager, position));
            // Landing in the middle range cancels a pending jump, so swiping back from an edge
            // before the delay ends is not overridden.
            pager.handler.removeMessages(2);
            if (pager.pageChangeListener != null) {
                pager.pageChangeListener.onPageSelected(LoopPagerUtils.toRealPosition(pager, position));
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
