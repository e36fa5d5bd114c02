package cn.ralvonex.android.model;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Reads a MotionEvent the same way on every API level: before multi-touch (API 5) every pointer
 * index reads the single pointer; from API 5 on, MotionEventWrapper reads the pointer asked for.
 */
public class TouchEventHelper {

    protected final MotionEvent event;

    protected TouchEventHelper(MotionEvent event) {
        this.event = event;
    }

    public static TouchEventHelper wrap(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            return new MotionEventWrapper(event);
        }
        return new TouchEventHelper(event);
    }

    public int getAction() {
        return event.getAction();
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    public float getX(int pointerIndex) {
        return event.getX();
    }

    public float getY(int pointerIndex) {
        return event.getY();
    }
}
