/*
 * Reports the outcome of a QZone share. On success it records an analytics event, logs under the
 * tag of the shared ShareActionsWithStats and shows a success toast. On error it toasts the
 * message passed to onError. Start and cancel do nothing. The context is read from contextRef on
 * each call.
 */
package cn.ralvonex.android.share;

import com.umeng.analytics.MobclickAgent;

import cn.ralvonex.android.R;
import cn.ralvonex.log.Logger;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.util.UiHelper;

/**
 * QZoneShareListener
 */
class QZoneShareListener implements ShareListener {

    private final ShareActionsWithStats shareActionsWithStats;

    QZoneShareListener(ShareActionsWithStats shareActions) {
        this.shareActionsWithStats = shareActions;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        MobclickAgent.onEvent(shareActionsWithStats.contextRef.get(), "ShareQzoneSucceed");
        Logger.debug(shareActionsWithStats.tag, "zzzz QZone share ok");
        UiHelper.showToastResId(shareActionsWithStats.contextRef.get(), R.string.qzone_share_succeed);
    }

    @Override
    public void onError(int errcode, String errMsg) {
        UiHelper.showToast(shareActionsWithStats.contextRef.get(), errMsg);
    }

    @Override
    public void onCancel() {
    }
}
