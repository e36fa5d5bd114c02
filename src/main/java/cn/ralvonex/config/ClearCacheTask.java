/*
 * Runnable that calls ConfigHelper.clearConfigs with its stored context;
 * SettingsManager.clearDataAsync runs it on a fresh thread.
 */
package cn.ralvonex.config;

import android.content.Context;

import cn.ralvonex.data.ConfigHelper;

final class ClearCacheTask implements Runnable {
	final Context appContext;

	ClearCacheTask(final Context context) {
		appContext = context;
	}

	@Override
	public void run() {
		ConfigHelper.clearConfigs(appContext);
	}
}
