/*
 * Registered by ShareActionsPlain.onWxChatShare for a chat share's transaction; it shows the
 * success toast on success and does nothing on start, error or cancel.
 */
package cn.ralvonex.android.share;

import cn.ralvonex.android.R;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.util.UiHelper;

class WeChatShareCallback implements ShareListener {
    final ShareActionsPlain owner;

    WeChatShareCallback(ShareActionsPlain owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        UiHelper.showToastResId(owner.contextRef.get(), R.string.share_success);
    }

    @Override
    public void onError(int code, String error) {
    }

    @Override
    public void onCancel() {
    }
}
