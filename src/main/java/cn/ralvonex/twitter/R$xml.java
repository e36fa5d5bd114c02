/*
 * Integer id of one XML resource, copied into callers at compile time.
 */
package cn.ralvonex.twitter;

public final class R$xml {
    public static final int emotion = 0x7f060000;
}
