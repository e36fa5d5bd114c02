/*
 * A click handler that only dismisses the AlertDialog it was built with. It leaves the
 * SettingActivity untouched.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消清除缓存
 */
class SettingDialogDismissListener implements View.OnClickListener {
    final SettingActivity activity;
    final AlertDialog dialog;

    SettingDialogDismissListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
