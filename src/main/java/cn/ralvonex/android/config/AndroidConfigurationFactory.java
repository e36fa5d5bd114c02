/*
 * Hands out one AndroidSettingReader for the whole process, built lazily from the first Context
 * passed in. Double-checked locking on the AtomicReference ensures it is built only once.
 */
package cn.ralvonex.android.config;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Configuration工厂
 */
public class AndroidConfigurationFactory {

    private static AtomicReference<AndroidSettingReader> settingReaderReference = new AtomicReference<AndroidSettingReader>();

    public static AndroidSettingReader getSetting(Context context) {
        AndroidSettingReader instance = settingReaderReference.get();
        if (instance == null) {
            synchronized (settingReaderReference) {
                // The reference is read again under the lock so that two threads racing past the
                // first check build only one reader. Context arguments on later calls are ignored.
                instance = settingReaderReference.get();
                if (instance == null) {
                    instance = new AndroidSettingReaderImpl(context);
                    settingReaderReference.set(instance);
                }
            }
        }
        return instance;
    }

}
