/*
 * Owns the single ReaderSettings instance. The first loadSettings call creates it by reflection,
 * loads stored values into it via ConfigHelper and publishes it; later reads go through
 * settingsInstance. Saves update the in-memory object first and then hand the change to a
 * background thread. The class also picks the HTTP proxy, from the configured WAP provider or else
 * from the active mobile network.
 */
package cn.ralvonex.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.ralvonex.data.ConfigHelper;
import cn.ralvonex.option.WapProviderConfigEnum;

import java.util.concurrent.atomic.AtomicReference;

public class SettingsManager {

	private static final AtomicReference<ReaderSettings> settingsInstance = new AtomicReference<ReaderSettings>();

	private static final AtomicReference<Boolean> wapCtwapFlag = new AtomicReference<Boolean>(Boolean.valueOf(false));

	/**
	 * clazz matters only on the first successful call; later calls return the cached instance
	 * whatever class is passed.
	 */
	public static ReaderSettings loadSettings(final Context context, final Class<? extends ReaderSettings> clazz) {
		ReaderSettings settings = settingsInstance.get();
		if (settings == null) {
			synchronized (settingsInstance) {
				settings = settingsInstance.get();
				if (settings == null) {
					// newInstance needs an accessible no-argument constructor. On failure the
					// error is printed, null is returned and nothing is cached, so a later call
					// retries.
					try {
						settings = clazz.newInstance();
					} catch (IllegalAccessException ex) {
						ex.printStackTrace();
					} catch (java.lang.InstantiationException e) {
						e.printStackTrace();
					}
					// Loading happens before set, so the other readers never see an instance whose
					// stored values are not yet applied.
					if (settings != null) {
						ConfigHelper.loadAllConfigs(context, settings);
						settingsInstance.set(settings);
					}
				}
			}
		}
		return settings;
	}

	// 设置到内存
	public static void saveSetting(final Context context, final String name, final String value) {
		// Until loadSettings has succeeded this does nothing and the value is not handed on. Each
		// save starts its own thread, so two quick saves of the same name run in no guaranteed
		// order.
		final ReaderSettings setting = settingsInstance.get();
		if (setting != null) {
			setting.applySetting(name, value);
			new Thread(new SettingSaveTask(context, name, value)).start();
		}
	}

	public static void clearDataAsync(final Context context) {
		new Thread(new ClearCacheTask(context)).start();
	}

	public static ReaderSettings getSettings(final Context context) {
		// Returns null until loadSettings has succeeded.
		final ReaderSettings setting = settingsInstance.get();
		return (setting == null ? null : setting);
	}

	public static boolean isWapProxy() {
		final ReaderSettings settings = settingsInstance.get();
		return settings != null
				&& (settings.getWapProvider() == WapProviderConfigEnum.CMWAP
						|| settings.getWapProvider() == WapProviderConfigEnum.UNIWAP || settings.getWapProvider() == WapProviderConfigEnum.CTWAP);
	}

	public static boolean isDirectConnection() {
		final ReaderSettings settings = settingsInstance.get();
		return settings != null && settings.getWapProvider() == WapProviderConfigEnum.DRIECT;
	}

	public static String getWapProxyUrl() {
		final ReaderSettings settings = settingsInstance.get();
		return (settings == null ? null : getProxyForProvider(settings.getWapProvider()));
	}

	public static void setWapCtwapEnabled(boolean enabled) {
		wapCtwapFlag.set(enabled);
	}

	/**
	 * Gives a fixed string for CMWAP, UNIWAP and CTWAP, and null for any other provider, including
	 * null.
	 */
	public static String getProxyForProvider(WapProviderConfigEnum provider) {
		return (provider == WapProviderConfigEnum.CMWAP ? "" :
			provider == WapProviderConfigEnum.UNIWAP ? "" :
			provider == WapProviderConfigEnum.CTWAP ? "" : null);
	}

	/**
	 * Order matters: a configured WAP provider wins, a direct setting then forces no proxy, and
	 * only otherwise is the active network checked. Wi-Fi, an unavailable network or a missing
	 * ConnectivityManager all give null.
	 */
	public static String getCurrentProxy(final Context context) {
		String proxyUrl;
		if (isWapProxy()) {
			proxyUrl = getWapProxyUrl();
		} else if (isDirectConnection()) {
			proxyUrl = null;
		} else {
			final ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				return null;
			}
			final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				final String extra = networkInfo.getExtraInfo();
				if (extra != null) {
					final WapProviderConfigEnum provider = WapProviderConfigEnum.fromMode(extra);
					// For CTWAP the flag from setWapCtwapEnabled decides: true gives null, and
					// false, the default, gives a fixed string.
					if (provider == WapProviderConfigEnum.CTWAP) {
                        Boolean x = wapCtwapFlag.get();
						proxyUrl = (x != null && x ? null : "");
					} else {
						proxyUrl = getProxyForProvider(provider);
					}
				} else {
					proxyUrl = null;
				}
			} else {
				proxyUrl = null;
			}

		}
		return proxyUrl;
	}

}
