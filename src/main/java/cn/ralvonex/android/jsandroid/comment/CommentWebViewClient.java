package cn.ralvonex.android.jsandroid.comment;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.listener.ReportUrlHelper;
import cn.ralvonex.bo.User;
import cn.ralvonex.log.Logger;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.UiHelper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

class CommentWebViewClient extends BridgeWebViewClient {
    final JsCommentPageActivity activity;

    public CommentWebViewClient(JsCommentPageActivity activity, BridgeWebView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("JsCommentPageActivity", "zzzz shouldOverrideUrlLoading url = " + url);
        //拦截页面中tianya://协议的链接

        if (url != null && url.contains("ralvonex://")) {

            // The checks run in this order and use contains, so a URL naming several actions
            // triggers only the first one that matches.
            if (url.contains("ralvonex://copyFloor")) {
                //复制
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text comes from the note passed to the activity, so the same content is
                // copied whichever copy link was used.
                cmb.setText(activity.note.getContent());
                UiHelper.showToastResId(activity, R.string.noteListDetailActivityListCopyOK);
                return true;
            } else if (url.contains("ralvonex://reportFloor")) {
                //举报
                User user = UserSession.loadUser(activity.accountState);
                // An empty user name is sent when nobody is logged in.
                String username = user == null ? "" : user.getUserName();
                ReportUrlHelper.reportNote(activity, activity.articleId, activity.categoryId,
                        activity.note.getStepNumber(), activity.pageIndex, activity.note.getAuthor(),
                        activity.note.getAuthorId(), DateUtil.formatDate(activity.note.getTime()),
                        username, activity.note.getReplyId());
                return true;
            } else if (url.contains("ralvonex://downloadImage")) {
                //下载图片
                String imgUrl = activity.getQueryParam(url, "url");
                // The link's "url" query parameter goes to the activity's image downloader; a
                // missing parameter gives an empty string.
                activity.imageDownloader.loadImage(imgUrl);

                return true;
            }
        }


        // Returning true in the branches above tells the WebView the URL was handled. Every other
        // URL keeps the bridge client's handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //判断是不是夜间模式
        if (activity.accountService != null && activity.accountService.isNightMode()) {
            //在页面加载结束的时候执行js，修改css标签
            activity.applyNightMode(true);

        } else {
            // Called on every page finish, so the page always matches the current setting.
            activity.applyNightMode(false);
        }
        //图片懒加载
        activity.webView.callHandler("lazyLoadFirstPic", "", new LazyPicHandler(this));
    }


}
