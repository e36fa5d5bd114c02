/*
 * Keeps the share dialog's counter equal to the length of the input. After each edit it writes the
 * character count into the dialog's countView; the before and during callbacks do nothing.
 */
package cn.ralvonex.android.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 微博输入计数TextWatcher
 *
 *
 */
class ShareCounterWatcher implements TextWatcher {

    final ShareSinaDialog shareSinaDialog;

    ShareCounterWatcher(ShareSinaDialog shareSinaDialog) {
        this.shareSinaDialog = shareSinaDialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        shareSinaDialog.countView.setText(String.valueOf(length));
    }
}
