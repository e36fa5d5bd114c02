/*
 * Detects horizontal flings on a view. The caller feeds touch events to onTouch, a GestureDetector
 * reports flings back to onFling, and onFling checks them against distance, vertical drift,
 * velocity and a screen-area limit. A fling that passes goes to leftToRight or rightToLeft. Those
 * two hooks return false here, and subclasses can override them; their return value becomes the
 * fling's result. The other gesture callbacks do nothing.
 */
package cn.ralvonex.note.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.ralvonex.log.Log;
import cn.ralvonex.util.ContextUtils;

/*
 * 监听滑动左右事件
 */
public class LeftRightGestureHelper implements GestureDetector.OnGestureListener {

    private static final String TAG = LeftRightGestureHelper.class.getSimpleName();

    private final GestureDetector gestureDetector;

    private Context context;

    private int verticalMaxDistance;

    private int horizontalMinDistance;

    static final int DEFAULT_HORIZONTAL_MIN_DISTANCE_IN_DP = 20;

    static final int DEFAULT_VERTICAL_MAX_DISTANCE_IN_DP = 30;

    private static final int DEFAULT_MIN_VELOCITY = 0;

    /**
     * Fraction of the screen height, measured from the top, in which flings are ignored; 0 lets
     * the whole screen count.
     */
    private static final float DEFAULT_INVALID_SCALE = 0;

    private final int minVelocity;

    private float invalidScale;

    public LeftRightGestureHelper(final Context context) {
        this(context, DEFAULT_HORIZONTAL_MIN_DISTANCE_IN_DP, DEFAULT_VERTICAL_MAX_DISTANCE_IN_DP, DEFAULT_INVALID_SCALE, DEFAULT_MIN_VELOCITY);
    }

    public LeftRightGestureHelper(final Context context, final int horizontalMinDistance, final int verticalMaxDistance, final float invalidScale,
            final int minVelocity) {
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
        // Non-positive values fall back to the default, converted from dp to px; positive values
        // are used as given, with no conversion.
        if (horizontalMinDistance <= 0) {
            this.horizontalMinDistance = ContextUtils.dip2px(context, DEFAULT_HORIZONTAL_MIN_DISTANCE_IN_DP);
        } else {
            this.horizontalMinDistance = horizontalMinDistance;
        }
        if (verticalMaxDistance <= 0) {
            this.verticalMaxDistance = ContextUtils.dip2px(context, DEFAULT_VERTICAL_MAX_DISTANCE_IN_DP);
        } else {
            this.verticalMaxDistance = verticalMaxDistance;
        }
        // Only values from 0 to 1 are accepted; anything else leaves the field at its default 0,
        // so no area is excluded.
        if (!(invalidScale > 1) && !(invalidScale < 0)) {
            this.invalidScale = invalidScale;
        }
        this.minVelocity = minVelocity;
        this.context = context;
    }

    public boolean onTouch(final MotionEvent me) {
        return gestureDetector.onTouchEvent(me);
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Both the start and the end must lie below the excluded top band, and the vertical drift
        // must stay under verticalMaxDistance; otherwise the fling is not handled.
        if (e1 != null && e2 != null && isInValidArea(e1, e2) && Math.abs(e1.getY() - e2.getY()) < verticalMaxDistance) {
            if (isLeftToRight(e1, e2, velocityX, velocityY)) {
                Log.d(TAG, "left to right");
                return leftToRight(e1, e2, velocityX, velocityY);
            } else if (isRightToLeft(e1, e2, velocityX, velocityY)) {
                Log.d(TAG, "right to left");
                return rightToLeft(e1, e2, velocityX, velocityY);
            }
        }
        return false;
    }

    protected boolean isInValidArea(final MotionEvent e1, final MotionEvent e2) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1920 px tall screen with invalidScale 0.2 gives 384, so a fling starting
        // or ending at y of 384 or less is rejected.
        float invalidHeight = dm.heightPixels * invalidScale;
        if (e1.getY() > invalidHeight && e2.getY() > invalidHeight) {
            return true;
        }
        return false;
    }

    protected boolean isLeftToRight(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Horizontal travel must exceed the minimum distance and the horizontal speed must exceed
        // minVelocity; with the default of 0, any non-zero speed passes.
        if ((e2.getX() - e1.getX() > horizontalMinDistance) && (Math.abs(velocityX) > minVelocity)) {
            return true;
        }
        return false;
    }

    protected boolean isRightToLeft(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        if ((e1.getX() - e2.getX() > horizontalMinDistance) && (Math.abs(velocityX) > minVelocity)) {
            return true;
        }
        return false;
    }

    /**
     * Hook for subclasses; its result is what onFling returns for a right-to-left fling.
     */
    public boolean rightToLeft(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    public boolean leftToRight(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {

    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

}
