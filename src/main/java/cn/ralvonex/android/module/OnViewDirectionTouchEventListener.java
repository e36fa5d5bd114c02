/*
 * Callback that reports a touched view and a direction, either TOUCH_LEFT (0) or TOUCH_RIGHT (1).
 */
package cn.ralvonex.android.module;

import android.view.View;

public interface OnViewDirectionTouchEventListener {
	int TOUCH_LEFT = 0;
	int TOUCH_RIGHT = 1;

	public void OnDirectionTouch(View view, int touchAction);
}
