/*
 * Shows a toast for each stage of a Sina publish from ShareActionsPlain.publishToWeibo: in
 * progress on start, success, the platform's error text on error, and cancelled on cancel. The
 * owner keeps one instance in authCallback and reuses it for every share.
 */
package cn.ralvonex.android.share;

import cn.ralvonex.android.R;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.util.UiHelper;

class SinaAuthCallback implements ShareListener {
    final ShareActionsPlain owner;

    SinaAuthCallback(ShareActionsPlain owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        UiHelper.showToastResId(owner.contextRef.get(), R.string.share_doing);
    }

    @Override
    public void onSuccess() {
        UiHelper.showToastResId(owner.contextRef.get(), R.string.share_success);
    }

    @Override
    public void onError(int code, String error) {
        UiHelper.showToast(owner.contextRef.get(), error);
    }

    @Override
    public void onCancel() {
        UiHelper.showToastResId(owner.contextRef.get(), R.string.share_canceled);
    }
}
