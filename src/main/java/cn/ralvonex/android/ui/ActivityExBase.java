/*
 * Base activity that registers itself with EventHandlerManager in onCreate and unregisters in
 * onDestroy, so it gets night-mode and brightness events only while it exists. Each subclass
 * supplies onNightModeChanged. Brightness events apply the stored user brightness. showRemoteError
 * lets a subclass report a failed request from a background callback by posting the message to the
 * UI thread.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.bo.ClientRecvObject;
import android.os.Bundle;

import cn.ralvonex.config.UserConfiguration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.util.ContextUtils;

/**
 * 注册夜间模式事件监听的Activity基类
 * 
 */
public abstract class ActivityExBase extends ActivityBase implements
		EventSimpleListener.OnNightModeChangedEventListener {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventHandlerManager.getInstance().registerEventListener(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, so no event reaches the activity while it is being
		// torn down.
		EventHandlerManager.getInstance().unregisterEventListener(this);
		super.onDestroy();
	}

	@Override
	public void onBrightnessChanged() {
		UserConfiguration configuration = UserConfigurationUtils
				.getConfig(this);
		// A stored brightness of zero or less leaves the window brightness unchanged.
		if (configuration.getBrightness() > 0) {
			ContextUtils.setBrightness(this, configuration.getBrightness());
		}
	}

    /**
     * Shows the server's or the client's error message for a failed request, from any thread.
     */
    protected void showRemoteError(final ClientRecvObject clientObject) {
        // runOnUiThread runs the Runnable at once when already on the UI thread; otherwise it
        // posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClientMessageUtils.showErrorMessage(ActivityExBase.this, clientObject);
            }
        });
    }
}
