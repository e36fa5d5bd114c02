/*
 * Routes the reply web screen's navigation. Intercepted requests for one fixed host get an empty
 * response, and app note links open the native forum note screen instead. Clicked links go either
 * to the system or are loaded in place, and the close URL finishes the activity. For register and
 * activate pages, each page start is passed to the activity. A load error stops and clears the
 * view and then steps back in history.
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

class WebViewReplyClient extends WebViewClient {
    final WebViewWithReplyDialogActivity activity;

    WebViewReplyClient(WebViewWithReplyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bottom bar becomes visible once a page finishes loading.
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null lets the WebView fetch the resource normally. A response with null mime
        // type, encoding and data gives the page nothing in its place.
        WebResourceResponse response = null;
        if (url.contains("kk186.cn")) {
            WebResourceResponse webResourceResponse = new WebResourceResponse(null, null, null);
            response = webResourceResponse;
        }
        else if (url.contains("tianyadaily//notecontent") || url.contains("tianyadaily://notecontent")) {
            // Note links open a native note screen; links whose noteId is missing or not
            // numeric are not opened.
            Uri uri = Uri.parse(url);
            String catId = uri.getQueryParameter("categoryId");
            String noteId = uri.getQueryParameter("noteId");
            ForumNote mNote = new ForumNote();
            mNote.setCategoryId(catId);
            try {
                mNote.setNoteId(Integer.parseInt(noteId));
                ActivityLauncher.startForumNote(activity, mNote);
            } catch (NumberFormatException e) {
                Logger.debug(WebViewWithReplyDialogActivity.LOG_TAG, "invalid noteId = " + noteId);
            }
            // Note links always get an empty response, whether or not the note screen opened, so
            // the WebView never loads them itself.
            response = new WebResourceResponse(null, null, null);
        }
        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links of any scheme other than http(s) and the app's own tianyadaily (sms:, tel:, mailto:
        // ...) are handed to the system, and with no app for the scheme nothing opens; everything
        // else is loaded by this client, a link without a scheme or a tianyadaily link with an
        // http prefix.
        if (WebViewClientImpl.isSystemLink(url)) {
            Intent sendIt = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                view.getContext().startActivity(sendIt);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // The comparison runs after prefixing and ignores case, and it needs the whole URL to
            // match. A URL that only starts with CLOSE_URL_PREFIX is loaded normally.
            if (WebViewWithReplyDialogActivity.CLOSE_URL_PREFIX.equalsIgnoreCase(url)) {
                activity.finish();
            } else {
                // For the RALVONEX type the URL first goes through activity.appendAtFlag; other
                // types load it unchanged.
                view.loadUrl(activity.webViewType == WebViewWithReplyDialogActivity.WebViewEnum.RALVONEX ? activity.appendAtFlag(url) : url);
            }
        }
        // The method returns true in every branch, so the WebView never navigates on its own and
        // each link is handled above.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // For register and activate views, handleResultUrl sees each starting URL before the base
        // class handles the event.
        if (activity.webViewType == WebViewWithReplyDialogActivity.WebViewEnum.REGISTER || activity.webViewType == WebViewWithReplyDialogActivity.WebViewEnum.ACTIVE) {
            activity.handleResultUrl(view, url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug(WebViewWithReplyDialogActivity.LOG_TAG, "MonitorWebClient onReceivedError errorCode = " + errorCode);
        Logger.debug(WebViewWithReplyDialogActivity.LOG_TAG, "MonitorWebClient onReceivedError description = " + description);
        Logger.debug(WebViewWithReplyDialogActivity.LOG_TAG, "MonitorWebClient onReceivedError failingUrl = " + failingUrl);
        // stopLoading and clearView are wrapped separately, so a failure in one still lets the
        // other and the back step run.
        try {
            activity.webView.stopLoading();
        } catch (Exception e) {
        }
        try {
            activity.webView.clearView();
        } catch (Exception e) {
        }
        // Going back returns to the previous page after the failed load; with no history, the
        // cleared view stays.
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
