/*
 * Reports the result of the asynchronous Renren feed post, the last step of every Renren share, to
 * the handler's ShareListener.
 */
package cn.ralvonex.sso.share;

import android.util.Log;

class RenrenFeedListener implements com.renn.rennsdk.RennExecutor.CallBack {
        final RenrenShareHandler handler;

        RenrenFeedListener(RenrenShareHandler h) {
            this.handler = h;
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            // The SDK's code and message are only logged; the listener receives code 0 and the
            // fixed text "error".
            Log.d(RenrenShareHandler.TAG, "errorMessage:" + errorMessage + "errorCode:" + errorCode);
            if (this.handler.listener != null) {
                this.handler.listener.onError(0, "error");
            }
        }

        @Override
        public void onSuccess(com.renn.rennsdk.RennResponse response) {
            // With no listener a success produces neither a callback nor a log line.
            if (this.handler.listener != null) {
                Log.d(RenrenShareHandler.TAG, "share feed success");
                this.handler.listener.onSuccess();
            }

        }
    }
