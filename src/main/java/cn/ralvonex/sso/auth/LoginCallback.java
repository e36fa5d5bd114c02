package cn.ralvonex.sso.auth;

/**
 * 登录回调
 */
public interface LoginCallback {
    /**
     * handle error
     *
     * @param error
     * @param errorMessage
     */
    void onError(int error, String errorMessage);

    /**
     * cancel handle
     */
    void onCancel();

    /**
     * complete handle
     */
    void onComplete();
}
