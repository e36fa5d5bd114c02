/*
 * Relays the QQ SDK's share result to the handler's ShareListener, reading handler.listener at
 * callback time so a listener set after share still receives it. With no listener, cancel and
 * completion are only logged and errors are shown as a short toast on the activity.
 */
package cn.ralvonex.sso.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

class QQShareListener implements com.tencent.tauth.IUiListener {
        final QQShareHandler handler;
        final Activity activity;

        QQShareListener(QQShareHandler h, Activity act) {
            this.handler = h;
            this.activity = act;
        }

        // share canceled
        @Override
        public void onCancel() {

            if (handler.listener != null) {
                handler.listener.onCancel();
            } else {
                Log.i("ShareQQ", "share action canceled");
            }
        }

        // share completed
        @Override
        public void onComplete(Object response) {

            if (handler.listener != null) {
                // The response object is ignored; any completion counts as success.
                handler.listener.onSuccess();
            } else {
                Log.i("ShareQQ", "share action completed");
            }
        }

        // share failed
        @Override
        public void onError(com.tencent.tauth.UiError e) {

            if (handler.listener != null) {
                // The SDK error is passed on with code 0 and only its message text.
                handler.listener.onError(0, e.errorMessage);
            } else {
                Toast.makeText(activity, "error: " + e.errorMessage, Toast.LENGTH_SHORT).show();
            }

        }
    }
