/*
 * Turns touch events on a TouchImageView into dragging, pinch zoom, single taps and double-tap
 * zoom by editing the view's shared fields: matrix, saved matrix, mode (0 idle, 1 drag, 2 zoom),
 * scale, tap time and click timer. A ScaleGestureDetector, when the view has one, sees every event
 * first, and the built-in pinch code then stays off. Each event ends by applying the matrix and
 * invalidating, and the method returns false.
 */
package cn.ralvonex.android.view;

import android.annotation.TargetApi;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import cn.ralvonex.android.model.TouchEventHelper;

import java.util.Timer;

class TouchImageListener implements View.OnTouchListener {
    final TouchImageView view;

    TouchImageListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    @TargetApi(8)
    public boolean onTouch(View v, MotionEvent motionEvent) {
        TouchEventHelper helper = TouchEventHelper.wrap(motionEvent);
        if (view.scaleDetector != null) {
            ((ScaleGestureDetector) view.scaleDetector).onTouchEvent(motionEvent);
        }

        view.updateMatrixValues();
        PointF curr = new PointF(helper.getX(), helper.getY());

        switch (helper.getAction() & MotionEvent.ACTION_MASK) {
        // The first finger down saves the matrix and the touch point and starts dragging.
        case MotionEvent.ACTION_DOWN:

            view.released = false;
            view.savedMatrix.set(view.matrix);
            view.lastPoint.set(helper.getX(), helper.getY());
            view.startPoint.set(view.lastPoint);

            view.mode = 1;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger switches to zoom only if the spacing exceeds 10, and the midpoint is
            // saved.
            view.oldDistance = view.spacing(helper);
            if (view.oldDistance > 10f) {
                view.savedMatrix.set(view.matrix);
                view.midPoint(view.mid, helper);
                view.mode = 2;
            }

            break;

        case MotionEvent.ACTION_UP:
            // Holds the release time. A release within 10 px of the press on both axes counts as a
            // tap.
            long downTime = System.currentTimeMillis();
            view.released = true;
            view.mode = 0;
            int downDeltaX = (int) Math.abs(helper.getX() - view.startPoint.x);
            int downDeltaY = (int) Math.abs(helper.getY() - view.startPoint.y);

            if (downDeltaX < 10 && downDeltaY < 10) {
                // A tap within 600 ms of the previous one, such as taps at 1000 and 1400 ms, is a
                // double tap. It cancels the pending click and toggles between maxScale at the tap
                // point and minScale about the view centre.
                if (downTime - view.lastTapTime <= 600L) {
                    if (view.clickTimer != null) {
                        view.clickTimer.cancel();
                    }

                    if (view.currentScale == 1) {
                        float targetZoom = view.maxScale / view.currentScale;
                        view.matrix.postScale(targetZoom, targetZoom, view.startPoint.x, view.startPoint.y);
                        view.currentScale = view.maxScale;

                    } else {
                        view.matrix.postScale(view.minScale / view.currentScale, view.minScale / view.currentScale, view.viewWidth / 2.0F, view.viewHeight / 2.0F);
                        view.currentScale = view.minScale;
                    }

                    view.updateBounds();
                    view.checkAndSetTranslate(0.0F, 0.0F);
                    // Reset so a third tap starts a new pair.
                    view.lastTapTime = 0L;

                } else {
                    // A first tap records its time and schedules the single click 300 ms later
                    // through DoubleTapTask.
                    view.lastTapTime = downTime;
                    view.clickTimer = new Timer();
                    view.clickTimer.schedule(new DoubleTapTask(view), 300L);
                }

                if (view.currentScale == view.minScale) {
                    view.centerImage();
                }
            }
            break;

        // Lifting one of two fingers ends zoom and stores the matrix as the new base.
        case MotionEvent.ACTION_POINTER_UP:
            view.mode = 0;
            view.velocity = 0;
            view.savedMatrix.set(view.matrix);
            view.oldDistance = view.spacing(helper);
            break;

        case MotionEvent.ACTION_MOVE:
            view.released = false;
            if (view.mode == 1) {
                float deltaX = curr.x - view.lastPoint.x;
                float deltaY = curr.y - view.lastPoint.y;
                long currTime = System.currentTimeMillis();
                // Speed in pixels per millisecond scaled by 0.9; moving 20 px in 10 ms gives 1.8.
                view.velocity = (float) view.distance(curr, view.lastPoint) / (currTime - view.lastDragTime) * 0.9F;
                view.lastDragTime = currTime;
                view.checkAndSetTranslate(deltaX, deltaY);
                view.lastDelta.set(deltaX, deltaY);
                view.lastPoint.set(curr.x, curr.y);

            } else if (view.scaleDetector == null && view.mode == 2) {
                float newDistance = view.spacing(helper);
                if (motionEvent.getPointerCount() >= 2) {

                    // Spacing changes under 10 or over 50 in one event are ignored: going from 100
                    // to 120 gives a factor of 1.2, while going from 100 to 105 is skipped.
                    if (10.0F > Math.abs(view.oldDistance - newDistance) || Math.abs(view.oldDistance - newDistance) > 50.0F) {
                        break;
                    }
                    float distGap = newDistance / view.oldDistance;
                    view.oldDistance = newDistance;
                    float prevScale = view.currentScale;
                    view.currentScale *= distGap;

                    // Clamping recomputes the factor so the matrix stops exactly at minScale or
                    // maxScale.
                    if (view.currentScale > view.maxScale) {
                        view.currentScale = view.maxScale;
                        distGap = view.maxScale / prevScale;

                    } else if (view.currentScale < view.minScale) {
                        view.currentScale = view.minScale;
                        distGap = view.minScale / prevScale;
                    }

                    view.updateBounds();
                    // If the image fits on either axis, it is scaled about the view centre and
                    // recentred when shrinking; otherwise it is scaled about the finger midpoint.
                    if (view.imageWidth * view.currentScale <= view.viewWidth || view.imageHeight * view.currentScale <= view.viewHeight) {
                        view.matrix.postScale(distGap, distGap, view.viewWidth / 2.0F, view.viewHeight / 2.0F);
                        if (distGap < 1) {
                            view.updateMatrixValues();

                            if (distGap < 1) {
                                view.centerImage();
                            }
                        }
                        view.onMatrixChanged();
                        break;
                    }

                    PointF mid = view.getMidPoint(helper);
                    view.matrix.postScale(distGap, distGap, mid.x, mid.y);
                    view.updateMatrixValues();

                    // When shrinking, both translations are pulled back into [-maxTrans, 0].
                    if (distGap < 1) {
                        if (view.transX < -view.maxTransX) {
                            view.matrix.postTranslate(-(view.transX + view.maxTransX), 0);

                        } else if (view.transX > 0) {
                            view.matrix.postTranslate(-view.transX, 0);
                        }

                        if (view.transY < -view.maxTransY) {
                            view.matrix.postTranslate(0, -(view.transY + view.maxTransY));
                        } else if (view.transY > 0) {
                            view.matrix.postTranslate(0, -view.transY);
                        }
                    }
                    view.onMatrixChanged();
                }
            }
            break;
        }

        view.setImageMatrix(view.matrix);
        view.invalidate();
        return false;
    }
}
