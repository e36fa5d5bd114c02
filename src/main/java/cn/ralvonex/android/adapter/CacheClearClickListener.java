/*
 * On click, logs a "SettingsClearCacheSwitch" analytics event with the adapter's context, then
 * calls the adapter's CacheClearListener, so the adapter must have been given a non-null listener.
 */
package cn.ralvonex.android.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CacheClearClickListener implements View.OnClickListener {
    final SettingsAdapter adapter;

    CacheClearClickListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.context, "SettingsClearCacheSwitch");
        adapter.listener.onCacheCleared();
    }
}
