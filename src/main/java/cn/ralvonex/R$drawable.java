/*
 * Integer resource ID of the drawable shape_toast_bg, used for lookups.
 */
package cn.ralvonex;

public final class R$drawable {
    public static final int shape_toast_bg = 2130838145;
}
