package com.renn.rennsdk.exception;

/**
 * Stand-in for the Renren open SDK (not served): a failed call.
 */
public class RennException extends Exception {

    public RennException(String message) {
        super(message);
    }
}
