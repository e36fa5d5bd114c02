/*
 * Adapts the Renren client's login callbacks to the AuthListener given to
 * RenrenShareHandler.authorize, mapping login success to onSuccess and cancel to onCancel.
 */
package cn.ralvonex.sso.share;

import com.renn.rennsdk.RennClient;

class RenrenAuthListener implements RennClient.LoginListener {
        final RenrenShareHandler handler;
        final AuthListener listener;

        RenrenAuthListener(RenrenShareHandler h, AuthListener l) {
            this.handler = h;
            this.listener = l;
        }

        @Override
        public void onLoginCanceled() {

            listener.onCancel();
        }


        @Override
        public void onLoginSuccess() {
            listener.onSuccess();
        }

    }
