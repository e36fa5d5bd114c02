package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's start configuration (obfuscated name b; not served): it
 * only holds what the app passes to MobclickAgent.a(b).
 */
public class b {
    final Context context;
    final String appKey;
    final String channel;
    final MobclickAgent.EScenarioType scenario;

    public b(Context context, String appKey, String channel, MobclickAgent.EScenarioType scenario) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        this.scenario = scenario;
    }
}
