package cn.ralvonex.android.ui;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

/**
 * All three overrides are empty, so no callback causes any action here.
 */
class WebViewShareListener implements b {

    final WebViewActivity owner;

    WebViewShareListener(WebViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(d error) {

    }

    @Override
    public void a(Object response) {

    }
}
