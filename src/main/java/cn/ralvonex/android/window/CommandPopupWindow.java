/*
 * Base popup that holds the listener, the context and the entity it currently targets. show
 * records the entity and opens the popup over its anchor, and hide clears the entity and closes
 * the popup.
 */
package cn.ralvonex.android.window;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import cn.ralvonex.bo.Entity;

public abstract class CommandPopupWindow extends PopupWindow {

	protected OnCommandEventListener	listener;

	protected Context					context;

	protected Entity					entity;

	public CommandPopupWindow(Context context, OnCommandEventListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public void show(View parent, Entity entity) {
		this.entity = entity;
		// The y offset subtracts the anchor's height: with a 40 px tall anchor it is -35, so the
		// popup's top sits 5 px below the anchor's top rather than under it.
		this.showAsDropDown(parent, 5, 5 - parent.getHeight());
	}

	public void hide() {
		entity = null;
		if (this.isShowing()) {
			this.dismiss();
		}
	}

	public interface OnCommandEventListener {
		public void OnCommand(CommandPopupWindow w, Entity v, int command);
	}

}
