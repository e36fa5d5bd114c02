/*
 * Shows a titled switch-account dialog whose only button is cancel, which dismisses it.
 * createDialog builds, shows and returns the dialog in one call, so the caller receives a dialog
 * already on screen.
 */
package cn.ralvonex.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.AlertDialogHelper;
import cn.ralvonex.bo.UserStoreBo;

import java.util.List;

/**
 * 切换帐户对话框
 */
public class AccountSwitchDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    private AlertDialog dialog;
    private Context context;
    private List<UserStoreBo> listUserLogined;

    public AccountSwitchDialog(Context context, List<UserStoreBo> listUserLogined) {
        this.context = context;
        this.listUserLogined = listUserLogined;
    }

    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.switchaccount);
        builder.setNegativeButton(R.string.cancel, this);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.setOnDismissListener(this);
        // Replaces the builder's non-cancelable setting, so the back key can close the dialog too.
        dialog.setCancelable(true);

        AlertDialogHelper.updateAlertDialog(dialog);
        dialog.show();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button id is ignored.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

}
