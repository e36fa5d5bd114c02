/*
 * Dialog in the transparent_dialog style that shows the activity_loading layout. Touching outside
 * the dialog does not close it.
 */
package cn.ralvonex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.ralvonex.android.R;

public class LoadingDialog extends Dialog {
	
	public LoadingDialog(Context context) {
		super(context,R.style.transparent_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_loading);
		
		// This turns off only outside touches; cancelling by other means, such as the back key, is
		// not changed here.
		this.setCanceledOnTouchOutside(false);
	}
	
}
