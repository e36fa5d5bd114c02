/*
 * Registered by ShareActionsWithStats.sendWxMoments for a timeline share's transaction. On success
 * it records the moments success event, logs under the owner's tag and shows the success toast.
 * Start, error and cancel do nothing, so a failed share shows no message.
 */
package cn.ralvonex.android.share;

import com.umeng.analytics.MobclickAgent;

import cn.ralvonex.android.R;
import cn.ralvonex.log.Logger;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.util.UiHelper;

class WeChatMomentsShareCallback implements ShareListener {
    final ShareActionsWithStats owner;

    WeChatMomentsShareCallback(ShareActionsWithStats owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        MobclickAgent.onEvent(owner.contextRef.get(), "ShareWxcommentSucceed");
        Logger.debug(owner.tag, "zzzz wxMoments share OK");
        UiHelper.showToastResId(owner.contextRef.get(), R.string.share_success);
    }

    @Override
    public void onError(int code, String error) {
    }

    @Override
    public void onCancel() {
    }
}
