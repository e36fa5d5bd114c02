/*
 * Cancel button handler for the history page's action dialog; it only dismisses the dialog, and
 * the stored page is not used.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancle Dialog的监听器类
 */

class HistoryDialogCancelListener implements View.OnClickListener {
    final HistoryListPage page;
    final AlertDialog dialog;

    HistoryDialogCancelListener(HistoryListPage page, AlertDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
