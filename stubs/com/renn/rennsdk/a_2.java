package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

import com.renn.rennsdk.exception.RennSignatureException;

/**
 * Stand-in for the Renren open SDK (not served): the client under its obfuscated name a_2, with b() the service that runs calls. Sign-in
 * and the Renren service are not rebuilt here: the client is never signed in, a sign-in is
 * answered as cancelled, and every call fails through its listener.
 */
public class a_2 {
    private static a_2 instance;
    private b_2 loginListener;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Sets the app id, API key and secret key. */
    public void a(String appId, String apiKey, String secretKey) {
    }

    /** Sets the permissions a sign-in asks for. */
    public void a(String scope) {
    }

    /** Sets the token type. */
    public void c(String tokenType) {
    }

    /** Whether a user is signed in. */
    public boolean a() {
        return false;
    }

    public void a(b_2 listener) {
        this.loginListener = listener;
    }

    /** Signs in. */
    public void a(Activity activity) {
        if (loginListener != null) {
            loginListener.a();
        }
    }

    /** The service that runs calls; this client runs them itself. */
    public a_2 b() {
        return this;
    }

    /** Uploads a photo. */
    public void a(com.renn.rennsdk.b.b request, g listener) throws RennSignatureException {
        listener.a("service_unavailable", "Renren service is not available");
    }

    /** Posts a feed. */
    public void a(com.renn.rennsdk.b.a request, g listener) throws RennSignatureException {
        listener.a("service_unavailable", "Renren service is not available");
    }
}
