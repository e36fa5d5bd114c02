/*
 * Keeps one process-wide UserConfiguration and decides which proxy host network code should use.
 * loadUserConfig must run first: it creates the instance from the given class, fills it from
 * ConfigDBDataManager and only then publishes it. getConfig, saveConfig and the proxy helpers all
 * read that published instance and have no effect before it exists. The proxy choice looks first
 * at the user's wapprovider setting and then at the active mobile network's extra info, with a
 * separate flag that turns the telecom proxy off.
 */
package cn.ralvonex.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.ralvonex.data.ConfigDBDataManager;
import cn.ralvonex.option.WapProviderConfigEnum;

import java.util.concurrent.atomic.AtomicReference;

public class UserConfigurationUtils {

    public static final String WAPPROXY_CHINEMOBILE = "10.0.0.172";
    public static final String WAPPROXY_CHINATELCOM = "10.0.0.200";
    /**
     * Empty until loadUserConfig succeeds; nothing in this class clears it afterwards.
     */
    private static final AtomicReference<UserConfiguration> userConfigurationReference = new AtomicReference<UserConfiguration>();

	/**
	 * Changed only by setCTWapHolder; while it is true, a CTWAP network found by getConnectProxy
	 * gets no proxy.
	 */
	private static final AtomicReference<Boolean> ctwapHolder = new AtomicReference<Boolean>(false);

    /**
     * 加载用户配置.
     */
    public static UserConfiguration loadUserConfig(final Context context,
            final Class<? extends UserConfiguration> userConfigClz) {
        // Double-checked creation: the unlocked read is the fast path, and the second read under
        // the lock stops two racing threads from each creating and loading an instance.
        UserConfiguration userConfiguration = userConfigurationReference.get();
        if (userConfiguration == null) {
            synchronized (userConfigurationReference) {
                userConfiguration = userConfigurationReference.get();
                if (null == userConfiguration) {
                    try {
                        // Needs an accessible no-argument constructor. On failure the trace is
                        // printed, null is returned and nothing is cached, so a later call tries
                        // again.
                        userConfiguration = userConfigClz.newInstance();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }

                    if (null != userConfiguration) {
                        // Loading finishes before set, so other threads never see a half-filled
                        // configuration.
                        ConfigDBDataManager.loadConfig(context, userConfiguration);
                        userConfigurationReference.set(userConfiguration);
                    }
                }
            }
        }

        // After the first success the class argument has no effect; every call returns the cached
        // instance.
        return userConfiguration;
    }

    /**
     * 获取配置信息.
     */
    public static UserConfiguration getConfig(final Context context) {
        // Returns null until loadUserConfig has succeeded; the context argument is not used.
        UserConfiguration userConfiguration = userConfigurationReference.get();
        if (userConfiguration == null) {
            userConfiguration = null;
        }

        return userConfiguration;
    }

    /**
     * 保存配置.
     */
    public static void saveConfig(final Context context, final String key, final String value) {
        UserConfiguration userConfiguration = userConfigurationReference.get();
        if (userConfiguration != null) {
            // Memory is updated on the calling thread, so a parse error from setValue is thrown
            // here and the database write never starts. The write itself runs on a new thread for
            // each call. With no loaded configuration the whole call does nothing.
            userConfiguration.setValue(key, value);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConfigDBDataManager.saveConfig(context, key, value);
                }
            }).start();
        }
    }

    public static boolean isWapSetted() {
		UserConfiguration userConfiguration = userConfigurationReference
				.get();
		return userConfiguration != null
				&& (userConfiguration.getWapProvider() == WapProviderConfigEnum.CMWAP
						|| userConfiguration.getWapProvider() == WapProviderConfigEnum.UNIWAP
						|| userConfiguration.getWapProvider() == WapProviderConfigEnum.CTWAP);
	}

	public static boolean isDirectConnect() {
		UserConfiguration userConfiguration = userConfigurationReference
				.get();
		return userConfiguration != null
				&& userConfiguration.getWapProvider() == WapProviderConfigEnum.DRIECT;
    }

	public static String getCurrentWapProxyServer() {
		String result = null;
		UserConfiguration userConfiguration = userConfigurationReference.get();
		if (userConfiguration != null) {
			WapProviderConfigEnum wapType = userConfiguration.getWapProvider();
			result = getWapProxyServer(wapType);
		}

		return result;
    }
    
    public static void setCTWapHolder(boolean isSet) {
		ctwapHolder.set(isSet);
	}

	public static String getWapProxyServer(WapProviderConfigEnum wapType) {
		String result = null;
		// CMWAP and UNIWAP share WAPPROXY_CHINEMOBILE and CTWAP maps to WAPPROXY_CHINATELCOM; any
		// other value, including null, gives null.
		if (wapType == WapProviderConfigEnum.CMWAP) {
			result = WAPPROXY_CHINEMOBILE;
		} else if (wapType == WapProviderConfigEnum.UNIWAP) {
			result = WAPPROXY_CHINEMOBILE;
		} else if (wapType == WapProviderConfigEnum.CTWAP) {
			result = WAPPROXY_CHINATELCOM;
		}
		return result;
    }
    
    public static String getConnectProxy(final Context context) {
		String result = null;
		// The user's choice comes first: an explicit wap provider uses its proxy and DRIECT forces
		// no proxy. Only otherwise, or before any configuration is loaded, is the live network
		// checked.
		if (isWapSetted()) {
			result = getCurrentWapProxyServer();
		} else if (isDirectConnect()) {
			result = null;
		} else {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null) {
				NetworkInfo netWrokInfo = conn.getActiveNetworkInfo();
				// Only an available mobile connection is examined; Wi-Fi, no active network or a
				// missing ConnectivityManager leaves the result null.
				if (netWrokInfo != null && netWrokInfo.isAvailable()
						&& netWrokInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					String wapType = netWrokInfo.getExtraInfo();
					if (wapType != null) {
						WapProviderConfigEnum wt = WapProviderConfigEnum
								.fromMode(wapType);
						// CTWAP is handled apart so that setCTWapHolder(true) can turn its proxy
						// off; other types go through the shared mapping, which gives null for
						// anything it does not list.
						if (wt == WapProviderConfigEnum.CTWAP) {
							Boolean ctwap = ctwapHolder.get();
							if (ctwap != null && ctwap) {
								result = null;
							} else {
								result = WAPPROXY_CHINATELCOM;
							}
						} else {
							String wpp = getWapProxyServer(wt);
							if (wpp != null) {
								result = wpp;	
							}
						}
					}
				}
			}
		}
		return result;
	}
}
