package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MMUSDK;

/**
 * Stand-in for the Alimama MMU ad SDK's factory (not served): hands out the one MMUSDK stand-in.
 */
public class MMUSDKFactory {
    private static final MMUSDK SDK = new MMUSDK();

    public static MMUSDK getMMUSDK() {
        return SDK;
    }

    /** The activity that shows splash ads; the stand-in shows none, so it is only accepted. */
    public static void registerAcvitity(Class<?> activityClass) {
    }
}
