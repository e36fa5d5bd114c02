package cn.ralvonex.sso.share;

/**
 * A listener for Sharing.
 */
public interface ShareListener {


    /**
     * share success.
     */
    public void onSuccess();

    /**
     * share error with errorCode.
     *
     * @param errorCode
     * @param errorMessage
     */
    public void onError(int errorCode, String errorMessage);

    /**
     * share started.
     */
    public void onStart();

    /**
     * share canceled.
     */
    public void onCancel();

}
