/*
 * Wraps a target view in a new FrameLayout placed at the target's old index with its old layout
 * params, then adds itself to that frame at the gravity chosen by position. Construction styles
 * the text (bold white, centred, dp-based padding, rounded translucent background) and, for a
 * TabWidget, uses the tab at tabIndex as the target before wrapping. show() and hide() only toggle
 * visibility, and setBadgeBackgroundColor recolours the one rounded drawable the badge keeps.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small round label pinned to a corner (top right unless given) of another view, such as "new" or a count. The
 * target is wrapped in a frame that also holds the badge; for a TabWidget the tab at tabIndex is
 * the target. The badge stays hidden until show().
 */
public class BadgeView extends TextView {

    /**
     * Parsed as AARRGGBB, so a red with partial alpha; it stays until setBadgeBackgroundColor
     * replaces it.
     */
    static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
    static final int POSITION_TOP_RIGHT = 2;

    private final int position;

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target, int tabIndex) {
        this(context, target, tabIndex, POSITION_TOP_RIGHT);
    }

    /** position: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
    public BadgeView(Context context, View target, int tabIndex, int position) {
        super(context);
        this.position = position;
        // Sizes are in dp scaled by density: with density 2 the side padding is 10 px and the
        // corner radius 16 px.
        float density = getResources().getDisplayMetrics().density;
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (5 * density);
        setPadding(padding, 0, padding, 0);
        background.setCornerRadius(8 * density);
        background.setColor(DEFAULT_BADGE_COLOR);
        setBackgroundDrawable(background);
        // Starts GONE so the badge takes no space until show() is called.
        setVisibility(View.GONE);
        if (target instanceof TabWidget) {
            target = ((TabWidget) target).getChildTabViewAt(tabIndex);
        }
        // If the tab lookup yields null, no wrapping happens and the badge is never placed in a
        // layout.
        if (target != null) {
            attachTo(target);
        }
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        // A target without a ViewGroup parent, such as one not yet added to a layout, cannot be
        // wrapped, so the badge is left detached.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // Index and layout params are read before removal so the frame takes the target's exact
        // slot and size rules.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int gravity;
        switch (position) {
        case 1:
            gravity = Gravity.TOP | Gravity.LEFT;
            break;
        case 3:
            gravity = Gravity.BOTTOM | Gravity.LEFT;
            break;
        case 4:
            gravity = Gravity.BOTTOM | Gravity.RIGHT;
            break;
        case 5:
            gravity = Gravity.CENTER;
            break;
        default:
            // Covers 2 and any value outside 1 to 5, so unknown positions fall back to top right.
            gravity = Gravity.TOP | Gravity.RIGHT;
            break;
        }
        // Added after the target, so the badge draws above it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
