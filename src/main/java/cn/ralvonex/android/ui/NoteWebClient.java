/*
 * Web client for the note page of WebViewNoteActivity. Each navigation URL is offered first to the
 * activity's page controller with the account manager, and a URL the controller handles stops the
 * load. When a page finishes, the loading animation is stopped and dropped, and the loading image
 * and title text are hidden. The page is then asked to lazy-load its first picture, the scroll
 * task is scheduled, and the owner-only button is set from the current owner-only state.
 */
package cn.ralvonex.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import cn.ralvonex.log.Logger;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

class NoteWebClient extends BridgeWebViewClient {

    final WebViewNoteActivity owner;

    public NoteWebClient(WebViewNoteActivity owner, BridgeWebView webView) {
        super(webView);
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log(WebViewNoteActivity.TAG, "zzzz shouldOverrideUrlLoading url = " + url);
        if (owner.pageController.handleUrl(url, owner.accountManager)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log(WebViewNoteActivity.TAG, "zzzz onPageStarted url = " + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log(WebViewNoteActivity.TAG, "zzzz onPageFinished url = " + url);
        super.onPageFinished(view, url);

        // NoteAnimationListener also stops and nulls loadingAnimation, so the field may already be
        // null by this point.
        if (null != owner.loadingAnimation) {
            owner.loadingAnimation.stop();
            owner.loadingAnimation = null;
        }

        owner.loadingImage.setVisibility(View.GONE);

        owner.titleText.setVisibility(View.GONE);

        // 显示第一个找到的图片，延迟加载
        owner.webView.callHandler("lazyLoadFirstPic", "", new NoteLazyLoadCallback(this));

        owner.scheduleScrollTask();
        owner.updateOwnerOnlyButton(owner.isOwnerOnly());

    }
}
