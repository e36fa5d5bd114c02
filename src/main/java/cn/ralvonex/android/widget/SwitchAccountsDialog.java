/*
 * Shows a single-choice list of stored accounts, with the logged-in one pre-checked, and switches
 * login on selection. Picking a row starts LoginAsyncTask only when no user is logged in or the
 * chosen login id differs from the current one. The dialog closes either way. Row indexes match
 * listUserStoreBo indexes. getUserNames is a separate helper that reduces a user list to distinct
 * names.
 */
package cn.ralvonex.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.ralvonex.android.R;
import cn.ralvonex.android.user.LoginAsyncTask;
import cn.ralvonex.android.util.AlertDialogHelper;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.user.LoginUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换客户端用户帐户
 */
public class SwitchAccountsDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    private final Activity activity;

    /**
     * Used to read the current login state when pre-checking a row and when deciding whether to
     * log in.
     */
    private final Configuration configuration;

    private final List<UserStoreBo> listUserStoreBo;

    private AlertDialog dialog;

    public SwitchAccountsDialog(Activity activity, Configuration configuration, List<UserStoreBo> listUserStoreBo) {
        this.activity = activity;
        this.configuration = configuration;
        this.listUserStoreBo = listUserStoreBo;
    }

    /**
     * 得到对话框
     */
    public AlertDialog createDialog() {
        // Builds, shows and returns the dialog, so callers must not call show() again.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.switchaccount);

        builder.setNegativeButton(R.string.cancel, this);

        // Overridden by the setCancelable(true) call on the created dialog below; the later call
        // wins, so the back key does close the dialog.
        builder.setCancelable(false);
        List<UserStoreBo> list = UserDBDataManager.getUserList(activity);
        // One row per entry of listUserStoreBo, so a row index is also its index there.
        String[] nameList = new String[listUserStoreBo.size()];
        for (int i = 0; i < nameList.length; i++)
            nameList[i] = listUserStoreBo.get(i).getUserName();
        // userIndexOf gives the first row whose user name equals the logged-in user's; -1 leaves
        // no row checked.
        builder.setSingleChoiceItems(nameList, userIndexOf(listUserStoreBo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Bounds check against listUserStoreBo, the same list the rows were built from.
                if (which >= 0 && which < listUserStoreBo.size()) {
                    UserStoreBo userStoreBo = listUserStoreBo.get(which);
                    // Compares login ids, not names; selecting the already logged-in account just
                    // closes the dialog.
                    User selectedUser = userStoreBo.getUser();
                    // 不是同一个用户，才去加载
                    if (!(LoginUserManager.isLogined(configuration) && LoginUserManager
                            .getLoginedUser(configuration).getLoginId() == selectedUser.getLoginId()))
                        new LoginAsyncTask(activity, configuration, selectedUser, null).execute();
                    dialog.dismiss();
                }
            }
        });

        // The listener and cancel settings are applied to the created dialog, after
        // builder.create().
        dialog = builder.create();

        dialog.setOnDismissListener(this);
        dialog.setCancelable(true);

        // Applied after creation and before show.
        AlertDialogHelper.updateAlertDialog(dialog);
        dialog.show();

        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the cancel button is handled here; row taps go to the anonymous listener above.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

    /**
     * Returns distinct user names in first-seen order, for example [a, b, a] gives [a, b]; a null
     * or empty list gives an empty array.
     */
    public static String[] getUserNames(List<UserStoreBo> users) {
        String[] names = new String[0];
        if (users == null || users.size() == 0)
            return names;
        int size = users.size();
        List<String> listStr = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            String name = users.get(i).getUserName();
            // contains scans the list each time, so the cost grows with the square of the number
            // of users.
            if (!listStr.contains(name)) {
                listStr.add(name);
            }
        }

        // Passing the zero-length array makes toArray allocate one of the right size.
        names = listStr.toArray(names);

        return names;
    }

    private int userIndexOf(List<UserStoreBo> list) {
        // Assumes a logged-in user exists, since it reads that user's name with no null check.
        String userName = LoginUserManager.getLoginedUser(configuration).getUserName();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String name = list.get(i).getUserName();
            if (userName.equals(name)) {
                return i;
            }
        }
        return -1;

    }
}
