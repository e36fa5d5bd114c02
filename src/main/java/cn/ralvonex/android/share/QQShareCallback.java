/*
 * Reports how a QQ share started by ShareActionsPlain ended: success shows the success toast,
 * error shows the error text the platform passed in, and start and cancel show nothing.
 */
package cn.ralvonex.android.share;

import cn.ralvonex.android.R;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.util.UiHelper;

class QQShareCallback implements ShareListener {
    final ShareActionsPlain owner;

    QQShareCallback(ShareActionsPlain owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        // The context comes from the owner's weak reference, so it is null once that context has
        // been collected.
        UiHelper.showToastResId(owner.contextRef.get(), R.string.share_success);
    }

    @Override
    public void onError(int code, String error) {
        UiHelper.showToast(owner.contextRef.get(), error);
    }

    @Override
    public void onCancel() {
    }
}
