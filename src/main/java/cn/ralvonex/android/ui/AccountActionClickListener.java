/*
 * Handles a click on an account action in a dialog shown by AccountManagerActivity. It reads the
 * signed-in user id through the activity's account helper and compares it with the id of the
 * chosen UserStoreBo. It then packs an action code with that store into a ValueHolder for a
 * ProgressTask, which runs with the given LoadListener and the localized loading text. The dialog
 * is dismissed after the task is started, whichever branch ran.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.network.UserSession;

class AccountActionClickListener implements View.OnClickListener {
    final AccountManagerActivity activity;
    final UserStoreBo userStore;
    /**
     * Fixed when the dialog was built, and consulted only when the clicked store belongs to the
     * signed-in user.
     */
    final boolean isCurrentAccount;
    final LoadListener listener;
    final AlertDialog dialog;

    AccountActionClickListener(AccountManagerActivity activity, UserStoreBo userStore, boolean isCurrentAccount, LoadListener listener, AlertDialog dialog) {
        this.activity = activity;
        this.userStore = userStore;
        this.isCurrentAccount = isCurrentAccount;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String currentId = UserSession.getUserId(activity.accountHelper);
        // A null id from UserSession fails this test, so the store is treated as another account
        // and gets code 4.
        if (null != currentId && currentId.equals(userStore.getUserId())) {
            // Codes: signed-in account with isCurrentAccount gives 6, without it gives 5, any other
            // account gives 4.
            if (isCurrentAccount) {
                new ProgressTask(activity, activity.accountHelper, listener, new ValueHolder(6, userStore),
                        activity.getResources().getString(R.string.loading)).execute();
            } else {
                new ProgressTask(activity, activity.accountHelper, listener, new ValueHolder(5, userStore),
                        activity.getResources().getString(R.string.loading)).execute();
            }
        } else {
            new ProgressTask(activity, activity.accountHelper, listener, new ValueHolder(4, userStore),
                    activity.getResources().getString(R.string.loading)).execute();
        }
        dialog.dismiss();
    }
}
