/*
 * Text button with a selectable underline and a hidden update badge, built as a RelativeLayout
 * from an inflated layout. Each constructor runs initView, which finds the underline and label
 * views and adds the badge on top of them. setSelected switches the label colour and the
 * underline's colour and height between two looks. setBackgroudRes installs a background that
 * changes with the enabled and pressed states. The label and badge views are handed out through
 * their getters so callers can restyle them.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.util.UiHelper;

public class RalvonexButton extends RelativeLayout {
    private ImageView underline;
    private TextView button;
    private boolean selected = false;
    private ImageView updateIndicator;

    public RalvonexButton(Context context) {
        super(context);
        initView();
    }

    public RalvonexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(VISIBLE);
        initView();

    }

    public TextView getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public RalvonexButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Must run once from each constructor, because the later methods dereference underline, button
     * and updateIndicator without null checks.
     */
    private void initView() {
        // 从xml中 定义布局
        LayoutInflater flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the layout's views as direct children, so the
        // findViewById calls below search this view.
        flater.inflate(R.layout.ralvonex_button, this, true);
        underline = (ImageView) findViewById(R.id.underline);
        button = (TextView) findViewById(R.id.texthello);
        // 更新指示标记
        updateIndicator = new ImageView(this.getContext());
        updateIndicator.setBackgroundResource(R.drawable.global_updateindicator);
        updateIndicator.setVisibility(GONE);
        // The badge is pinned to the right edge, 50 dp in from it and 10 dp down from the top, and
        // is added after the inflated views, so it draws over them.
        RelativeLayout.LayoutParams imagePara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imagePara.rightMargin = UiHelper.dpToPx(getContext(), 50);
        imagePara.topMargin = UiHelper.dpToPx(getContext(), 10);
        imagePara.addRule(ALIGN_PARENT_RIGHT);
        addView(updateIndicator, imagePara);
        // With the children not clickable, taps fall through to this layout, so click listeners
        // belong on the RalvonexButton rather than on the label.
        button.setClickable(false);
        underline.setClickable(false);
    }

    /**
     * Backgrounds for the normal, pressed and disabled states.
     */
    public void setBackgroudRes(int normalRes, int pressedRes, int disabledRes) {
        // StateListDrawable uses the first entry that matches, so a disabled view shows the
        // disabled image even while pressed, and the empty state set acts as the fallback.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { -android.R.attr.state_enabled }, getResources().getDrawable(disabledRes));
        background.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(pressedRes));
        background.addState(new int[] {}, getResources().getDrawable(normalRes));
        setBackgroundDrawable(background);
    }

    public ImageView getUpdateIndicator() {
        return updateIndicator;
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag goes into this class's own field, which isSelected reads back.
        this.selected = selected;
        if (selected) {
            underline.setVisibility(VISIBLE);
            underline.setBackgroundColor(getResources().getColor(R.color.tianyaorange));
            // Only the height of the underline's existing layout params changes: 4 dp when
            // selected and 1 dp otherwise, converted through dpToPx.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) underline.getLayoutParams();
            layoutParams.height = UiHelper.dpToPx(getContext(), 4);
            underline.setLayoutParams(layoutParams);
            button.setTextColor(getResources().getColor(R.color.tianyaorange));
        } else {
            // The deselected underline uses a drawable that ThemeResources picks for the current
            // context instead of a flat colour.
            button.setTextColor(getResources().getColor(R.color.textColorBtn));
            underline.setBackgroundDrawable(getContext().getResources().getDrawable(ThemeResources.getUnderlineResId(getContext())));
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) underline.getLayoutParams();
            layoutParams.height = UiHelper.dpToPx(getContext(), 1);
            underline.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

}
