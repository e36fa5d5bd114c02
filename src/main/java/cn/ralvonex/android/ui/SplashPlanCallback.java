package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.facade.SplashListener;

/**
 * Receives the plan fetched when the settings page opens. It is kept for the update item, and a
 * plan that asks for an update shows the badge.
 */
class SplashPlanCallback implements SplashListener {
    final SettingActivity activity;

    SplashPlanCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashPlan(SplashPlan result) {
        activity.splashPlan = result;
        if (result != null && result.isUpdateSoft()) {
            activity.showUpdateBadge(R.string.vs_update_title);
        }
    }
}
