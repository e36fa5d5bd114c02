/*
 * Adapts a MotionEvent to TouchEventHelper by forwarding pointer-indexed X and Y reads to the
 * wrapped event.
 */
package cn.ralvonex.android.model;

import android.view.MotionEvent;

public class MotionEventWrapper extends TouchEventHelper {
    protected MotionEventWrapper(MotionEvent event) {
        super(event);
    }

    @Override
    public float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
