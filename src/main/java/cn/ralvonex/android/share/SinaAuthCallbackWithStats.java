/*
 * Shows a toast for each stage of a Sina publish from ShareActionsWithStats.publishToWeibo: in
 * progress on start, success, the platform's error text, or cancelled. It records no analytics
 * event. The owner keeps one instance in authCallback and reuses it for every share.
 */
package cn.ralvonex.android.share;

import cn.ralvonex.android.R;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.util.UiHelper;

class SinaAuthCallbackWithStats implements ShareListener {
    final ShareActionsWithStats owner;

    SinaAuthCallbackWithStats(ShareActionsWithStats owner) {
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
