/*
 * Turns a pinch into one font size step. Touch events passed to handleTouch go to a
 * ScaleGestureDetector, and when the pinch ends the scale factor picks the direction. The
 * available steps come from the fontsize_values_preference array, which is handed to a
 * FontSizeController that saves and announces each change.
 */
package cn.ralvonex.note.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.ralvonex.facade.R;

@TargetApi(Build.VERSION_CODES.FROYO)
class FontScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final FontSizeController fontSizeController;
    private final Context context;
    private final ScaleGestureDetector detector;

    public FontScaleGestureListener(final Context context) {
        this.context = context;
        final String[] fontSizes = context.getResources().getStringArray(R.array.fontsize_values_preference);
        this.fontSizeController = new FontSizeController(this.context, fontSizes);
        this.detector = new ScaleGestureDetector(context, this);
    }

    public boolean handleTouch(final MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        // Only the factor reported at the end is read: above 1 grows the font, below 1 shrinks it,
        // and exactly 1 leaves it unchanged.
        final float spanRatio = detector.getScaleFactor();
        if (spanRatio < 1.0f) {
            fontSizeController.decreaseFontSize();
        }
        if (spanRatio > 1.0f) {
            fontSizeController.increaseFontSize();
        }
    }
}
