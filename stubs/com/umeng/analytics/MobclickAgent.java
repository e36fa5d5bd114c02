package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not served), under the names the app
 * calls, the obfuscated a/b/c among them. It accepts every call and reports nothing.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** Starts the agent with a configuration. */
    public static void a(b config) {
    }

    /** Turns error reporting on or off. */
    public static void a(boolean enabled) {
    }

    /** Signs the profile in. */
    public static void c(String userId) {
    }

    /** Signs the profile off. */
    public static void a() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void a(Context context) {
        onResume(context);
    }

    public static void b(Context context) {
        onPause(context);
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void a(String page) {
        onPageStart(page);
    }

    public static void b(String page) {
        onPageEnd(page);
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }

    public static void a(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void a(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void a(Context context, String eventId, Map<String, String> values) {
        onEvent(context, eventId, values);
    }
}
