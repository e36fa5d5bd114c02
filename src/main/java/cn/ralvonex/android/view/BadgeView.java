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
 * A small round label pinned to the top right of another view, such as "new" or a count. The
 * target is wrapped in a frame that also holds the badge; for a TabWidget the tab at tabIndex is
 * the target. The badge stays hidden until show().
 */
public class BadgeView extends TextView {

    static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target, int tabIndex) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (5 * density);
        setPadding(padding, 0, padding, 0);
        background.setCornerRadius(8 * density);
        background.setColor(DEFAULT_BADGE_COLOR);
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
        if (target instanceof TabWidget) {
            target = ((TabWidget) target).getChildTabViewAt(tabIndex);
        }
        if (target != null) {
            attachTo(target);
        }
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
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
