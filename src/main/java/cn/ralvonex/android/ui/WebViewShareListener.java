/*
 * Listener for Tencent share results from WebViewActivity; its cancel, error and complete methods
 * take no action.
 */
package cn.ralvonex.android.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class WebViewShareListener implements IUiListener {

    final WebViewActivity owner;

    WebViewShareListener(WebViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(UiError error) {

    }

    @Override
    public void onComplete(Object response) {

    }
}
