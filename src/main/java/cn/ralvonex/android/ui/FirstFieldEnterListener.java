/*
 * Editor action handler for a login text field: when an Enter key-down arrives, it hides the soft
 * keyboard and starts doLogin.
 */
package cn.ralvonex.android.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 输入回车时收起键盘并登录
 */
class FirstFieldEnterListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    FirstFieldEnterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions sent without a KeyEvent, such as a Done button, arrive with a null event and
        // are ignored.
        if (event != null) {
            int action = event.getAction();

            // Acting only on ACTION_DOWN keeps the matching key-up from starting a second login.
            if (action == KeyEvent.ACTION_DOWN) {
                int key = event.getKeyCode();

                if (key == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the password field's window token, whichever
                    // field fired.
                    imm.hideSoftInputFromWindow(activity.passwordEdit.getWindowToken(), 0);
                    activity.doLogin();
                }
            }
        }

        // Returning false leaves the action unconsumed, so default handling still runs.
        return false;
    }
}
