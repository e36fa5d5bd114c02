/*
 * Closes the account dialog on cancel and starts no task, leaving storage and session untouched.
 */
package cn.ralvonex.android.account;

import android.app.AlertDialog;
import android.view.View;

/**
 * 删除帐号取消对话框事件
 */
class DialogCancelListener implements View.OnClickListener {

    final AccountListFragment owner;
    final AlertDialog dialog;

    DialogCancelListener(AccountListFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }

}
