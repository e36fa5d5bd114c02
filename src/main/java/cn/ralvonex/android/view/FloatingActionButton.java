/*
 * Draws a round button from a StateListDrawable of two oval GradientDrawables, sized from a fixed
 * dimension chosen by type whatever the parent's measure specs say. Styled attributes give the
 * colours, shadow and type at construction; setType and setShadow rebuild the background, and
 * setType also requests a new layout. show() and hide() both go through toggle, which records the
 * wanted visibility, defers to a pre-draw listener if the button has no width yet, and otherwise
 * translates it along the axis of direction, animated over 200 ms.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;

import cn.ralvonex.android.R;

/**
 * A round action button (type 0 normal size, 1 mini) in a normal and a pressed colour, with an
 * optional shadow. hide() slides it out toward its direction (0 left, 1 up, 2 right, 3 down): by
 * its own size plus margin, or off the whole screen when hideAll is set; show() brings it back.
 */
public class FloatingActionButton extends ImageButton {

    static final int TRANSLATE_DURATION_MILLIS = 200;

    int type;
    private int colorNormal;
    private int colorPressed;
    private boolean shadow;
    /**
     * Starts at 3, so hide() slides downward unless setDirection changes it.
     */
    private int direction = 3;
    private boolean hideAll;
    /**
     * Tracks the wanted state, not the current translation; toggle skips calls that would not
     * change it.
     */
    private boolean visible = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
        colorNormal = a.getColor(R.styleable.FloatingActionButton_fab_colorNormal, 0xFF3D9BE9);
        colorPressed = a.getColor(R.styleable.FloatingActionButton_fab_colorPressed, 0xFF1E6FB3);
        shadow = a.getBoolean(R.styleable.FloatingActionButton_fab_shadow, true);
        type = a.getInt(R.styleable.FloatingActionButton_fab_type, 0);
        a.recycle();
        updateBackground();
    }

    int getDimension(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: type 0 takes the normal size dimension and any other value
        // the mini one, always square.
        int size = getDimension(type == 0 ? R.dimen.fab_size_normal : R.dimen.fab_size_mini);
        setMeasuredDimension(size, size);
    }

    private GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_pressed }, circle(colorPressed));
        // The empty state set matches every state, so it is added after the pressed entry, which
        // the list checks first.
        background.addState(new int[] {}, circle(colorNormal));
        setBackgroundDrawable(background);
        if (Build.VERSION.SDK_INT >= 21) {
            // Elevation and outline need API 21; with shadow on, density 3 gives 18 px of
            // elevation.
            setElevation(shadow ? getResources().getDisplayMetrics().density * 6 : 0);
            setOutlineProvider(new FabOutlineProvider(this));
            setClipToOutline(true);
        }
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            updateBackground();
            requestLayout();
        }
    }

    public void setShadow(boolean shadow) {
        if (this.shadow != shadow) {
            this.shadow = shadow;
            updateBackground();
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setHideAll(boolean hideAll) {
        this.hideAll = hideAll;
    }

    public void show() {
        toggle(true, false, false);
    }

    public void hide() {
        toggle(true, true, false);
    }

    /** Slides the button in or out; before its first layout this waits for the pre-draw. */
    void toggle(boolean animate, boolean hide, boolean force) {
        // Repeated show or hide calls are no-ops unless force is set.
        if (visible == !hide && !force) {
            return;
        }
        visible = !hide;
        // A zero width means no layout yet, so sizes are unknown; the work is handed with the same
        // animate and hide values to a FabPreDrawListener. If the tree observer is no longer
        // alive, the code goes on with a zero size.
        if (getWidth() == 0 && !force) {
            ViewTreeObserver vto = getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(new FabPreDrawListener(this, animate, hide));
                return;
            }
        }
        float distance = 0;
        if (hide) {
            int margin = 0;
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // Only the margin on the side the button leaves by is added.
                margin = direction == 0 ? lp.leftMargin : direction == 1 ? lp.topMargin
                        : direction == 2 ? lp.rightMargin : lp.bottomMargin;
            }
            int screen = direction % 2 == 0 ? getResources().getDisplayMetrics().widthPixels
                    : getResources().getDisplayMetrics().heightPixels;
            // Example: direction 3, height 56 px and bottom margin 16 px give 72 px; with hideAll
            // it is the screen height instead.
            distance = hideAll ? screen : (direction % 2 == 0 ? getWidth() : getHeight()) + margin;
            // Left (0) and up (1) move toward negative coordinates.
            if (direction < 2) {
                distance = -distance;
            }
        }
        // When showing, distance stays 0, so the button returns to its laid-out spot.
        boolean horizontal = direction % 2 == 0;
        if (animate) {
            if (horizontal) {
                animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(TRANSLATE_DURATION_MILLIS).translationX(distance);
            } else {
                animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(TRANSLATE_DURATION_MILLIS).translationY(distance);
            }
        } else if (horizontal) {
            setTranslationX(distance);
        } else {
            setTranslationY(distance);
        }
    }
}
