package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK (not served): the WeChat app's answer to a request of type getType() (1 sign-in, 2 share).
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
