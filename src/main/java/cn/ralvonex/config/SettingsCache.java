/*
 * Lazily builds and caches three process-wide values: default headers, server-signed headers and
 * the ResourceConfig. Each uses double-checked locking on its AtomicReference, so only one build
 * runs and every caller then gets the same instance. The Context of the first successful call
 * decides the content, and later contexts are ignored.
 */
package cn.ralvonex.config;

import android.content.Context;

import cn.ralvonex.network.AppKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class SettingsCache {

    private static AtomicReference<Map<String, String>> defaultParams = new AtomicReference<Map<String, String>>();

    private static AtomicReference<Map<String, String>> serverParams = new AtomicReference<Map<String, String>>();

    private static AtomicReference<SettingsSource> configHolder = new AtomicReference<SettingsSource>();

    public static Map<String, String> getDefaultParams(final Context context) {
        Map<String, String> params = defaultParams.get();
        if (params == null) {
            synchronized (defaultParams) {
                // Re-read under the lock so that a thread which waited while another built the map
                // returns that map instead of building a second one.
                params = defaultParams.get();
                if (params == null) {
                    params = DeviceInfo.buildHeaders(context);
                    defaultParams.set(params);
                }
            }
        }
        return params;
    }

    /**
     * Not cached: builds a new header map from the app key and the given key on every call.
     */
    public static Map<String, String> getParamsForKey(final Context context, String key) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        return DeviceInfo.buildFullHeaders(context, AppKeys.getAppKey(), key);
    }

    public static Map<String, String> getServerParams(final Context context) {
        Map<String, String> params = serverParams.get();
        if (params == null) {
            synchronized (serverParams) {
                params = serverParams.get();
                if (params == null) {
                    params = DeviceInfo.buildSignedHeaders(context, AppKeys.getServerKey());
                    serverParams.set(params);
                }
            }
        }
        return params;
    }

    public static SettingsSource getConfig(final Context context) {
        SettingsSource config = configHolder.get();
        if (config == null) {
            synchronized (configHolder) {
                config = configHolder.get();
                if (config == null) {
                    // If the constructor throws, configHolder stays null and the next call tries
                    // again.
                    config = new ResourceConfig(context);
                    configHolder.set(config);
                }
            }
        }
        return config;
    }

    /** The settings that hold the service URLs; the same as getConfig. */
    public static SettingsSource getServerConfig(final Context context) {
        return getConfig(context);
    }
}
