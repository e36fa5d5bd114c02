package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not served), with the calls the app
 * makes. It accepts every call and reports nothing.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /**
     * Stand-in for the Umeng analytics SDK's start configuration (not served): it only holds what
     * the app passes to startWithConfigure.
     */
    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channel;
        final EScenarioType scenario;

        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType scenario) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
            this.scenario = scenario;
        }
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** Starts the agent with a configuration. */
    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    /** Turns error reporting on or off. */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    /** Signs the profile in. */
    public static void onProfileSignIn(String userId) {
    }

    /** Signs the profile off. */
    public static void onProfileSignOff() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }
}
