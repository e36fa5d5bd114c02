/*
 * Listener for Tencent share results that holds the activity which started the share; none of its
 * three result methods takes any action.
 */
package cn.ralvonex.android.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * share listener
 *
 */
class NoteShareListener implements IUiListener {

    final android.app.Activity owner;

    NoteShareListener(android.app.Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError error) {

    }

    @Override
    public void onCancel() {

    }
}
