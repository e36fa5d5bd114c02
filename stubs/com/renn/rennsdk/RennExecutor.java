package com.renn.rennsdk;

/**
 * Stand-in for the Renren open SDK (not served): holds a call's listener.
 */
public class RennExecutor {

    /**
     * Stand-in for the Renren open SDK (not served): a call's listener: onSuccess(response) done, onFailed(code, message) failed.
     */
    public interface CallBack {

        void onSuccess(RennResponse response);

        void onFailed(String errorCode, String errorMessage);
    }
}
