/*
 * Handles the outcome of a WeChat share. On success it records an analytics event, logs under the
 * ShareActionsWithStats tag and toasts R.string.qzone_share_succeed, the same text resource the
 * QZone listener uses. Start, error and cancel are ignored, so a failed share shows nothing.
 */
package cn.ralvonex.android.share;

import com.umeng.analytics.MobclickAgent;

import cn.ralvonex.android.R;
import cn.ralvonex.log.Logger;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.util.UiHelper;

/**
 * WeChatShareListener
 */
class WeChatShareListener implements ShareListener {

    private final ShareActionsWithStats shareActionsWithStats;

    WeChatShareListener(ShareActionsWithStats shareActions) {
        this.shareActionsWithStats = shareActions;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        MobclickAgent.onEvent(shareActionsWithStats.contextRef.get(), "ShareWxchatSucceed");
        Logger.debug(shareActionsWithStats.tag, "zzzz wxChat 2 share ok");
        UiHelper.showToastResId(shareActionsWithStats.contextRef.get(), R.string.qzone_share_succeed);
    }

    @Override
    public void onError(int errcode, String errMsg) {
    }

    @Override
    public void onCancel() {
    }
}
