package cn.ralvonex.android.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Drives the reply web screen's progress bar and window title from WebView events. A non-empty
 * activity.windowTitle always takes priority. Otherwise the page's own title is used, and an empty
 * title is set when the page has none.
 */
class WebViewReplyChromeClient extends WebChromeClient {
    final WebViewWithReplyDialogActivity activity;

    WebViewReplyChromeClient(WebViewWithReplyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar hides and the title is settled from the loaded page; below 100 the bar is
        // shown. Progress is set in both cases, so 40 shows 40 on a visible bar.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(activity.windowTitle)) {
                activity.upbarView.setWindowTitle(activity.windowTitle);
            } else {
                final String title = activity.webView.getTitle();
                if (TextUtils.isEmpty(title)) {
                    activity.upbarView.setWindowTitle("");
                } else {
                    activity.upbarView.setWindowTitle(title);
                }
            }
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // Same order of precedence as at full progress, but this uses the title delivered with
        // this event rather than reading it from the WebView.
        if (!TextUtils.isEmpty(activity.windowTitle)) {
            activity.upbarView.setWindowTitle(activity.windowTitle);
        } else if (!TextUtils.isEmpty(title)) {
            activity.upbarView.setWindowTitle(title);
        } else {
            activity.upbarView.setWindowTitle("");
        }
    }
}
