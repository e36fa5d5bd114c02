package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

import com.renn.rennsdk.exception.RennSignatureException;
import com.renn.rennsdk.param.PutFeedParam;
import com.renn.rennsdk.param.UploadPhotoParam;

/**
 * Stand-in for the Renren open SDK (not served): the client, with getRennService() the service that runs calls. Sign-in
 * and the Renren service are not rebuilt here: the client is never signed in, a sign-in is
 * answered as cancelled, and every call fails through its listener.
 */
public class RennClient {
    private static RennClient instance;
    private LoginListener loginListener;

    /**
     * Stand-in for the Renren open SDK (not served): the sign-in listener: onLoginCanceled() cancelled, onLoginSuccess() signed in.
     */
    public interface LoginListener {

        void onLoginCanceled();

        void onLoginSuccess();
    }

    public static synchronized RennClient getInstance(Context context) {
        if (instance == null) {
            instance = new RennClient();
        }
        return instance;
    }

    /** Sets the app id, API key and secret key. */
    public void init(String appId, String apiKey, String secretKey) {
    }

    /** Sets the permissions a sign-in asks for. */
    public void setScope(String scope) {
    }

    /** Sets the token type. */
    public void setTokenType(String tokenType) {
    }

    /** Whether a user is signed in. */
    public boolean isLogin() {
        return false;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    /** Signs in. */
    public void login(Activity activity) {
        if (loginListener != null) {
            loginListener.onLoginCanceled();
        }
    }

    /** The service that runs calls; this client runs them itself. */
    public RennClient getRennService() {
        return this;
    }

    /** Uploads a photo. */
    public void sendAsynRequest(UploadPhotoParam request, RennExecutor.CallBack listener) throws RennSignatureException {
        listener.onFailed("service_unavailable", "Renren service is not available");
    }

    /** Posts a feed. */
    public void sendAsynRequest(PutFeedParam request, RennExecutor.CallBack listener) throws RennSignatureException {
        listener.onFailed("service_unavailable", "Renren service is not available");
    }
}
