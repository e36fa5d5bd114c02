/*
 * Touch listener that turns a one-finger drag into pan changes and a two-finger spread into zoom
 * changes on a shared ZoomState, notifying its observers after each change. A fast horizontal
 * swipe at zoom 1 or below becomes a previous or next photo request on the gesture listener.
 * setZoomState must be called before any touch arrives. A VelocityTracker is created when a
 * gesture starts and is released when the gesture ends, and a copy of the down event is kept so
 * the swipe distance can be measured on release.
 */
package cn.ralvonex.android.module;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import cn.ralvonex.android.view.ImageZoomView;
import cn.ralvonex.android.view.PhotoGestureListener;

public class SimpleZoomListener implements View.OnTouchListener {

    /**
     * Receives the previous and next photo requests from swipes; when it is null, swipes only pan.
     */
    private PhotoGestureListener lGestureListener;
    /**
     * Minimum horizontal travel in pixels between down and up for a fling to count as a photo
     * flip.
     */
    private static final int FLIP_DISTANCE_X = 80;

    // 控制类型
    public enum ControlType {
        PAN, ZOOM
    };

    private ControlType mControlType = ControlType.PAN;

    public void setPhotoGestureListener(PhotoGestureListener lGestureListener) {
        this.lGestureListener = lGestureListener;
    }

    /**
     * Shared state that this listener changes and notifies; onTouch uses it without a null check,
     * so it must be set first.
     */
    private ImageZoomView.ZoomState mState;
    /**
     * Last single-pointer position in pixels, used as the starting point for the next pan step.
     */
    private float mX;
    private float mY;
    /**
     * Finger distance in pixels at the start of the pinch or at the last accepted zoom step.
     */
    private float mGap;

    private final int mMinimumFlingVelocity;
    private final int mMaximumFlingVelocity;

    private VelocityTracker mVelocityTracker;

    /**
     * Private copy of the gesture's down event, used to measure horizontal travel at ACTION_UP;
     * the previous copy is recycled before it is replaced.
     */
    private MotionEvent mCurrentDownEvent;

    public SimpleZoomListener() {

        mMinimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
        mMaximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();

    }

    /**
     * 设置缩放状态
     */
    public void setZoomState(ImageZoomView.ZoomState state) {
        mState = state;
    }

    /**
     * 设置控制类型
     */
    public void setControlType(ControlType controlType) {
        mControlType = controlType;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float deltaX;
        float deltaY;
        // The tracker is created when a gesture starts and released on up or cancel, so each
        // gesture's velocity starts from nothing.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);

        int pointCount = event.getPointerCount();
        if (pointCount == 1) {
            // Single touch
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mX = x;
                    mY = y;

                    if (null != mCurrentDownEvent) {
                        mCurrentDownEvent.recycle();
                    }

                    mCurrentDownEvent = MotionEvent.obtain(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                        // Pan uses units relative to the view: a 50 px drag on a view 500 px wide
                        // is 0.1, which is subtracted from panX.
                        deltaX = (x - mX) / v.getWidth();
                        deltaY = (y - mY) / v.getHeight();
                        mState.setPanX(mState.getPanX() - deltaX);
                        mState.setPanY(mState.getPanY() - deltaY);
                        mState.notifyObservers();
                        mX = x;
                        mY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing the finger at zoom 1 or below recentres the pan to 0.5 and resets
                    // the zoom to 1.
                    if (mState.getZoom() <= 1.0f) {
                        resetZoomState();
                    }
                    VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocities are in pixels per second and are capped at the system maximum
                    // fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    float velocityX = velocityTracker.getXVelocity();
                    if ((Math.abs(velocityY) > mMinimumFlingVelocity)
                            || (Math.abs(velocityX) > mMinimumFlingVelocity)) {
                        // Example: down at x=300 and up at x=400 is 100 > 80 to the right, so the
                        // previous photo is requested; up at x=150 is 150 to the left, so the next
                        // photo is requested.
                        if (event.getX() - mCurrentDownEvent.getX() > FLIP_DISTANCE_X && lGestureListener != null
                                && mState.getZoom() <= 1.0f) {
                            lGestureListener.moveToPrePhoto();
                        }
                        if (mCurrentDownEvent.getX() - event.getX() > FLIP_DISTANCE_X && lGestureListener != null
                                && mState.getZoom() <= 1.0f) {
                            lGestureListener.moveToNextPhoto();
                        }
                    }
                    // Recycle Velocity Tracker
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancel();
                    break;
            }
        }

        if (pointCount == 2) {
            float x1 = event.getX(0);
            float y1 = event.getY(0);
            float x2 = event.getX(1);
            float y2 = event.getY(1);
            float newGap = getGap(x1, x2, y1, y2);

            switch (action) {
                // When the second finger goes down, the starting distance for the pinch is stored.
                case MotionEvent.ACTION_POINTER_1_DOWN:
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    mGap = newGap;
                    break;
                case MotionEvent.ACTION_MOVE:
                        // The relative change in gap is applied as a power of 5: a gap going from
                        // 100 to 120 gives scale 0.2 and a factor 5^0.2 ≈ 1.38, so zoom 2 becomes
                        // about 2.76.
                        float scale = (newGap - mGap) / mGap;
                        float newZoom = mState.getZoom() * (float) Math.pow(5f, scale);
                        // 当newZoom小于原始大小的时候恢复原始大小，不允许缩小
                        if (newZoom <= 1.0f) {
                            // mGap is not updated on this path, so later moves are still measured
                            // from the last accepted gap.
                            resetZoomState();
                        } else {
                            mState.setZoom(newZoom);
                            mState.notifyObservers();
                            mGap = newGap;
                        }
                    break;
                case MotionEvent.ACTION_POINTER_1_UP:
                    // When the first pointer lifts, the remaining pointer becomes the pan start,
                    // so the next one-finger move does not jump.
                    mX = x2;
                    mY = y2;
                    break;
                case MotionEvent.ACTION_POINTER_2_UP:
                    // When the second pointer lifts, the first pointer becomes the pan start.
                    mX = x1;
                    mY = y1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancel();
                    break;
            }
        }

        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    /**
     * d = √((x1-x2)2+(y1-y2)2)
     */
    private float getGap(float x1, float x2, float y1, float y2) {
        // Euclidean distance; for example, points (0,0) and (3,4) give 5.
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.pow((Math.pow(x, 2) + Math.pow(y, 2)), 0.5f);
    }
    
    /**
     * Centres the pan at (0.5, 0.5), sets zoom to 1 and sends one notification.
     */
    private void resetZoomState() {
        mState.setPanX(0.5f);
        mState.setPanY(0.5f);
        mState.setZoom(1f);
        mState.notifyObservers();
    }

    /**
     * Releases the velocity tracker when a gesture is cancelled.
     */
    private void cancel() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }
}
