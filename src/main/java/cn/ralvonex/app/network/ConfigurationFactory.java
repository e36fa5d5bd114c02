/*
 * Supplies per-process network settings: the HTTP proxy for carrier WAP mobile connections and the
 * device-parameter map used as request headers. Both are computed on first use and kept in static
 * AtomicReferences. The proxy is cached only once one is found, while the header map is built once
 * under a lock and then shared.
 */
package cn.ralvonex.app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ConfigurationFactory {

	public static final String	WAPPROXY_CHINEMOBILE	= "10.0.0.172";

	public static final String	WAPPROXY_CHINATELCOM	= "10.0.0.200";

	private static AtomicReference<Map<String, String>> httpRequestHeader = new AtomicReference<Map<String, String>>();

	private static AtomicReference<String> connectProxyReference = new AtomicReference<String>();

	/**
	 * CMWAP and UNIWAP both map to WAPPROXY_CHINEMOBILE, CTWAP maps to WAPPROXY_CHINATELCOM, and
	 * any other value gives null.
	 */
	public static String getWapProxyServer(WapProviderConfigEnum wapType) {
		String wapProxy = null;
		if (wapType == WapProviderConfigEnum.CMWAP) {
			wapProxy = WAPPROXY_CHINEMOBILE;
		} else if (wapType == WapProviderConfigEnum.UNIWAP) {
			wapProxy = WAPPROXY_CHINEMOBILE;
		} else if (wapType == WapProviderConfigEnum.CTWAP) {
			wapProxy = WAPPROXY_CHINATELCOM;
		}
		return wapProxy;
	}

	public static String getConnectProxy(Context context) {
		String connectProxy = connectProxyReference.get();
		// While no proxy is cached, the network is checked again on each call; only an available
		// mobile network whose extra info maps to a known WAP type fills the cache.
		if (connectProxy == null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWrokInfo = mConnectivityManager.getActiveNetworkInfo();
			if (netWrokInfo != null && netWrokInfo.isAvailable() && netWrokInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = netWrokInfo.getExtraInfo();
				if (extraInfo != null) {
					WapProviderConfigEnum wt = WapProviderConfigEnum.from(extraInfo);
					String proxy = getWapProxyServer(wt);
					if (proxy != null) {
						connectProxy = proxy;
						connectProxyReference.set(connectProxy);
					}
				}
			}
		}
		return connectProxy;
	}

	public static Map<String, String> getHttpRequestHeader(Context context) {
		Map<String, String> header = httpRequestHeader.get();
		if (header == null) {
			// The second read inside the lock stops two threads from both building the map; the
			// same map instance is then returned for the rest of the process.
			synchronized (httpRequestHeader) {
				header = httpRequestHeader.get();
				if (header == null) {
					header = ApplicationUtils.getMobileMapParam(context);
					httpRequestHeader.set(header);
				}
			}
		}
		return header;
	}
}
