/*
 * Counterpart of PasswordTextWatcher for the username field. Non-empty text clears enableQq and,
 * when enableWeixin is already false, sets requestingRegCode and enables login; empty text sets
 * enableQq and undoes that.
 */
package cn.ralvonex.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 是否有输入用户名
 */
class UsernameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UsernameTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.enableQq = false;
            // The password watcher clears enableWeixin while the password has text, so this branch
            // means both fields are filled.
            if (!activity.enableWeixin) {
                activity.requestingRegCode = true;
                activity.loginButton.setEnabled(true);
            }
        } else {
            activity.enableQq = true;
            if (activity.requestingRegCode) {
                activity.requestingRegCode = false;
                activity.loginButton.setEnabled(false);
            }
        }
    }
}
