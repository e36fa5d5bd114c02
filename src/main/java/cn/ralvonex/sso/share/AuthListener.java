package cn.ralvonex.sso.share;

/**
 * A listener for authorization.
 */
public interface AuthListener {
    /**
     * authorize success.
     */
    public void onSuccess();

    /**
     * authorize error handle.
     *
     * @param errorType
     * @param message
     */
    public void onError(int errorType, String message);

    /**
     * authorize canceled.
     */
    public void onCancel();
}
