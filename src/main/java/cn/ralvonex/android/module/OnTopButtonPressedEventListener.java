/*
 * Callback for a top-button press on an upbar item, with the action given as one of four int
 * constants numbered 0 to 3.
 */
package cn.ralvonex.android.module;

import cn.ralvonex.android.bo.UpbarItem;

public interface OnTopButtonPressedEventListener {
	int TOPBUTTONACTION_GOBACK = 0;
	int TOPBUTTONACTION_REFRESH = 1;
	int TOPBUTTONACTION_POST = 2;
	int TOPBUTTONACTION_SEARCH = 3;
	
	public void onTopButtonAction(UpbarItem item, int action);
}
