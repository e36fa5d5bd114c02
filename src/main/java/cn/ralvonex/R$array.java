/*
 * Holds the integer resource ID of the array named zodiac.
 */
package cn.ralvonex;

public final class R$array {
    public static final int zodiac = 2131230743;
}
