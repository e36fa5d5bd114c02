/*
 * Pinch handler for a TouchImageView that edits its scale, matrix and translation limits directly.
 * onScaleBegin sets mode 2, the zoom mode the touch listener also uses. onScale limits each step,
 * clamps the scale and keeps a shrinking image in bounds.
 */
package cn.ralvonex.android.view;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

@TargetApi(8)
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView view;

    ScaleListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.mode = 2;
        return true;
    }

    @Override
    @TargetApi(8)
    public boolean onScale(ScaleGestureDetector detector) {
        // Each event changes the scale by at most 5 percent: a factor of 1.2 becomes 1.05.
        float scaleFactor = (float) Math.min(Math.max(0.95F, detector.getScaleFactor()), 1.05);
        float origScale = view.currentScale;
        view.currentScale *= scaleFactor;
        // The factor is recomputed so the matrix stops exactly at the limit: scale 2.9, max 3 and
        // factor 1.05 give 3.045, clamped to 3 with factor 3 / 2.9.
        if (view.currentScale > view.maxScale) {
            view.currentScale = view.maxScale;
            scaleFactor = view.maxScale / origScale;

        } else if (view.currentScale < view.minScale) {
            view.currentScale = view.minScale;
            scaleFactor = view.minScale / origScale;
        }

        view.maxTransX = view.viewWidth * view.currentScale - view.viewWidth - (2 * view.marginX * view.currentScale);
        view.maxTransY = view.viewHeight * view.currentScale - view.viewHeight - (2 * view.marginY * view.currentScale);
        // If the image fits on either axis, it is scaled about the view centre. When it shrinks,
        // one axis is pulled back into [-maxTrans, 0]: the vertical one if the width is narrower
        // than the view, otherwise the horizontal one.
        if (view.imageWidth * view.currentScale <= view.viewWidth || view.imageHeight * view.currentScale <= view.viewHeight) {
            view.matrix.postScale(scaleFactor, scaleFactor, view.viewWidth / 2.0F, view.viewHeight / 2.0F);
            if (scaleFactor < 1) {
                view.matrix.getValues(view.matrixValues);
                float x = view.matrixValues[Matrix.MTRANS_X];
                float y = view.matrixValues[Matrix.MTRANS_Y];
                if (scaleFactor < 1) {
                    if (Math.round(view.imageWidth * view.currentScale) < view.viewWidth) {
                        if (y < -view.maxTransY) {
                            view.matrix.postTranslate(0, -(y + view.maxTransY));

                        } else if (y > 0) {
                            view.matrix.postTranslate(0, -y);
                        }
                    } else {
                        if (x < -view.maxTransX) {
                            view.matrix.postTranslate(-(x + view.maxTransX), 0);

                        } else if (x > 0) {
                            view.matrix.postTranslate(-x, 0);
                        }
                    }
                }
            }

        } else {
            // Otherwise scales about the focus point, and when shrinking clamps both axes.
            view.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            view.matrix.getValues(view.matrixValues);
            float x = view.matrixValues[Matrix.MTRANS_X];
            float y = view.matrixValues[Matrix.MTRANS_Y];

            if (scaleFactor < 1) {
                if (x < -view.maxTransX) {
                    view.matrix.postTranslate(-(x + view.maxTransX), 0);

                } else if (x > 0) {
                    view.matrix.postTranslate(-x, 0);
                }

                if (y < -view.maxTransY) {
                    view.matrix.postTranslate(0, -(y + view.maxTransY));

                } else if (y > 0) {
                    view.matrix.postTranslate(0, -y);
                }
            }
        }
        // Returning true makes the detector measure the next factor from this event.
        return true;
    }
}
