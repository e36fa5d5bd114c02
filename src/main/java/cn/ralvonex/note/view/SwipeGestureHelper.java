/*
 * Detects horizontal swipes in the touch events passed to handleTouch and hands them to
 * onSwipeLeft or onSwipeRight, which return false here and can be overridden. A fling counts when
 * its start and end both lie below the top region, its vertical drift is under maxVerticalOffset,
 * and its horizontal travel exceeds minDistance at a speed above minVelocity. Distances come from
 * LeftRightGestureHelper defaults converted from dp. topRegionRatio and minVelocity stay 0, so any
 * fling with both points above y=0 and any nonzero speed qualifies.
 */
package cn.ralvonex.note.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.ralvonex.log.Logger;
import cn.ralvonex.util.ContextUtils;

public class SwipeGestureHelper implements GestureDetector.OnGestureListener {
    private static final String TAG = SwipeGestureHelper.class.getSimpleName();
    /**
     * Horizontal travel, vertical drift and speed thresholds in pixels; minVelocity is never set
     * here and stays 0.
     */
    private int minDistance;
    private int minVelocity;
    private int maxVerticalOffset;
    /**
     * Fraction of the screen height, from the top, in which swipes are ignored; 0 unless a
     * subclass changes it.
     */
    private float topRegionRatio;
    private GestureDetector gestureDetector;
    private Context context;

    /**
     * LeftRightGestureHelper's default horizontal travel and vertical drift, no top region and no
     * speed floor.
     */
    public SwipeGestureHelper(final Context context) {
        this.context = context;
        this.gestureDetector = new GestureDetector(context, this);
        this.minDistance = ContextUtils.dip2px(context, LeftRightGestureHelper.DEFAULT_HORIZONTAL_MIN_DISTANCE_IN_DP);
        this.maxVerticalOffset = ContextUtils.dip2px(context, LeftRightGestureHelper.DEFAULT_VERTICAL_MAX_DISTANCE_IN_DP);
    }

    public boolean handleTouch(final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onSwipeRight(MotionEvent e1, MotionEvent e2, float x, float y) {
        return false;
    }

    public boolean onSwipeLeft(MotionEvent e1, MotionEvent e2, float x, float y) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // The detector can report a fling without its start event, so such flings are ignored.
        if (start == null || end == null) {
            return false;
        }
        // For example, with minDistance 100 px, a fling from x=500 to x=350 travels 150 px
        // leftward, so onSwipeLeft runs if the vertical drift stays under maxVerticalOffset.
        if (isInSwipeZone(start, end)
                && Math.abs(start.getY() - end.getY()) < maxVerticalOffset) {
            if (isSwipeRight(start, end, velocityX, velocityY)) {
                Logger.debug(TAG, "left to right");
                return onSwipeRight(start, end, velocityX, velocityY);
            } else if (isSwipeLeft(start, end, velocityX, velocityY)) {
                Logger.debug(TAG, "right to left");
                return onSwipeLeft(start, end, velocityX, velocityY);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    protected boolean isInSwipeZone(MotionEvent start, MotionEvent end) {
        // For example, a ratio of 0.1 on a 1920 px screen rejects flings that start or end at y up
        // to 192.
        float minDistance =
                this.context.getResources().getDisplayMetrics().heightPixels * topRegionRatio;
        return start.getY() > minDistance && end.getY() > minDistance;
    }

    protected boolean isSwipeRight(MotionEvent start, MotionEvent end,
                                   float velocityX, float velocityY) {
        // Comparisons are strict, so travel of exactly minDistance is no swipe; direction comes
        // from the positions, and velocity is checked only by magnitude.
        return end.getX() - start.getX() > minDistance
                && Math.abs(velocityX) > minVelocity;
    }

    protected boolean isSwipeLeft(MotionEvent start, MotionEvent end,
                                  float velocityX, float velocityY) {
        return start.getX() - end.getX() > minDistance
                && Math.abs(velocityX) > minVelocity;
    }
}
