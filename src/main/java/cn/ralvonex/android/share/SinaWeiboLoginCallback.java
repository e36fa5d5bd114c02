/*
 * Receives the result of the Sina authorization requested in
 * ShareActionsWithStats.onSinaWeiboShare and keeps the handler and content for the follow-up
 * share. Success does nothing, and error shows the share-failed toast. Cancel publishes directly
 * when the handler reports support, otherwise it opens ShareSinaDialog.
 */
package cn.ralvonex.android.share;

import cn.ralvonex.android.R;
import cn.ralvonex.android.widget.ShareSinaDialog;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.share.AuthListener;
import cn.ralvonex.sso.share.ShareHandler;
import cn.ralvonex.util.UiHelper;

class SinaWeiboLoginCallback implements AuthListener {
    final ShareContent shareItem;
    final ShareActionsWithStats owner;
    final ShareHandler platform;

    SinaWeiboLoginCallback(ShareActionsWithStats owner, ShareHandler platform, ShareContent shareItem) {
        this.owner = owner;
        this.platform = platform;
        this.shareItem = shareItem;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int code, String error) {
        UiHelper.showToastResId(owner.contextRef.get(), R.string.share_fail);
    }

    @Override
    public void onCancel() {
        if (platform.isSupported("")) {
            // Passes title, text and imageUrl in the order taken by the string form of
            // publishToWeibo.
            owner.publishToWeibo(platform, shareItem.title, shareItem.text, shareItem.imageUrl);
        } else {
            ShareSinaDialog dialog = new ShareSinaDialog(owner.contextRef.get(), platform, shareItem);
            dialog.show();
        }

    }
}
