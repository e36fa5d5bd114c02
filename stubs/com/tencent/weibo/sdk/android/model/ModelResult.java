package com.tencent.weibo.sdk.android.model;

/**
 * Stand-in for the Tencent Weibo SDK (not served): the result of an open API call; isSuccess() tells whether it succeeded.
 */
public class ModelResult {
    private final boolean success;
    public ModelResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
