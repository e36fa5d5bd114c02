package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * A door over the page below it: dragged up it follows the finger, and let go it either opens
 * (slides out of sight) when pulled past a third of its height, or bounces back shut.
 */
public class PullDoorView extends RelativeLayout {

    /** True once the door has slid open and is hidden. */
    public boolean isOpened = false;

    private final Scroller scroller;
    private float downY;

    public PullDoorView(Context context) {
        this(context, null);
    }

    public PullDoorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Scrolls the door from startY by dy over the given time.
     */
    public void startBounceAnim(int startY, int dy, int duration) {
        scroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only an upward pull moves the door.
                int offset = (int) (downY - event.getY());
                if (offset > 0) {
                    scrollTo(0, offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollY() > getHeight() / 3) {
                    isOpened = true;
                    startBounceAnim(getScrollY(), getHeight() - getScrollY(), 450);
                } else {
                    startBounceAnim(getScrollY(), -getScrollY(), 1000);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (isOpened && getScrollY() >= getHeight() && getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }
}
