package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;

/**
 * 确认清除缓存
 */
class SettingConfirmClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final AlertDialog dialog;

    SettingConfirmClickListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Code 2 clears the cache and measures it again; the activity shows the new size and a toast.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new ProgressTask(activity, activity, new ValueHolder(2), activity.getString(R.string.clearing_hint)).execute();
    }
}
