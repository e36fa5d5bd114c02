package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK (not served): the listener under its obfuscated name b: a(Object) done, a(d) failed, a() cancelled.
 */
public interface b {

    void a(Object response);

    void a(d error);

    void a();
}
