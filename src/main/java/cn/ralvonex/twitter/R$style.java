/*
 * Integer id of one style resource, copied into callers at compile time.
 */
package cn.ralvonex.twitter;

public final class R$style {
    public static final int TwitterPictureViewDialogStyle = 0x7f0b0110;
}
