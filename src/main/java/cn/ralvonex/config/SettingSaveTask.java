/*
 * Carries one setting's name and value and saves them through ConfigHelper.saveConfig when run, on
 * whichever thread runs it.
 */
package cn.ralvonex.config;

import android.content.Context;

import cn.ralvonex.data.ConfigHelper;

final class SettingSaveTask implements Runnable {
	final Context appContext;
	final String name;
	final String value;

	SettingSaveTask(final Context context, final String name, final String value) {
		appContext = context;
		this.name = name;
		this.value = value;
	}

	@Override
	public void run() {
		ConfigHelper.saveConfig(appContext, name, value);
	}
}
