/*
 * Reports how a QZone share started by ShareActionsPlain.onQZoneShare ended: the success toast on
 * success, the platform's error text on error, and nothing on start or cancel.
 */
package cn.ralvonex.android.share;

import cn.ralvonex.android.R;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.util.UiHelper;

class QZoneShareCallback implements ShareListener {
    final ShareActionsPlain owner;

    QZoneShareCallback(ShareActionsPlain owner) {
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
        UiHelper.showToast(owner.contextRef.get(), error);
    }

    @Override
    public void onCancel() {
    }
}
