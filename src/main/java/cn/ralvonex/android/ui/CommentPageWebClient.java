/*
 * Web client for the comment page of WebViewCommentPageActivity. Each navigation goes first to the
 * activity's comment presenter, and a URL the presenter handles is not loaded; any other URL falls
 * through to the bridge client. When a page finishes, the client stops and drops the loading
 * animation and hides the loading image and the reply count. It then asks the page to lazy-load
 * its first picture, starts the lock-window timer, and clicks the reply button if comments were
 * requested.
 */
package cn.ralvonex.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import cn.ralvonex.log.Logger;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

class CommentPageWebClient extends BridgeWebViewClient {

    final WebViewCommentPageActivity owner;

    public CommentPageWebClient(WebViewCommentPageActivity owner, BridgeWebView webView) {
        super(webView);
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log(WebViewCommentPageActivity.TAG, "zzzz shouldOverrideUrlLoading url = " + url);
        if (owner.commentPresenter.handleUrl(url, owner.accountHelper)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log(WebViewCommentPageActivity.TAG, "zzzz onPageStarted url = " + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log(WebViewCommentPageActivity.TAG, "zzzz onPageFinished url = " + url);
        super.onPageFinished(view, url);

        if (null != owner.loadingAnimation) {
            owner.loadingAnimation.stop();
            owner.loadingAnimation = null;
        }

        owner.loadingImage.setVisibility(View.GONE);
        owner.replyCountView.setVisibility(View.GONE);
        // 显示第一个找到的图片，延迟加载
        owner.webView.callHandler("lazyLoadFirstPic", "", new CommentLazyLoadCallback(this));
        owner.startLockWindowTimer();
        if (owner.showComment) {
            owner.replyButton.performClick();
            // Cleared so the reply button is clicked only on the first finished load, not on any
            // later one.
            owner.showComment = false;
        }
    }
}
