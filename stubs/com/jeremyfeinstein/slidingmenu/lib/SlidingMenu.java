package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served): a small working replacement. The menu lies
 * behind the content; showMenu slides the content right until only behindOffset of it shows,
 * showContent slides it back. A swipe to the right opens the menu (from the left edge only with
 * TOUCHMODE_MARGIN), a swipe to the left or a tap on the content strip closes it, and a swipe to
 * the left with the menu closed goes to the sub touch listener. Only the LEFT mode is supported.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    private static final int ANIMATION_MS = 250;
    private static final int MARGIN_DP = 48;

    private final FrameLayout behind;
    private final FrameLayout above;
    private boolean menuShowing;
    private boolean slidingEnabled = true;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float behindScrollScale;
    private float fadeDegree;
    private OnSubTouchListener subTouchListener;
    private float downX;
    private float downY;

    /**
     * Stand-in for the SlidingMenu library (not served): the listener set with setSubTouchListener.
     * onSubTouch() is called when the content is swiped from right to left while the menu is
     * closed.
     */
    public interface OnSubTouchListener {

        void onSubTouch();
    }

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setContent(View content) {
        above.removeAllViews();
        above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
    }

    public void setSubTouchListener(OnSubTouchListener listener) {
        this.subTouchListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int mode) {
        this.touchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        this.shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        this.shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** How much of the content stays in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        this.behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** How far the menu moves along with the content: 0 keeps it still. */
    public void setBehindScrollScale(float scale) {
        this.behindScrollScale = scale;
    }

    /** How dark the menu starts while it slides in, from 0 to 1. */
    public void setFadeDegree(float degree) {
        this.fadeDegree = degree;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        int open = openOffset();
        behind.setVisibility(View.VISIBLE);
        behind.setAlpha(1 - fadeDegree);
        behind.setTranslationX(-open * behindScrollScale);
        behind.animate().alpha(1).translationX(0).setDuration(ANIMATION_MS);
        above.animate().translationX(open).setDuration(ANIMATION_MS);
    }

    public void showContent() {
        menuShowing = false;
        behind.animate().alpha(1 - fadeDegree).translationX(-openOffset() * behindScrollScale).setDuration(ANIMATION_MS);
        above.animate().translationX(0).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!menuShowing) {
                    behind.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private int openOffset() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menuShowing) {
            above.setTranslationX(openOffset());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (menuShowing && downX >= openOffset()) {
                    showContent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                onSwipe(ev.getX() - downX, ev.getY() - downY);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onSwipe(float dx, float dy) {
        if (Math.abs(dx) < getWidth() / 5f || Math.abs(dx) < 2 * Math.abs(dy)) {
            return;
        }
        if (dx > 0) {
            float margin = MARGIN_DP * getResources().getDisplayMetrics().density;
            if (!menuShowing && slidingEnabled && (touchModeAbove != TOUCHMODE_MARGIN || downX <= margin)) {
                showMenu();
            }
        } else if (menuShowing) {
            showContent();
        } else if (subTouchListener != null) {
            subTouchListener.onSubTouch();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0 && behind.getVisibility() == View.VISIBLE) {
            int right = (int) (above.getLeft() + above.getTranslationX());
            shadow.setBounds(right - shadowWidth, 0, right, getHeight());
            shadow.draw(canvas);
        }
    }
}
