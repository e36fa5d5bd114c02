package cn.ralvonex.facade.login;

import android.content.DialogInterface;

/**
 * Cancelling the login dialog cancels the running login task.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    private final LoginTask task;

    CancelListener(LoginTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
