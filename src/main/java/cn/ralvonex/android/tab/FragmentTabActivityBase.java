/*
 * Provides the shared base for fragment-based tab screens. onCreate registers the screen for
 * night-mode events and with ActivityTracker, and onDestroy undoes both. The base sets the layout
 * and calls initViews only when a positive layout id is given. It reports pause and resume to
 * StatService, and it turns the back key into a slide-menu action while swallowing the search key.
 */
package cn.ralvonex.android.tab;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.baidu.mobstat.StatService;

import cn.ralvonex.android.R;
import cn.ralvonex.android.listener.MenuActivityHolder;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener.OnNightModeChangedEventListener;
import cn.ralvonex.util.UiHelper;

/**
 * 标签页公共部分
 * 
 */
public abstract class FragmentTabActivityBase extends FragmentActivity implements OnNightModeChangedEventListener {

	/**
	 * 获取xml资源id
	 * 
	 * @return xml资源id
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化页面控件
	 * 
	 * @param savedInstanceState Bundle
	 */
	protected abstract void initViews(Bundle savedInstanceState);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// handleBack returns true on every path shown, so super only sees the back key when an
			// override returns false.
			return handleBack(event) || super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected boolean handleBack(KeyEvent event) {
		// The first back press only sets the flag and shows a hint toast; later presses open the
		// sliding menu if a menu activity is held.
		if (!MenuActivityHolder.isLoggedIn()) {
			MenuActivityHolder.setLoggedIn(true);
			UiHelper.showToastResId(this, R.string.slidemenu_openmsg);
		} else if (MenuActivityHolder.getMenuActivity() != null) {
			MenuActivityHolder.getMenuActivity().getSlidingMenu().showMenu();
		}
		return true;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventHandlerManager.getInstance().registerEventListener(this);
		ActivityTracker.register(this);
		int layoutId = getLayoutId();
		// A layout id of zero or less skips both setContentView and initViews.
		if (layoutId > 0) {
			setContentView(layoutId);
			initViews(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventHandlerManager.getInstance().unregisterEventListener(this);
		ActivityTracker.unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		ActivityTracker.onResumed(this);
	}

	@Override
	public void onNightModeChanged() {
	}
}
