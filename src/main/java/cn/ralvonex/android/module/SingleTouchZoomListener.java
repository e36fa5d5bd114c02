/*
 * Turns one-finger drags into changes to a shared ZoomState. A DOWN event records the touch point,
 * and each MOVE turns the step since the last point into a fraction of the view size, applies it
 * as zoom or pan, and notifies the state's observers. setZoomState must be called before the first
 * move arrives.
 */
package cn.ralvonex.android.module;

import android.view.MotionEvent;
import android.view.View;

import cn.ralvonex.android.view.ImageZoomView;

/**
 * The one-finger zoom listener for systems without multi-touch: a drag pans the image, or, in
 * ZOOM mode, a vertical drag zooms it.
 */
public class SingleTouchZoomListener implements View.OnTouchListener {

    private SimpleZoomListener.ControlType controlType = SimpleZoomListener.ControlType.PAN;
    private ImageZoomView.ZoomState state;
    private float lastX;
    private float lastY;

    public void setZoomState(ImageZoomView.ZoomState state) {
        this.state = state;
    }

    public void setControlType(SimpleZoomListener.ControlType controlType) {
        this.controlType = controlType;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // Steps are fractions of the view size: 50 px on a 500 px wide view gives 0.1.
            float dx = (x - lastX) / v.getWidth();
            float dy = (y - lastY) / v.getHeight();
            if (controlType == SimpleZoomListener.ControlType.ZOOM) {
                // Zoom is multiplied by 20 to the power of -dy. Dragging up half the height (dy
                // -0.5) multiplies it by about 4.47, and dragging down shrinks it.
                state.setZoom(state.getZoom() * (float) Math.pow(20, -dy));
            } else {
                // Dividing by zoom makes the pan step smaller as zoom grows; the pan moves against
                // the drag direction.
                state.setPanX(state.getPanX() - dx / state.getZoom());
                state.setPanY(state.getPanY() - dy / state.getZoom());
            }
            state.notifyObservers();
            lastX = x;
            lastY = y;
            break;
        default:
            break;
        }
        // Every event is consumed, so the view gets no other touch handling.
        return true;
    }
}
