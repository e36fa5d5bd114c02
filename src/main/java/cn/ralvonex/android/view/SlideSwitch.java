/*
 * Draws a grey or blue rounded track with a white thumb, 50 by 28 dp unless the parent sets
 * another size. During a drag thumbOffset holds the thumb's left edge, clamped to the track. On
 * release, a short movement counts as a tap and flips the state; otherwise the state follows the
 * half of the track the thumb ended in. Only a change made by touch calls the SwitchListener,
 * onSwitchOn for on and close for off.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap, or a slide of the thumb
 * past the middle, turns it and tells the listener; setState turns it without telling.
 */
public class SlideSwitch extends View {

    static final int COLOR_ON = 0xFF3D9BE9;
    static final int COLOR_OFF = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpen;
    private SwitchListener listener;
    private float downX;
    /**
     * -1 means no drag is under way, and onDraw then places the thumb from isOpen alone.
     */
    private float thumbOffset = -1;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSlideListener(SwitchListener listener) {
        this.listener = listener;
    }

    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50 by 28 dp default for wrap_content and gives way to an exact or
        // smaller size from the parent.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2f;
        // The thumb's diameter equals the height, so this is how far it can move: at 100 by 56 the
        // radius is 28, the travel is 44, and the thumb's centre runs from 28 to 72.
        float travel = getWidth() - height;
        paint.setColor(isOpen ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float offset = thumbOffset >= 0 ? thumbOffset : (isOpen ? travel : 0);
        paint.setColor(Color.WHITE);
        // Two pixels less than the radius leave a thin rim of track colour around the thumb.
        canvas.drawCircle(offset + radius, radius, radius - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float travel = getWidth() - getHeight();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            return true;
        case MotionEvent.ACTION_MOVE:
            // The thumb starts from its resting place and moves with the finger, clamped to 0
            // through travel: when open with a travel of 44, a finger moved 30 to the left puts it
            // at 14.
            thumbOffset = Math.max(0, Math.min(travel, (isOpen ? travel : 0) + event.getX() - downX));
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
            // Movement under a quarter of the height counts as a tap; at a height of 56 that is
            // less than 14 pixels.
            boolean tapped = Math.abs(event.getX() - downX) < getHeight() / 4f;
            boolean open = tapped ? !isOpen : thumbOffset > travel / 2f;
            // Cleared before setState redraws, so the thumb is placed from the new state.
            thumbOffset = -1;
            if (open != isOpen) {
                setState(open);
                if (listener != null) {
                    if (open) {
                        listener.onSwitchOn();
                    } else {
                        listener.close();
                    }
                }
            } else {
                // The state is unchanged, but the thumb may have been dragged, so this redraw
                // snaps it back.
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture drops the drag and keeps the state as it was.
            thumbOffset = -1;
            invalidate();
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
