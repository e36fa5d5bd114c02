/*
 * Confirm button handler for the clear dialog: it asks the activity to clear all entries, then
 * closes the dialog.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * 确认点击监听器
 */

class HistoryConfirmClickListener implements View.OnClickListener {
    final HistoryActivity activity;
    final AlertDialog dialog;

    HistoryConfirmClickListener(HistoryActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.clearAll();
        dialog.dismiss();
    }
}
