package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK (not served): the error under its obfuscated name d: a the code, b the message, c the detail.
 */
public class d {
    public int a;
    public String b;
    public String c;

    public d(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
