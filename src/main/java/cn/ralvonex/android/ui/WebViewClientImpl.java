/*
 * Web client for WebViewActivity that filters requests and routes links. Requests whose URL
 * contains the blocked host get an empty response. Note-content links open the note natively and
 * also get an empty response, while other requests load normally. Clicked links go either to a
 * system app or back into the view, and the close URL finishes the activity. On a load error the
 * view stops, clears and steps back if it can.
 */
package cn.ralvonex.android.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.log.Logger;

/**
 * webview web client实现
 *
 */
class WebViewClientImpl extends WebViewClient {

    final WebViewActivity owner;

    WebViewClientImpl(WebViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.log(WebViewActivity.TAG, "zzzz url = " + url);
        // A non-null response tells the web view not to fetch the URL itself; the match is a
        // substring test anywhere in the URL.
        if (url.contains("kk186.cn")) {
            // blocked url
            return new WebResourceResponse(
                    null, null, null);

        }

        if (url.contains("tianyadaily//notecontent")
                || url.contains("tianyadaily://notecontent")) {
            Uri uri = Uri.parse(url);

            ForumNote note = new ForumNote();
            note.setCategoryId(uri.getQueryParameter("categoryId"));
            // A missing or non-numeric noteId, null included, makes parseInt throw
            // NumberFormatException. The error is logged and no note opens, but the request still
            // gets the empty response below.
            try {
                note.setNoteId(Integer.parseInt(uri.getQueryParameter("noteId")));
                ActivityLauncher.startForumNote(owner, note);
            } catch (NumberFormatException exception) {
                Logger.log(WebViewActivity.TAG, "invalid noteId in url = " + url);
            }

            return new WebResourceResponse(
                    null, null, null);

        }
        // Null lets the web view load every other request normally.
        return null;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        Logger.log(WebViewActivity.TAG, "MonitorWebClient onReceivedError errorCode = "
                + errorCode);
        Logger.log(WebViewActivity.TAG, "MonitorWebClient onReceivedError description = "
                + description);
        Logger.log(WebViewActivity.TAG, "MonitorWebClient onReceivedError failingUrl = "
                + failingUrl);

        // Each call is wrapped on its own, so a failure in stopLoading does not skip clearView or
        // the step back.
        try {
            owner.webView.stopLoading();
        } catch (Exception exception) {
        }

        try {
            owner.webView.clearView();
        } catch (Exception exception) {
        }

        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        }

    }

    /** Whether the link has a scheme other than http(s) and the app's own tianyadaily. */
    static boolean isSystemLink(String url) {
        return url != null && url.matches("[a-zA-Z][a-zA-Z0-9+-]*:.*")
                && !url.matches("(?i)(https?|tianyadaily):.*");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Links of any scheme other than http(s) and the app's own tianyadaily (sms:, tel:, mailto:
        // ...) are handed to the system and are not loaded in the view; with no app for the
        // scheme nothing opens.
        if (isSystemLink(url)) {
            try {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException exception) {
            }
        } else {
            // A link without a scheme, or a tianyadaily link, is given an http prefix, so
            // URL_PREFIX_CLOSE is compared against the prefixed form.
            if (url != null && !url.startsWith("http://")
                    && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            if (WebViewActivity.URL_PREFIX_CLOSE.equalsIgnoreCase(url)) {
                owner.finish();
            } else {
                // Only RALVONEX pages get the tracking flag appended.
                view.loadUrl(owner.webViewType == WebViewActivity.WebViewEnum.RALVONEX ? owner
                        .appendTrackingFlag(url) : url);
            }
        }
        // True in every branch, so the web view never loads the link on its own; loads go only
        // through view.loadUrl above.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only REGISTER and ACTIVE pages let the activity inspect each URL as its page starts.
        if (owner.webViewType == WebViewActivity.WebViewEnum.REGISTER
                || owner.webViewType == WebViewActivity.WebViewEnum.ACTIVE) {
            owner.interceptUrl(view, url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.updateNavButtons(view);
        // The navigation bar shows only when there is history in either direction.
        if (view.canGoBack() || view.canGoForward()) {
            owner.navLayout.setVisibility(View.VISIBLE);
        } else {
            owner.navLayout.setVisibility(View.GONE);
        }
    }
}
