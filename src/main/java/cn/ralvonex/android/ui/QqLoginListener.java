package cn.ralvonex.android.ui;

/**
 * All three callbacks are empty, so nothing this listener receives has any effect.
 */
class QqLoginListener implements com.tencent.tauth.b {
    final WebViewWithReplyDialogActivity activity;

    QqLoginListener(WebViewWithReplyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object arg0) {
    }

    @Override
    public void a(com.tencent.tauth.d arg0) {
    }

    @Override
    public void a() {
    }
}
