/*
 * Watches touches on a view and swallows the second press of a double tap; every other event
 * passes through because onTouch otherwise returns false. It keeps copies of the last down and
 * last up events to compare each new down against.
 */
package cn.ralvonex.app;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class WebViewTouchDetector implements View.OnTouchListener {

    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    private static final int DOUBLE_TAP_SLOP = 100;

    private int mDoubleTapSlopSquare;

    // The current on down motion event.
    private MotionEvent mCurrentDownEvent;

    // The previous up motion event.
    private MotionEvent mPreviousUpEvent;

    public WebViewTouchDetector() {
    }

    @Override
    public boolean onTouch(View v, final MotionEvent ev) {
        int action = ev.getAction();
        // A swallowed second press is not stored, so the saved down stays the first tap's down.
        if (action == MotionEvent.ACTION_DOWN) {
            if (mCurrentDownEvent != null && mPreviousUpEvent != null
                    && isConsideredDoubleTap(v, mCurrentDownEvent, mPreviousUpEvent, ev)) {
                // Consume the second tap of a double tap
                return true;
            }

            // Have to copy the event object as it gets reused
            if (mCurrentDownEvent != null) {
                // The saved copies come from MotionEvent.obtain, so the old copy is recycled
                // before it is replaced.
                mCurrentDownEvent.recycle();
            }
            mCurrentDownEvent = MotionEvent.obtain(ev);
        }

        if (action == MotionEvent.ACTION_UP) {
            if (mPreviousUpEvent != null) {
                mPreviousUpEvent.recycle();
            }
            // Have to copy the event object as it gets reused
            mPreviousUpEvent = MotionEvent.obtain(ev);
        }
        return false;
    }

    private boolean isConsideredDoubleTap(View v, MotionEvent firstDown, MotionEvent firstUp,
            MotionEvent secondDown) {
        boolean result;
        // A double tap needs the new down within the double-tap timeout after the last up, and
        // close to the first down. The slop scales with density: at density 2.0 it is 200 px, so
        // the squared distance must stay under 40000.
        if (secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
            int slop = DOUBLE_TAP_SLOP;
            if (v != null) {
                float density = v.getResources().getDisplayMetrics().density;
                slop = (int) (100 * density + .5f);
            }
            mDoubleTapSlopSquare = slop * slop;
            int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
            int deltaY = (int) firstDown.getY() - (int) secondDown.getY();

            result = (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
        } else {
            result = false;
        }
        return result;
    }
}
