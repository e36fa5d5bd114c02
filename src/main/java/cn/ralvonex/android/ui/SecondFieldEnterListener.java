/*
 * Editor action handler for the second login field: an Enter key-down hides the soft keyboard
 * through the password field's window and calls doLogin.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 输入回车时收起键盘并登录
 */
class SecondFieldEnterListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    SecondFieldEnterListener(LoginActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions that come without a KeyEvent have a null event and fall through.
        if (event != null) {
            final int action = event.getAction();
            // Only the key-down triggers login, so the paired key-up cannot log in a second time.
            if (action == KeyEvent.ACTION_DOWN) {
                final int key = event.getKeyCode();
                if (key == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.passwordEdit.getWindowToken(), 0);
                    activity.doLogin();
                }
            }
        }
        // false leaves the action unconsumed for default handling.
        return false;
    }

}
