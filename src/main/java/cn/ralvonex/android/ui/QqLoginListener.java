package cn.ralvonex.android.ui;

/**
 * Receives Tencent login UI callbacks for the reply web screen; its completion, error and cancel
 * callbacks each do nothing.
 */
class QqLoginListener implements com.tencent.tauth.IUiListener {
    final WebViewWithReplyDialogActivity activity;

    QqLoginListener(WebViewWithReplyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(com.tencent.tauth.UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
