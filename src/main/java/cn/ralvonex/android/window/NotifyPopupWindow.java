/*
 * Shows a text notice near the top of the activity's window and closes it by itself after eight
 * seconds. initView must be called once before show, since show writes into the text view that
 * initView inflates. Each show sizes the popup, fills the text only when the popup is not already
 * open, and queues one delayed close message on the handler.
 */
package cn.ralvonex.android.window;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvonex.android.R;

public class NotifyPopupWindow extends PopupWindow {

	private View	mainView;

	private TextView	tvRemind;	// 通知内容

	public static boolean	notifyCheckFlag	= false;

	private Activity	activity;

	public NotifyPopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public void initView() {
		this.getBackground().setAlpha(0);
		mainView = View.inflate(activity, R.layout.notify, null);
		this.setContentView(mainView);
		tvRemind = (TextView) mainView.findViewById(R.id.remind);
		this.setTouchable(true);
		this.setFocusable(true);
	}

	private void setWidthHeight() {
		DisplayMetrics dm = activity.getApplicationContext().getResources()
				.getDisplayMetrics();
		// Width is 90% of the screen, capped at 280 px: a 480 px screen gives 432, cut to 280,
		// while a 300 px screen gives 270.
		int tmpWidth = (int) (0.9 * dm.widthPixels);
		if (tmpWidth > 280) {
			tmpWidth = 280;
		}
		this.setHeight(-2);
		this.setWidth(tmpWidth);
	}

	public void show(View parent, String content) {
		this.setWidthHeight();
		// While the popup is open, a new call neither replaces the text nor restarts the close
		// timer.
		if (!this.isShowing()) {
			tvRemind.setText(content);
			// 显示在右上角
			int gravity = 53;
			this.showAtLocation(parent, gravity, 0, getStatusbarHeight());
			// Clearing any queued close message first leaves only one pending, so the eight
			// seconds count from this show.
			handler.removeMessages(NOTIFY_CLOSECOMMAND);
			Message msg = new Message();
			msg.what = NOTIFY_CLOSECOMMAND;
			handler.sendMessageDelayed(msg, 8000);
		}
	}

	public int getStatusbarHeight() {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame lies below the status bar; one pixel is added to that
		// height.
		int statusBarHeight = frame.top;
		return statusBarHeight + 1;
	}

	private final int	NOTIFY_CLOSECOMMAND	= 1;

	private Handler		handler				= new Handler() {
												public void handleMessage(
														Message msg) {
													switch (msg.what) {
													case NOTIFY_CLOSECOMMAND:
														if (NotifyPopupWindow.this
																.isShowing()) {
															NotifyPopupWindow.this
																	.dismiss();
														}
														break;
													}
													super.handleMessage(msg);
												}
											};

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
