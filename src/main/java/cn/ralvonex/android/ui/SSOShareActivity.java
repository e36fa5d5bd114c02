/*
 * Builds a share screen: the intent extras supply the content, the target platform and a URL, and
 * the edit box is prefilled with the content in title brackets plus an attribution suffix. The
 * upbar's first button closes the screen, and the second passes the edited text to ShareHelper.
 * ShareHelper reports back through the LoginCallback methods, each of which posts a Message whose
 * arg1 (1 cancel, 2 success, 3 error) is turned into a toast by handleMessage. Only a success also
 * closes the activity.
 */
package cn.ralvonex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.ralvonex.android.R;
import cn.ralvonex.android.listener.ItemClickListener;
import cn.ralvonex.android.view.UpbarView;
import cn.ralvonex.sso.auth.LoginCallback;
import cn.ralvonex.sso.share2.ShareHelper;
import cn.ralvonex.util.UiHelper;

import java.util.HashMap;

public class SSOShareActivity extends ActivityBase implements Callback, ItemClickListener,
		LoginCallback {

	private final String tag = SSOShareActivity.class.getSimpleName();
	private EditText contentEdit;
	private UpbarView upbarView;
	private String platform; // 分享平台
	private String shareContent;// 分享的内容
	private String shareUrl;// 分享的url
	private ShareHelper shareManager;
	private ProgressBar progressBar;
	/**
	 * Built with this activity as its Callback, so every Message sent through it reaches
	 * handleMessage on the thread that created the activity, where views and toasts may be
	 * touched.
	 */
	private final Handler handler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sso_share_view);
		// The listener is set before any share can start so that results reach onCancel,
		// onComplete and onError; readIntent runs before initViews because the prefilled text
		// needs platform and shareContent.
		shareManager = new ShareHelper(this);
		shareManager.setListener(this);
		readIntent();
		initViews();
	}

	private void initViews() {
		upbarView = (UpbarView) this.findViewById(R.id.sso_share_upbar);
		upbarView.setUpbarCallbackListener(this);
		contentEdit = (EditText) this.findViewById(R.id.content_edit);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		StringBuilder sb = new StringBuilder();
		// The suffix differs only in an @ mention for this platform value; for content X the box
		// shows 《X》 followed by the suffix.
		if ("sina_weibo".equals(platform)) {
			sb.append("《").append(shareContent).append("》").append("(分享自@示例论坛)");
		} else {
			sb.append("《").append(shareContent).append("》").append("(分享自示例论坛)");
		}
		contentEdit.setText(sb.toString());
	}

	private void readIntent() {
		Intent intent = this.getIntent();
		if (intent != null) {
			shareContent = intent.getExtras().getString("sharecontent");
			platform = intent.getExtras().getString("platform");
			shareUrl = intent.getExtras().getString("url");
		}
	}

	private void shareToPlatform(String content) {
		// For the excluded platform value this method does nothing, so no callback fires and the
		// screen stays open; other platforms get an empty extra-parameter map.
		if (!"twitter".equals(platform)) {
			HashMap<String, String> params = new HashMap<String, String>();
			shareManager.share(platform, content, shareUrl, params);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onUpbarClick(View v, int position, String name) {
		if (position == 0) {
			this.finish();
			UiHelper.hideSoftInput(this.getApplicationContext(), contentEdit);
		} else if (position == 1) {
			String content = contentEdit.getText().toString();
			// Empty text is ignored silently, so pressing share with a cleared box neither calls
			// the helper nor shows a toast.
			if (content != null && !content.equals("")) {
				shareToPlatform(content);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Cancel and error share the failure toast, so the user can't tell them apart; the screen
		// stays open for another try.
		progressBar.setVisibility(View.GONE);
		switch (msg.arg1) {
		case 1: // 取消
		case 3: // 失败
			UiHelper.showToastResId(this, R.string.share_failed);
			break;
		case 2: // 成功
			UiHelper.showToastResId(this, R.string.share_success);
			this.finish();
			break;
		}
		return false;
	}

	@Override
	public void onCancel() {
		Message msg = handler.obtainMessage();
		msg.arg1 = 1;
		msg.sendToTarget();
	}

	@Override
	public void onComplete() {
		Message msg = handler.obtainMessage();
		msg.arg1 = 2;
		msg.sendToTarget();
	}

	@Override
	public void onError(int error, String message) {
		Message msg = handler.obtainMessage();
		msg.arg1 = 3;
		msg.sendToTarget();
	}

	@Override
	protected String getPageName() {
		return this.getClass().getName();
	}
}
