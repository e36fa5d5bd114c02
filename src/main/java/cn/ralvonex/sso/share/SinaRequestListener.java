/*
 * Receives the result of the REST calls SinaWeiboShareHandler makes when the Weibo app is absent
 * and reports it to the handler's ShareListener.
 */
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
        public void onComplete(String response) {
            // A null or empty response is neither logged nor reported, so the listener gets no
            // callback.
            if (!TextUtils.isEmpty(response)) {
                handler.logMessage(response);
                if (handler.listener != null)
                    handler.listener.onSuccess();
            }


        }

        @Override
        public void onWeiboException(WeiboException e) {
            handler.logMessage(e.getMessage());
            // The message is parsed into a WeiboErrorInfo whose text becomes the error message,
            // always with code 0.
            WeiboErrorInfo weiboError = WeiboErrorInfo.parse(e.getMessage());
            if (handler.listener != null) {

                handler.listener.onError(0, weiboError.toString());
            }


        }
    }
