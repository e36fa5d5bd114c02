/*
 * Position arithmetic for InfiniteViewPager, whose adapter size is five times the real page count.
 * The real count is size/5, and the middle range runs from realCount to 4*realCount-1. The helpers
 * that take a modulo check for a zero count first and return 0 in that case.
 */
package cn.ralvonex.android.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class LoopPagerUtils {
    /**
     * Keeps the pager in its current copy. With 3 pages, current item 7 and real position 2, the
     * result is 2 + (7 - 1) = 8.
     */
    public static int toFakePosition(InfiniteViewPager pager, int position) {
        int realCount = pager.getAdapterSize() / 5;
        int realPosition, fakePosition;
        if (realCount == 0) {
            fakePosition = 0;
        } else {
            realPosition = position % realCount;
            int currentItem = pager.getFakeCurrentItem();
            fakePosition = realPosition + (currentItem - currentItem % realCount);
        }
        return fakePosition;
    }

    public static int toRealPosition(InfiniteViewPager pager, int position) {
        int realCount = pager.getAdapterSize() / 5;
        int realPosition;
        if (realCount == 0) {
            realPosition = 0;
        } else {
            // With 3 pages, fake position 14 gives 14 % 3 = 2.
            realPosition = position % realCount;
        }
        return realPosition;
    }

    public static int getRealCount(InfiniteViewPager pager) {
        return pager.getAdapterSize() / 5;
    }

    public static int getMaxPosition(InfiniteViewPager pager) {
        // The last position of the fourth copy; an adapter size of 15 gives 11.
        return pager.getAdapterSize() / 5 * 4 - 1;
    }

    public static int getPageCount(InfiniteViewPager pager) {
        // When the pager is not looping, the adapter size is taken as the page count unchanged.
        return pager.isLooping() ? pager.getAdapterSize() / 5 : pager.getAdapterSize();
    }

    /**
     * Works for any ViewPager. A LoopPagerAdapter reports its real page count, and a pager with no
     * adapter gives 0.
     */
    public static int getPagerCount(ViewPager pager) {
        if (pager instanceof InfiniteViewPager) {
            return getPageCount((InfiniteViewPager) pager);
        } else {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter instanceof LoopPagerAdapter) {
                return ((LoopPagerAdapter) pager.getAdapter()).getPageCount();
            } else {
                return adapter == null ? 0 : adapter.getCount();
            }
        }
    }

    public static int wrapPosition(InfiniteViewPager pager, int position) {
        int pageCount = getPageCount(pager);
        int realPosition;
        if (pageCount == 0) {
            realPosition = 0;
        } else {
            int realCount = getRealCount(pager);
            int maxPosition = getMaxPosition(pager);
            if (position < realCount) {
                // A first-copy position moves into the fourth copy. With 3 pages, 1 becomes 1 +
                // (12 - 3) = 10.
                realPosition = position % pageCount + (maxPosition + 1 - pageCount);
            } else if (position > maxPosition) {
                // A last-copy position moves into the second copy. With 3 pages, 13 becomes 1 + 3
                // = 4, the same real page as 10.
                realPosition = (position % pageCount) + realCount;
            } else {
                realPosition = position;
            }
        }
        return realPosition;
    }
}
