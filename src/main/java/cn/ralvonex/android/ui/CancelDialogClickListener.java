/*
 * Click handler for a dialog's cancel choice; it dismisses the dialog it was built with and
 * changes nothing else on the activity.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消删除关注
 */
class CancelDialogClickListener implements View.OnClickListener {
    final MyFavoritesActivity activity;
    final AlertDialog dialog;

    CancelDialogClickListener(MyFavoritesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
