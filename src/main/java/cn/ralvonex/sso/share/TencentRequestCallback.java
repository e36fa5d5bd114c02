package cn.ralvonex.sso.share;

import com.tencent.weibo.sdk.android.b.a;
import com.tencent.weibo.sdk.android.model.c;

public class TencentRequestCallback implements a {

    final TencentWeiboShare owner;

    public TencentRequestCallback(final TencentWeiboShare share) {
        owner = share;
    }

    @Override
    public void a(final Object response) {
        if (owner.listener == null) {
            return;
        }
        c result = (c) response;
        if (result != null && result.c()) {
            owner.listener.onSuccess();
        } else {
            owner.listener.onError(0, null);
        }
    }
}
