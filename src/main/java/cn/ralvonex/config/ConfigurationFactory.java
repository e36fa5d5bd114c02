/*
 * Hands out three objects shared across the process: the HTTP request header map, the HTTPS header
 * map and the SettingReader. Each is built lazily on first use and held in an AtomicReference.
 * Double-checked locking lets concurrent first callers build each object only once. Later calls
 * return the same object and ignore the Context they pass.
 */
package cn.ralvonex.config;

import android.content.Context;

import cn.ralvonex.user.UserEncryptUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 配置信息工厂类。主要负责建立Setting组件和HTTP请求头。
 */
public class ConfigurationFactory {
    /**
     * Cache for the plain header map built by VersionUtils.createHttpHeaderMapParam(context).
     */
    private static AtomicReference<Map<String, String> > httpRequestHeader = new AtomicReference<Map<String, String> >();

    /**
     * 创建下载资源的HTTP请求头。
     * 
     * @return
     */
    public static Map<String, String> getHttpRequestHeader(final Context context) {
        Map<String, String> map = httpRequestHeader.get();
        if (map == null) {
            synchronized (httpRequestHeader) {
                // Read again under the lock, because another thread may have set the map between
                // the first check and entering the block.
                map = httpRequestHeader.get();
                if (map == null) {
                    map = VersionUtils.createHttpHeaderMapParam(context);
                    httpRequestHeader.set(map);
                }
            }
        }
        return map;
    }

    public static Map<String, String> getHttpsRequestHeader(final Context context) {
        Map<String, String> map = httpsRequestHeader.get();
        if (map == null) {
            synchronized (httpsRequestHeader) {
                map = httpsRequestHeader.get();
                if (map == null) {
                    // The user check string is taken only once, when the map is first built. Later
                    // calls reuse the cached map and do not ask for it again.
                    String userCheckString = UserEncryptUtil.getHttpsUserCheckString();
                    map = VersionUtils.createHttpHeaderMapParam(context, userCheckString);
                    httpsRequestHeader.set(map);
                }
            }
        }
        return map;
    }

    private static AtomicReference<Map<String, String> > httpsRequestHeader = new AtomicReference<Map<String, String> >();

    private static AtomicReference<SettingReader> settingReaderReference = new AtomicReference<SettingReader>();

    /**
     * 创建Setting组件。
     * 
     * @param context
     * @return
     */
    public static SettingReader getSetting(final Context context) {
        SettingReader settingReader = settingReaderReference.get();
        if (settingReader == null) {
            synchronized (settingReaderReference) {
                settingReader = settingReaderReference.get();
                if (settingReader == null) {
                    settingReader = new SettingReaderImpl(context);
                    settingReaderReference.set(settingReader);
                }
            }
        }
        return settingReader;
    }
}
