package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK (not served): a request to the WeChat app, named by its transaction.
 */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
