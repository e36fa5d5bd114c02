/*
 * Wraps one KeyEvent and reports whether it is a long press.
 */
package cn.ralvonex.android.module;

import android.view.KeyEvent;

public class IsLongPress {
	private KeyEvent event;

	public IsLongPress(KeyEvent e) {
		this.event = e;
	}

	public boolean IsLongPress() {
		return this.event.isLongPress();
	}

}
