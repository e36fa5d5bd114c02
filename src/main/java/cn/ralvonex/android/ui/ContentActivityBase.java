/*
 * Base class for reading screens. onCreate reads the Entity extra "constant_note", applies the
 * user's orientation setting, sets the subclass layout, builds the top bar in onInitView, styles
 * it, and finally hands the entity to initNoteData. Subclasses supply the layout and the data
 * setup and can call onFullScreenSwitched to hide the top bar and the status bar. A
 * SensorManagerHelper is started in onResume when shake is enabled and stopped in onPause.
 */
package cn.ralvonex.android.ui;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.util.CommonFunction;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.option.ScreenOrientationModeEnum;

/**
 * 阅读界面的基类
 */
public abstract class ContentActivityBase extends ActivityExBase implements
		EventSimpleListener.OnOptionSettingChangedListener {
	protected ConfigurationEx configuration;
	private TopViewHelper topHelper;
	private SensorManagerHelper sensorMgrHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the field is already set for anything that runs inside
		// the base class's onCreate.
		configuration = new AndroidConfiguration(this);
		super.onCreate(savedInstanceState);

		Entity note = (Entity) getIntent()
				.getSerializableExtra("constant_note");
		// Without a note the activity finishes before any layout exists, and initNoteData is never
		// called.
		if (note == null) {
			finish();
			return;
		}

		setScreenOrientation();
		try {
			//设置音量键调节的音频流
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		} catch (Exception ex) {
		}

		// 设置布局文件
		setContentView(getLayoutResId());
		
		// onInitView creates topHelper, and onNightModeChanged and onFullScreenSwitched both use
		// it, so overrides of onInitView must call super first.
		onInitView();
		onNightModeChanged();

		// 初始化数据
		initNoteData(note);
	}

	/**
	 * 获取加载的布局ID
	 * @return 布局ID
	 */
	protected abstract int getLayoutResId();
	
	/**
	 * 初始化界面
	 */
	protected void onInitView() {
		View tabHolder = findViewById(R.id.top);
		topHelper = new TopViewHelper(this, configuration, tabHolder);		
	}

	/**
	 * 初始化数据
	 * @param note
	 */
	protected abstract void initNoteData(Entity note);
	
	/**
	 * 全屏切换时的处理
	 * @param isFullScreen 是否全屏
	 */
	protected void onFullScreenSwitched(boolean isFullScreen) {
		if (isFullScreen) {
			topHelper.setVisibility(View.GONE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			topHelper.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onNightModeChanged() {
		topHelper.refreshUI();
	}
	
	@Override
	public void onOptionSettingChanged(int keyId) {
		// 屏幕方向设置发生变化
		if (4 == keyId) {
			setScreenOrientation();
		}
	}
	
	private void setScreenOrientation() {
		// Only LANDSCAPE and PORTRAIT lock the orientation; every other mode falls back to
		// SCREEN_ORIENTATION_USER.
		if (UserConfigurationUtils.getConfig(this).getScreenOrientationMode() == ScreenOrientationModeEnum.LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (UserConfigurationUtils.getConfig(this).getScreenOrientationMode() == ScreenOrientationModeEnum.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (sensorMgrHelper != null) {
			sensorMgrHelper.stopSensor();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (CommonFunction.isOpenShake(this)) {
			// The helper is created on the first resume with shake enabled and then reused.
			// onPause stops it whenever it exists.
			if (sensorMgrHelper == null) {
				sensorMgrHelper = new SensorManagerHelper(this, this);
			}
			sensorMgrHelper.startSensor();
		}
	}
}
