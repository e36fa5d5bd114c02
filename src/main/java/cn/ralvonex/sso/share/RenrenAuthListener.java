package cn.ralvonex.sso.share;

import com.renn.rennsdk.b_2;

class RenrenAuthListener implements b_2 {
        final RenrenShareHandler handler;
        final AuthListener listener;

        RenrenAuthListener(RenrenShareHandler h, AuthListener l) {
            this.handler = h;
            this.listener = l;
        }

        @Override
        public void a() {

            // Calls the AuthListener without a null check.
            listener.onCancel();
        }


        @Override
        public void b() {
            listener.onSuccess();
        }

    }
