package com.alimama.config.custom;

/**
 * Stand-in for the Alimama MMU ad SDK's custom splash adapter (not served). The real SDK starts an
 * adapter when its server names one for the slot; the stand-in SDK serves no ads and never does.
 */
public abstract class MMUWelcomeCustomAdapter {
    public abstract void startRequestAd();

    public abstract void onFinishClearCache();

    /** The adapter's app id from the ad server's slot settings; the stand-in has none. */
    public String getAPPID() {
        return null;
    }
}
