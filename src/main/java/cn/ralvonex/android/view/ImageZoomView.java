/*
 * Maps ZoomState to a source rectangle of the bitmap and a destination rectangle of the view, then
 * draws one onto the other with bitmap filtering. ZoomState setters only mark the Observable as
 * changed; the view redraws through update once whoever holds the state calls notifyObservers.
 * setZoomState moves the observer registration from the old state to the new one.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap at the zoom and pan of its ZoomState: zoom 1 fits the image in the view, and a
 * pan of 0.5 on both axes centres it. The view redraws each time the state notifies.
 */
public class ImageZoomView extends View implements Observer {

    /** Zoom (1 = fit) and pan (0 to 1 over the image) of an ImageZoomView. */
    public static class ZoomState extends Observable {
        private float zoom = 1f;
        private float panX = 0.5f;
        private float panY = 0.5f;

        public float getZoom() {
            return zoom;
        }

        public void setZoom(float zoom) {
            // An equal value leaves the changed flag alone, so a later notifyObservers reports
            // nothing for it.
            if (zoom != this.zoom) {
                this.zoom = zoom;
                setChanged();
            }
        }

        public float getPanX() {
            return panX;
        }

        public void setPanX(float panX) {
            if (panX != this.panX) {
                this.panX = panX;
                setChanged();
            }
        }

        public float getPanY() {
            return panY;
        }

        public void setPanY(float panY) {
            if (panY != this.panY) {
                this.panY = panY;
                setChanged();
            }
        }
    }

    /**
     * Filtering smooths the bitmap when it is scaled.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect rectSrc = new Rect();
    private final Rect rectDst = new Rect();
    private Bitmap bitmap;
    private ZoomState state;

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getImage() {
        return bitmap;
    }

    public void setZoomState(ZoomState state) {
        if (this.state != null) {
            // Detached so the old state no longer triggers redraws of this view.
            this.state.deleteObserver(this);
        }
        this.state = state;
        state.addObserver(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until there is a bitmap, a state and a non-empty view.
        if (bitmap == null || state == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // How much wider the image is than the view, relative to their heights.
        float aspectQuotient = ((float) bitmapWidth / bitmapHeight) / ((float) viewWidth / viewHeight);
        // View pixels per image pixel on each axis. Example: an 800x400 bitmap in a 400x400 view
        // gives quotient 2, and at zoom 1 both zooms are 0.5, so the width fits.
        float zoomX = state.getZoom() * Math.min(1f, aspectQuotient) * viewWidth / bitmapWidth;
        float zoomY = state.getZoom() * Math.min(1f, 1f / aspectQuotient) * viewHeight / bitmapHeight;

        // The source is centred on the pan point and spans the view size divided by the zoom; in
        // the example it runs from 0 to 800 across and -200 to 600 down.
        rectSrc.left = (int) (state.getPanX() * bitmapWidth - viewWidth / (zoomX * 2));
        rectSrc.top = (int) (state.getPanY() * bitmapHeight - viewHeight / (zoomY * 2));
        rectSrc.right = (int) (rectSrc.left + viewWidth / zoomX);
        rectSrc.bottom = (int) (rectSrc.top + viewHeight / zoomY);
        rectDst.set(0, 0, viewWidth, viewHeight);

        // Parts outside the image are left out of both rectangles.
        if (rectSrc.left < 0) {
            // Each source pixel cut off moves the destination edge in by zoomX pixels, so the
            // scale stays the same.
            rectDst.left += -rectSrc.left * zoomX;
            rectSrc.left = 0;
        }
        if (rectSrc.right > bitmapWidth) {
            rectDst.right -= (rectSrc.right - bitmapWidth) * zoomX;
            rectSrc.right = bitmapWidth;
        }
        if (rectSrc.top < 0) {
            // In the example the top and bottom each overhang 200 source pixels, which move each
            // destination edge in by 100, so the image fills rows 100 to 300.
            rectDst.top += -rectSrc.top * zoomY;
            rectSrc.top = 0;
        }
        if (rectSrc.bottom > bitmapHeight) {
            rectDst.bottom -= (rectSrc.bottom - bitmapHeight) * zoomY;
            rectSrc.bottom = bitmapHeight;
        }
        canvas.drawBitmap(bitmap, rectSrc, rectDst, paint);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification from the state redraws with its current values.
        invalidate();
    }
}
