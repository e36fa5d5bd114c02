/*
 * Handles the confirm click in an account dialog by comparing the session's active user id with
 * the chosen stored account. It then starts a ProgressTask carrying a ValueHolder with one of
 * three codes, and every code shows the same switching tip. Code 6 is used when the chosen account
 * is the active one and the dialog was opened as default. Code 5 is used when it is active but not
 * default, and code 4 for any other account. The dialog is dismissed after the task has been
 * started.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.network.UserSession;

/**
 * account delete click listener
 * 
 */
class AccountDeleteClickListener implements View.OnClickListener {
	/**
	 * Stored account the dialog was opened for; it is the payload of every ValueHolder built here.
	 */
	final UserStoreBo userStore;
	final boolean isDefaultAccount;
	final AlertDialog dialog;
	final AccountManagementActivity accountSettingsActivity;

	AccountDeleteClickListener(
			AccountManagementActivity accountSettingsActivity,
			UserStoreBo userStore, boolean isDefaultAccount, AlertDialog dialog) {
		this.accountSettingsActivity = accountSettingsActivity;
		this.userStore = userStore;
		this.isDefaultAccount = isDefaultAccount;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final String activeUserId = UserSession
				.getUserId(accountSettingsActivity.accountSession);
		// A null active id fails this test, so with no logged-in user every click takes code 4.
		if (activeUserId != null && activeUserId.equals(userStore.getUserId())) {
			if (isDefaultAccount) {
				final ValueHolder valueHolder = new ValueHolder(6, userStore);
				final ProgressTask progressTask = new ProgressTask(
						accountSettingsActivity,
						accountSettingsActivity.accountSession,
						accountSettingsActivity, valueHolder,
						accountSettingsActivity.getResources().getString(
								R.string.tip_account_switching));
				progressTask.execute();
			} else {
				final ValueHolder valueHolder = new ValueHolder(5, userStore);
				final ProgressTask progressTask = new ProgressTask(
						accountSettingsActivity,
						accountSettingsActivity.accountSession,
						accountSettingsActivity, valueHolder,
						accountSettingsActivity.getResources().getString(
								R.string.tip_account_switching));
				progressTask.execute();
			}
		} else {
			final ValueHolder valueHolder = new ValueHolder(4, userStore);
			final ProgressTask progressTask = new ProgressTask(
					accountSettingsActivity,
					accountSettingsActivity.accountSession,
					accountSettingsActivity, valueHolder,
					accountSettingsActivity.getResources().getString(
							R.string.tip_account_switching));
			progressTask.execute();
		}
		// Reached on every path, after execute() has been called, so the task is already started
		// when the dialog closes.
		dialog.dismiss();
	}
}
