/*
 * Relays the QZone SDK's share result to the handler's ShareListener, looked up at callback time.
 * When no listener is set, cancel and completion are logged under ShareQZone and errors appear as
 * a short toast.
 */
package cn.ralvonex.sso.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

class QZoneShareListener implements com.tencent.tauth.IUiListener {
        final QZoneShareHandler handler;
        final Activity activity;

        QZoneShareListener(QZoneShareHandler h, Activity act) {
            this.handler = h;
            this.activity = act;
        }

        // share canceled
        @Override
        public void onCancel() {
            if (handler.listener != null) {
                handler.listener.onCancel();
            } else {
                Log.i("ShareQZone", "share action canceled");
            }
        }

        // share completed
        @Override
        public void onComplete(Object response) {
            if (handler.listener != null) {
                // The SDK response is not inspected; any completion is reported as success.
                handler.listener.onSuccess();
            } else {
                Log.i("ShareQZone", "share action completed");
            }
        }

        // share failed
        @Override
        public void onError(com.tencent.tauth.UiError e) {
            if (handler.listener != null) {
                // Errors always carry code 0 with the SDK's message text.
                handler.listener.onError(0, e.errorMessage);
            } else {
                Toast.makeText(activity, "error: " + e.errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
