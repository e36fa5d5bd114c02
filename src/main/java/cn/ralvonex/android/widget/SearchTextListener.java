/*
 * Receives the search field's text changes, which SearchBox forwards from its own TextWatcher
 * callbacks.
 */
package cn.ralvonex.android.widget;

import android.text.Editable;

public interface SearchTextListener {
    public void beforeTextChanged(CharSequence s, int start, int count, int after);

    public void onTextChanged(CharSequence s, int start, int before, int count);

    public void afterTextChanged(Editable s);
}
