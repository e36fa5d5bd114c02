/*
 * Cancels the owning LoginTask, with interruption, when its progress dialog is cancelled, and
 * closes the dialog once the cancel is accepted.
 */
package cn.ralvonex.sso.login;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginTask task;

	LoginCancelListener(LoginTask loginTask) {
		task = loginTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		// cancel(true) returns false once the task has finished or was already cancelled, and then
		// the dialog is left for onResult to dismiss.
		if (task.cancel(true)) {
			dialog.dismiss();
		}
	}

}
