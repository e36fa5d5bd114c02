package cn.ralvonex.android.ui;

import android.view.View;

/**
 * Reloads the list from page 1 with the same call as pull-down.
 */
class OriginListReloadClickListener implements View.OnClickListener {
    final OriginListActivity activity;

    OriginListReloadClickListener(OriginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestOrigins(true, 1, false);
    }
}
