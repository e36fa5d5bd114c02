/*
 * Integer id of one boolean resource, copied into callers at compile time.
 */
package cn.ralvonex.twitter;

public final class R$bool {
    public static final int support3g = 0x7f0c0008;
}
