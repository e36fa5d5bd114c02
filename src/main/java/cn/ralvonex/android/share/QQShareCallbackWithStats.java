/*
 * Listener for QQ shares started by ShareActionsWithStats. Success records an analytics event,
 * writes a debug log under the owner's tag and shows the success toast. Error shows the platform's
 * error text, and start and cancel do nothing.
 */
package cn.ralvonex.android.share;

import com.umeng.analytics.MobclickAgent;

import cn.ralvonex.android.R;
import cn.ralvonex.log.Logger;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.util.UiHelper;

class QQShareCallbackWithStats implements ShareListener {
    final ShareActionsWithStats owner;

    QQShareCallbackWithStats(ShareActionsWithStats owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        // Only successes are counted here; the matching click event is recorded in
        // ShareActionsWithStats.onQqShare before the share starts.
        MobclickAgent.onEvent(owner.contextRef.get(), "ShareQqSucceed");
        Logger.debug(owner.tag, "zzzz qq share ok");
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
