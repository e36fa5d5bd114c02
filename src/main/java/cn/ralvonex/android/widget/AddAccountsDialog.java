/*
 * Dialog for adding a stored account from a name and password, or leaving to register one.
 * createDialog inflates the form and returns the dialog without showing it; onClick handles all
 * three buttons. Add validates the fields, rejects names already stored, saves the user with the
 * password passed through CompressEncrypt.encrypthexstring, then signals the login status change
 * and the OnUserAddedEventListener. Register subscribes this object to registration events before
 * opening a native or web sign-up, and onRegisterSuccessed fills the name field and unsubscribes.
 */
package cn.ralvonex.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.ralvonex.android.R;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.util.AlertDialogHelper;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.log.Log;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.option.RegisterTypeEnum;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.ContextUtils;

/**
 * 新增帐户对话框
 * 
 * 
 */
public class AddAccountsDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
        EventSimpleListener.OnRegisterSuccessedEventListener {

    private final Activity activity;
    private final OnUserAddedEventListener listener;
    private AlertDialog dialog;
    private View dialogView;
    private EditText loginNameEditText;
    private EditText passwordEditText;

    /**
     * Called only after the account is stored and the dialog dismissed.
     */
    public interface OnUserAddedEventListener {

        /**
         * 用户被增加
         * 
         * @param user
         *            void
         */
        void OnUserAdded(User user);
    }

    public AddAccountsDialog(Activity activity, OnUserAddedEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public AlertDialog createDialog() {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.add_account_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.addnewaccount);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.addaccount, this);
        builder.setNeutralButton(R.string.register, this);
        builder.setNegativeButton(R.string.cancel, this);
        builder.setCancelable(false);
        // The fields are looked up here, so onClick and hidesoftInput need createDialog to have
        // run first.
        loginNameEditText = (EditText) dialogView.findViewById(R.id.name);
        passwordEditText = (EditText) dialogView.findViewById(R.id.password);
        dialog = builder.create();
        // Replaces the builder's non-cancelable setting, so the back key can close the dialog.
        dialog.setCancelable(true);
        dialog.setOnDismissListener(this);

        AlertDialogHelper.updateAlertDialog(dialog);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String loginName = loginNameEditText.getText().toString();
            // Blank or whitespace-only names are refused with a toast and nothing is stored; an
            // accepted name is kept untrimmed.
            if (loginName == null || loginName.trim().length() == 0) {
                ContextUtils.showToast(activity, R.string.loginnamerequest);
                return;
            }
            String password = passwordEditText.getText().toString();
            if (password == null || password.trim().length() == 0) {
                ContextUtils.showToast(activity, R.string.passwordrequest);
                return;
            }
            // A stored record with this name means a duplicate: the toast names it and nothing is
            // saved.
            if (UserDBDataManager.loadUserByName(activity, loginName) != null) {
                ContextUtils.showToast(activity, R.string.userexisted, loginName);
                return;
            }
            // The stored password is the encrypted string, and the User handed to the listener
            // carries the same value.
            password = CompressEncrypt.encrypthexstring(password);
            UserStoreBo userStrorBo = new UserStoreBo();
            User user = new User();
            user.setUserName(loginName);
            user.setPassword(password);
            userStrorBo.setUser(user);
            userStrorBo.setUserName(loginName);

            // When the store fails, the toast names the account and nothing else changes.
            boolean result = UserDBDataManager.addUser(activity, userStrorBo, false);
            if (result) {
                // Success order: notify the login status change, dismiss, hide the keyboard, then
                // call the listener.
                EventHandlerManager.getInstance().notifyLoginStatusChanged();
                // 被添加用户
                dialog.dismiss();
                hidesoftInput();
                listener.OnUserAdded(user);
            } else {
                ContextUtils.showToast(activity, R.string.useraddfault, loginName);
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            dialog.dismiss();
            hidesoftInput();
            // Subscribed before the sign-up screen opens, so its success event can reach
            // onRegisterSuccessed.
            EventHandlerManager.getInstance().registerEventListener(this);
            // CLIENT opens the in-app register screen; any other type opens the register URL from
            // settings in WebViewActivity with the REGISTER type id.
            if (UserConfigurationUtils.getConfig(activity).getRegisterType() == RegisterTypeEnum.CLIENT) {
                ActivityBuilder.showUserRegisterActivity(activity);
            } else {
                String href = ConfigurationFactory.getSetting(activity).getRegisterUrl();
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("constant_webview_url", href);
                intent.putExtra("constant_webview_type", WebViewActivity.WebViewEnum.REGISTER.getId());
                activity.startActivity(intent);
            }

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

    private void hidesoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.v("LoginDialog", "imm.isActive()=" + imm.isActive());
        Log.v("LoginDialog", "imm.isActive(dialogView)" + imm.isActive(dialogView));
        // Hides the keyboard through the login field's window token; the two log lines only record
        // input method state.
        imm.hideSoftInputFromWindow(loginNameEditText.getWindowToken(), 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onRegisterSuccessed(String username) {
        ContextUtils.showToast(activity, R.string.registersuccess);
        // The name field ends up holding the registered username; the password field is left
        // untouched.
        loginNameEditText.setText("");
        loginNameEditText.setText(username);
        // Unsubscribes so later registration events no longer reach this dialog.
        EventHandlerManager.getInstance().unregisterEventListener(this);
    }
}
