package cn.ralvonex.android.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.ralvonex.log.Logger;

/**
 * A ViewPager that loops over a LoopPagerAdapter's five copies of its pages and can turn them on
 * its own. Positions given to and reported by it are real page indices; the fake positions in the
 * copies stay inside (see LoopPagerUtils). A touch pauses the auto scroll until it ends.
 */
public class InfiniteViewPager extends ViewPager {

    static final String TAG = "InfiniteViewPager";

    /** Time each page stays before the next one is shown. */
    static final long AUTO_SCROLL_INTERVAL_MS = 4000;

    final Handler handler = new LoopHandler(this);

    OnPageChangeListener pageChangeListener;

    private boolean autoScroll;

    public InfiniteViewPager(Context context) {
        super(context);
        addOnPageChangeListener(new LoopPageChangeListener(this));
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new LoopPageChangeListener(this));
    }

    static void log(String message) {
        Logger.debug(TAG, message);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Starts on the first page of the second copy, so both ways can be scrolled.
        if (isLooping()) {
            super.setCurrentItem(LoopPagerUtils.getRealCount(this), false);
        }
    }

    public boolean isLooping() {
        return getAdapter() instanceof LoopPagerAdapter;
    }

    int getAdapterSize() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    int getFakeCurrentItem() {
        return super.getCurrentItem();
    }

    void setFakeCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return isLooping() ? LoopPagerUtils.toRealPosition(this, super.getCurrentItem()) : super.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(isLooping() ? LoopPagerUtils.toFakePosition(this, item) : item, smoothScroll);
    }

    /** Shows the next page; without looping, the last page is followed by the first. */
    void showNextPage() {
        int count = getAdapterSize();
        if (count > 1) {
            int next = getFakeCurrentItem() + 1;
            super.setCurrentItem(next < count ? next : 0, next < count);
        }
    }

    void scheduleNextPage() {
        handler.removeMessages(1);
        if (autoScroll) {
            handler.sendEmptyMessageDelayed(1, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        scheduleNextPage();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeMessages(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(1);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleNextPage();
        }
        return super.dispatchTouchEvent(event);
    }
}
