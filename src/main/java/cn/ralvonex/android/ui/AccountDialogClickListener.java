/*
 * Click handler that closes the given alert dialog; the stored activity is never read, since
 * onClick touches only the dialog.
 */
package cn.ralvonex.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class AccountDialogClickListener implements View.OnClickListener {
    final Activity activity;
    final AlertDialog dialog;

    AccountDialogClickListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
