/*
 * Keeps the title bar and progress bar of WebViewActivity in step with the page. A received title
 * is shown, and an empty or null title is shown as an empty string. Below 100 percent the progress
 * bar is visible and shows the value. At 100 the bar is hidden and the title is read again from
 * the web view, so the title bar ends on the view's current title.
 */
package cn.ralvonex.android.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity owner;

    WebViewChromeClient(WebViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            owner.upbarView.setWindowTitle(title);
        } else {
            owner.upbarView.setWindowTitle("");
        }

    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

        if (progress == 100) {
            owner.progressBar.setVisibility(View.GONE);
            String title = owner.webView.getTitle();
            if (TextUtils.isEmpty(title)) {
                owner.upbarView.setWindowTitle("");
            } else {
                owner.upbarView.setWindowTitle(title);
            }
        } else {
            owner.progressBar.setVisibility(View.VISIBLE);
        }
        owner.progressBar.setProgress(progress);
    }

}
