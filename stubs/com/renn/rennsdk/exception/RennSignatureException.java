package com.renn.rennsdk.exception;

/**
 * Stand-in for the Renren open SDK (not served): a call that could not be signed.
 */
public class RennSignatureException extends RennException {

    public RennSignatureException(String message) {
        super(message);
    }
}
