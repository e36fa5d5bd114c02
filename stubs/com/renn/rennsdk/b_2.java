package com.renn.rennsdk;

/**
 * Stand-in for the Renren open SDK (not served): the sign-in listener under its obfuscated name b_2: a() cancelled, b() signed in.
 */
public interface b_2 {

    void a();

    void b();
}
