/*
 * Horizontal scroll view that, on each touch, shows or hides two edge buttons according to how far
 * it has scrolled. setButtons must be called before the first touch, because the touch handler
 * uses both buttons.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import cn.ralvonex.log.Log;

/**
 * 横向滑动框，根据滚动位置显示或隐藏两侧按钮
 * 
 */

public class RalvonexScrollView extends HorizontalScrollView {

	RalvonexButton button1;
	RalvonexButton button2;

	public void setButtons(RalvonexButton btn1, RalvonexButton btn2) {
		button1 = btn1;
		button2 = btn2;
		button1.setVisibility(View.INVISIBLE);
	}

	public RalvonexScrollView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				LeftEdge_Or_RightEdge();
				// Returning false lets the scroll view still handle the touch itself.
				return false;
			}

		});
	}

	/**
	 * Returns twice the scroll offset divided by the full content range. For example, offset 300
	 * of range 1200 gives 0.5.
	 */
	public double getFlag() {
		double scrolloffset = this.computeHorizontalScrollOffset();
		double scrollrange = this.computeHorizontalScrollRange();
		double ratio = scrolloffset / scrollrange;
		String string_ratio = String.valueOf(ratio * 2);
		Log.i("比例:", string_ratio);
		return ratio * 2;
	}

	public void LeftEdge_Or_RightEdge() {
		// Near the start (0.04 or less) only button2 shows, above 0.5 only button1 shows, and in
		// between both show.
		if (getFlag() <= 0.04) {
			button1.setVisibility(View.INVISIBLE);
			button2.setVisibility(View.VISIBLE);
		}

		else if (getFlag() > 0.5) {
			button2.setVisibility(View.INVISIBLE);
			button1.setVisibility(View.VISIBLE);
		}

		else {
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
		}

	}
}
