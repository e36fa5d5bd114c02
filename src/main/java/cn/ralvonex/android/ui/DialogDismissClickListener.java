/*
 * Closes the given dialog when its view is clicked and does nothing else.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消点击监听器
 */

class DialogDismissClickListener implements View.OnClickListener {
    final HistoryActivity activity;
    final AlertDialog dialog;

    DialogDismissClickListener(HistoryActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is dismissed; the held activity reference plays no part in the click.
        dialog.dismiss();
    }
}
