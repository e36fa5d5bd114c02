/*
 * Builds a row of equally weighted buttons from two XML text arrays, labels and tag values, and
 * keeps one of them selected. A click goes through onClick to updateSelection, which stores the
 * clicked button's tag as the selection and notifies the registered callback. getButtonAt,
 * findButtonByValue and applyTheme select a button the same way but without notifying. Because the
 * selection is kept as a tag string, applyTheme can reselect it after restyling.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮组控件.
 */
public class ButtonGroupView extends LinearLayout implements View.OnClickListener {

	private ButtonClickCallback selectionListener;
	private final List<RalvonexButton> buttons;
	private String[] values;
	private String selection = null;
	/**
	 * Both constructors set this to true and nothing else in this class changes it, so
	 * updateSelection always clears the other buttons.
	 */
	private boolean exclusive = true;

	public ButtonGroupView(final Context context) {
		super(context);
		buttons = new ArrayList<RalvonexButton>();
		exclusive = true;
	}

	/**
	 * 构造方法，解释xml属性.
	 */
	public ButtonGroupView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		buttons = new ArrayList<RalvonexButton>();
		CharSequence[] labels;
		CharSequence[] tags;
		// Index 0 of the buttongroup styleable holds the labels and index 1 the tag values; both
		// are read before the array is recycled.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.buttongroup);
		labels = typedArray.getTextArray(0);
		tags = typedArray.getTextArray(1);
		exclusive = true;
		typedArray.recycle();
		// Without either array no buttons are built and values stays null, so findButtonByValue
		// later finds nothing.
		if ((labels == null) || (tags == null)) {
			return;
		}
		values = new String[tags.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = tags[i].toString();
		}
		buildButtons(labels, tags);
	}

	/**
	 * Each button gets its index as view id and its tag as value; the single LayoutParams with
	 * weight 1 gives every button an equal share of the width.
	 */
	private void buildButtons(CharSequence[] labels, CharSequence[] tags) {
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.weight = 1;
		lp.topMargin = 0;
		buttons.clear();
		this.removeAllViews();
		for (int i = 0; i < labels.length; ++i) {
			final RalvonexButton ftb = new RalvonexButton(getContext());
			ftb.setOnClickListener(this);
			setButtonSelected(ftb, false);
			ftb.setId(i);
			ftb.getButton().setText(labels[i]);
			ftb.getButton().setSingleLine();
			ftb.setTag(tags[i]);			
			ftb.getButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			this.addView(ftb, lp);
			buttons.add(ftb);
		}
		// Selects the first button silently; with no labels the range check in getButtonAt makes
		// this do nothing.
		getButtonAt(0);
	}

	private void setButtonSelected(RalvonexButton ftb, boolean selected) {
		ftb.setPadding(0, 0, 0, 0);
		ftb.setSelected(selected);
	}

	public void applyTheme() {
		setBackgroundColor(getResources().getColor(ThemeResources.buttonGroupBackgroundColor(getContext())));
		// 重新应用当前选中状态
		findButtonByValue(selection);
	}

	/**
	 * 返回按钮数.
	 */
	public int getCount() {
		return buttons == null ? 0 : buttons.size();
	}

	/**
	 * 返回第i个按钮，并将其设为选中.
	 */
	public RalvonexButton getButtonAt(int i) {
		RalvonexButton tb = null;
		if ((buttons != null) && (i >= 0) && (i < buttons.size())) {
			tb = buttons.get(i);
			updateSelection(tb, false);
		}
		return tb;
	}

	/**
	 * 返回选中的值.
	 */
	public String getSelection() {
		return selection;
	}

	/**
	 * 根据value查找按钮，并将其设为选中.
	 */
	public RalvonexButton findButtonByValue(String value) {
		RalvonexButton tb = null;
		if ((values != null) && (values.length != 0)) {
			int pos = -1;
			// If several values are equal, the last matching index wins, because the loop does not
			// stop at the first match.
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(value)) {
					pos = i;
				}
			}
			if (pos >= 0) {
				tb = getButtonAt(pos);
			}
		}
		return tb;
	}

	/**
	 * caller is true only for a user click; only then is the callback told the previous and new
	 * tag, and it is called even when the clicked button was already selected.
	 */
	private void updateSelection(RalvonexButton checked, boolean caller) {
		// checked为选中的控件.
		if (exclusive) {
			for (final RalvonexButton button : buttons) {
				if (button != checked) {
					setButtonSelected(button, false);
				}
			}
			setButtonSelected(checked, true);
		}
		if (caller) {
			String old = selection;
			selection = checked.getTag().toString();
			if (selectionListener != null) {
				selectionListener.onButtonClick(old, checked, selection);
			}
		} else {
			selection = checked.getTag().toString();
		}
	}

	/**
	 * 注册选中事件监听.
	 */
	public void setOnButtonSelectedEventListener(ButtonClickCallback buttonSelectedEventListener) {
		this.selectionListener = buttonSelectedEventListener;
	}

	@Override
	public void onClick(View evt) {
		if (evt instanceof RalvonexButton) {
			updateSelection((RalvonexButton) evt, true);
		}
	}
}
