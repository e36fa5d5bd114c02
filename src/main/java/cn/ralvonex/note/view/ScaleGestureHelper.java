/*
 * Turns pinch gestures into font size steps. Touch events go to a ScaleGestureDetector, and when a
 * pinch ends, its scale factor decides whether FontScaleHelper shrinks or enlarges the font by one
 * step.
 */
package cn.ralvonex.note.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.ralvonex.facade.R;

@TargetApi(8)
class ScaleGestureHelper extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final ScaleGestureDetector sGestureDetector;

    private final FontScaleHelper mFontScaleHelper;

    private final Context mContext;

    public ScaleGestureHelper(final Context context) {
        this.mContext = context;
        String[] fontArray = mContext.getResources().getStringArray(R.array.fontsize_values_preference);
        mFontScaleHelper = new FontScaleHelper(mContext, fontArray);
        sGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void onTouchEvent(final MotionEvent ev) {
        sGestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // A factor below 1 is an inward pinch and steps the size down, a factor above 1 steps it
        // up, and exactly 1 changes nothing.
        if (factor < 1) {
            mFontScaleHelper.zoomOut();
        }
        if (factor > 1) {
            mFontScaleHelper.zoomIn();
        }
    }
}
