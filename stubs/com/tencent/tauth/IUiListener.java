package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK (not served): the outcome of a sign-in or share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
