package cn.ralvonex.sso.share;

import android.text.TextUtils;

import cn.ralvonex.sso.sinaweibo.WeiboErrorInfo;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class SinaRequestListener implements RequestListener {

        final SinaWeiboShareHandler handler;

        public SinaRequestListener(SinaWeiboShareHandler h) {
            this.handler = h;
        }

        @Override
        public void onComplete(String arg0) {
            // An empty response produces no callback at all.
            if (!TextUtils.isEmpty(arg0)) {
                handler.logMessage(arg0);
                if (handler.listener != null)
                    handler.listener.onSuccess();
            }


        }

        @Override
        public void onWeiboException(WeiboException arg0) {
            handler.logMessage(arg0.getMessage());
            WeiboErrorInfo weiboError = WeiboErrorInfo.parse(arg0.getMessage());
            if (handler.listener != null) {

                // The error code is always 0, and the message is the parsed error's string form.
                handler.listener.onError(0, weiboError.toString());
            }


        }
    }
