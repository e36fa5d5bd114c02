/*
 * Handles confirm on the account dialog: it picks a ValueHolder code, starts a ProgressTask with
 * the owner's store, the callback and a clearing hint, then dismisses the dialog. The code comes
 * from comparing the session user id at click time with the account's user name. A match gives 6
 * when the dialog was opened as current and 5 otherwise. Every other case gives 4.
 */
package cn.ralvonex.android.account;

import android.app.AlertDialog;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.network.UserSession;

/**
 * 删除帐号确认对话框事件
 */
class DialogConfirmListener implements View.OnClickListener {

    final AccountListFragment owner;
    final UserStoreBo account;
    final boolean current;
    final LoadListener callback;
    final AlertDialog dialog;

    DialogConfirmListener(AccountListFragment owner, UserStoreBo account, boolean current, LoadListener callback, AlertDialog dialog) {
        this.owner = owner;
        this.account = account;
        this.current = current;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // 退出用户
        String userId = UserSession.getUserId(owner.accountStore);
        // A null session id never matches, so with nobody logged in the account is only removed,
        // under code 4.
        if (userId != null && userId.equals(account.getUserName())) {
            if (current) {
                new ProgressTask(owner.getActivity(), owner.accountStore, callback,
                        new ValueHolder(6, account), owner.getActivity().getResources().getString(R.string.clearing_hint)).execute();
            } else {
                new ProgressTask(owner.getActivity(), owner.accountStore, callback,
                        new ValueHolder(5, account), owner.getActivity().getResources().getString(R.string.clearing_hint)).execute();
            }

        } else {
            // 删除用户
            new ProgressTask(owner.getActivity(), owner.accountStore, callback,
                    new ValueHolder(4, account),
                    owner.getActivity().getResources().getString(R.string.clearing_hint)).execute();
        }
        dialog.dismiss();
    }


}
