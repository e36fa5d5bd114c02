/*
 * Integer resource IDs of the colors transblack and transcolor.
 */
package cn.ralvonex;

public final class R$color {
    public static final int transblack = 2131624143;
    public static final int transcolor = 2131624144;
}
