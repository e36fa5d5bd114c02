/*
 * Hands out one shared FeatureSwitch, created lazily from the first caller's context; later
 * contexts are ignored.
 */
package cn.ralvonex.android.config;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public class ConfigProvider {

    private static final AtomicReference<FeatureSwitch> instance = new AtomicReference<FeatureSwitch>();

    public static FeatureSwitch getInstance(Context context) {
        FeatureSwitch result = instance.get();
        
        if (result == null) {
            synchronized (instance) {
                // Re-read under the lock so two threads that both saw null create only one
                // instance.
                result = instance.get();
                if (result == null) {
                    result = new ResourceFeatureSwitch(context);
                    instance.set(result);
                }
            }
        }

        return result;
    }

}
