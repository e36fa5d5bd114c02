/*
 * Callback for a click on a view at a list position with an identifier.
 */
package cn.ralvonex.android.listener;

import android.view.View;

/**
 * 监听Item点击事件
 *
 */
public interface ItemClickListener extends ListenerBase {
	public void onUpbarClick(View view, int pos, String id);
}
