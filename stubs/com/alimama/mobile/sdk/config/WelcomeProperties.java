package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.util.SparseArray;

import com.alimama.config.custom.MMUWelcomeCustomAdapter;
import com.alimama.listener.MMUWelcomeListener;

/**
 * Stand-in for the Alimama MMU ad SDK's splash slot (not served): keeps the slot's listener and
 * custom adapters; the stand-in SDK fills no slot, so the id and times are not kept.
 */
public class WelcomeProperties extends MmuProperties {
    private final MMUWelcomeListener listener;
    private final SparseArray<MMUWelcomeCustomAdapter> adapters = new SparseArray<MMUWelcomeCustomAdapter>();

    public WelcomeProperties(Activity activity, String slotId, long waitTime, long showTime, MMUWelcomeListener listener) {
        this.listener = listener;
    }

    public void addCustomAdapter(int key, MMUWelcomeCustomAdapter adapter) {
        adapters.put(key, adapter);
    }

    public MMUWelcomeListener getWelcomeListener() {
        return listener;
    }
}
