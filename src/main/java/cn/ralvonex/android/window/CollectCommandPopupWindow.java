/*
 * Shows a small popup with open and delete buttons for one entity and reports which button was
 * tapped to the listener given at construction. The entity comes from the inherited show call, so
 * clicks do nothing until show has run or after hide has cleared it.
 */
package cn.ralvonex.android.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import cn.ralvonex.android.R;

public class CollectCommandPopupWindow extends CommandPopupWindow implements View.OnClickListener {
	
	public static final int  MORE_COMMAND_OPEN = 0;
	
	public static final int  MORE_COMMAND_DELETE = 1;

	private View	mainView;
	private Button btnopen;
	private Button btnDelete;
	
	public CollectCommandPopupWindow(Context context, OnCommandEventListener listener) {
		super(context, listener);
		// 导入布局
		mainView = View.inflate(context, R.layout.collectcommand, null);

		btnopen = (Button) mainView.findViewById(R.id.open);
		btnopen.setOnClickListener(this);
		
		btnDelete = (Button) mainView.findViewById(R.id.delete);
		btnDelete.setOnClickListener(this);
	
		// 设置弹出窗体的View
		this.setContentView(this.mainView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setTouchable(true);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
	}


	/**
	 * Maps the clicked button to its command code. The value stays -1 for any other view, and
	 * nothing is reported then or when no listener or entity is set. The popup is dismissed before
	 * the callback runs.
	 */
	public void onClick(View v) {
		int t = -1;
		if ( v == btnopen) {
			t = MORE_COMMAND_OPEN;
		}
		if (v == btnDelete) {
			t = MORE_COMMAND_DELETE;
		}
		if ( t > -1 && listener != null && entity != null ) {
			dismiss();
			listener.OnCommand(this, entity, t);
		}
	}

	
}
