/*
 * Holds share configuration as a string map in a lazily created singleton, plus an AuthListener
 * set and read by other code. The private constructor seeds the Sina Weibo app key, redirect URI
 * and scope. getConfig reads from the singleton's current map, so setConfig, which replaces the
 * whole map, drops those defaults unless the new map repeats them.
 */
package cn.ralvonex.sso.share2;

import cn.ralvonex.sso.share.AuthListener;

import java.util.HashMap;

public class ShareConfig {
	private static ShareConfig instance = null;
	private HashMap<String, String> config = new HashMap<String, String>();
	private AuthListener callback;

	private ShareConfig() {
		config.put("SINA_WB_APPKEY", "YOUR_SINA_WB_APPKEY");

		config.put("SINA_WB_APPREDIRECTURI",
				"http://passport.demo-app.example/login/sinaweibo.do");
		config.put(
				"SINA_WB_SCOPE",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog,invitation_write");
	}

	/**
	 * The instance is created on the first call, and later calls return the same one.
	 */
	public static ShareConfig getInstance() {
		if (instance == null) {
			instance = new ShareConfig();
		}
		return instance;
	}

	public void setConfig(HashMap<String, String> config) {
		this.config = config;
	}

	public static String getConfig(String key) {
		// Unknown keys give null.
		return getInstance().config.get(key);

	}

	public void setCallback(AuthListener loginCallback) {
		this.callback = loginCallback;
	}

	public AuthListener getCallback() {
		return this.callback;
	}
}
