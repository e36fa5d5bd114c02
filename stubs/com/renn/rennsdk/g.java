package com.renn.rennsdk;

/**
 * Stand-in for the Renren open SDK (not served): a call's listener under its obfuscated name g: a(i) done, a(code, message) failed.
 */
public interface g {

    void a(i response);

    void a(String errorCode, String errorMessage);
}
