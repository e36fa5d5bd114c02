/*
 * Builds a row of equal-width buttons from parallel label and value arrays and keeps one of them
 * styled as selected. A click restyles the group, remembers the clicked button's value tag and
 * reports the old and new values to the listener. setSelection restyles the buttons without
 * touching the remembered value or calling the listener.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvonex.android.util.StyleUtils;

import java.util.ArrayList;
import java.util.List;

public class TyButtonGroupLinearLayout extends LinearLayout implements View.OnClickListener {
    private OnButtonSelectedEventListener listener;

    private List<RalvonexButton> buttons;

    private String buttonValues[];

    /**
     * Value tag of the last clicked button. It is null until the first click, so the first report
     * has a null old value.
     */
    private String currentKey = null;

    public TyButtonGroupLinearLayout(Context context) {
        super(context);
        buttons = new ArrayList<RalvonexButton>();
    }

    public TyButtonGroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttons = new ArrayList<RalvonexButton>();
    }

    /**
     * Only this overload fills buttonValues, so setSelection(String) works only for groups built
     * from resource arrays.
     */
    public void initButton(int entryId, int entryValueId) {

        String[] entries = getResources().getStringArray(entryId);
        buttonValues = getResources().getStringArray(entryValueId);
        initButton(entries, buttonValues);
    }

    public void initButton(String[] entries, String[] entrievalues) {

        // Every button gets weight 1 with full size, so the row's width is split equally among
        // them.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        params.weight = 1;
        params.topMargin = 0;
        // entrievalues must be at least as long as entries. The first button starts selected.
        for (int i = 0; i < entries.length; i++) {
            RalvonexButton button = new RalvonexButton(getContext());
            button.setOnClickListener(this);
            if (i == 0) {
                initButtonView(button, true);
            } else {
                initButtonView(button, false);
            }
            // Ids are the indexes 0..n-1. Calling initButton again appends more buttons after the
            // existing ones, and those reuse the same ids.
            button.setId(i);
            button.getButton().setText(entries[i]);
            button.getButton().setSingleLine();
            button.setTag(entrievalues[i]);
            button.getButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            addView(button, params);
            buttons.add(button);
        }
    }

    private void initButtonView(RalvonexButton button, boolean type) {
        button.setPadding(0, 0, 0, 0);
        button.setSelected(type);
        // StyleUtils supplies the styling, and the selected flag chooses which look is applied.
        StyleUtils.initUpbarButtonView(button.getButton(), type);
    }

    public void onRefreshUI() {

    }

    public void setSelection(int index) {
        if (buttons != null && index >= 0 && index < buttons.size()) {
            selectButton(buttons.get(index));
        }
    }

    public void setSelection(String value) {
        if (buttonValues == null || buttonValues.length == 0) {
            return;
        }
        int index = -1;
        // The loop has no break, so with duplicate values the last match wins. An unknown value
        // changes nothing.
        for (int i = 0; i < buttonValues.length; i++) {
            if (buttonValues[i].equals(value)) {
                index = i;
            }
        }
        if (index >= 0) {
            setSelection(index);
        }
    }

    private void selectButton(RalvonexButton selectedButton) {
        // Buttons are compared by reference, so only the given instance keeps the selected style.
        for (RalvonexButton childButton : buttons) {
            if (childButton != selectedButton) {
                initButtonView(childButton, false);
            }
        }
        initButtonView(selectedButton, true);
    }

    public void setOnButtonSelectedEventListener(OnButtonSelectedEventListener listener) {
        this.listener = listener;
    }

    public interface OnButtonSelectedEventListener {
        void onButtonSelected(String oldTag, View btn, String newTag);
    }

    public void onClick(View view) {
        // Every click listener here is attached to a RalvonexButton, so the cast holds.
        selectButton((RalvonexButton) view);
        if (listener != null && view instanceof RalvonexButton) {
            RalvonexButton button = (RalvonexButton) view;
            String oldTag = currentKey;
            currentKey = button.getTag().toString();
            listener.onButtonSelected(oldTag, button, currentKey);
        }

    }

    public void refreshUI() {
        if (buttons != null) {
            for (RalvonexButton childButton : buttons) {
                // Reapplies styling from each button's own selected state, so a changed style
                // reaches the existing buttons.
                initButtonView(childButton, childButton.isSelected());
            }
        }
    }
}
