/*
 * Keeps LoginActivity's login state in step with the password field. Non-empty text clears
 * enableWeixin and, once the username watcher has cleared enableQq, sets requestingRegCode and
 * enables the login button; emptying the field undoes this. Text that differs from lastUserName
 * also hides the verification code area.
 */
package cn.ralvonex.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 是否有输入密码
 */
class PasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.enableWeixin = false;
            // enableQq is false only while the username field holds text, so login is enabled once
            // both fields are filled.
            if (!activity.enableQq) {
                activity.requestingRegCode = true;
                activity.loginButton.setEnabled(true);
            }

            // 输入改变，验证码隐藏
            if (activity.lastUserName != null && !s.toString().equals(activity.lastUserName)) {
                activity.regCodeLayout.setVisibility(View.GONE);
                activity.regCodeRequested = false;
            }
        } else {
            activity.enableWeixin = true;
            // Disables login only if requestingRegCode shows that one of the two watchers enabled
            // it.
            if (activity.requestingRegCode) {
                activity.requestingRegCode = false;
                activity.loginButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
