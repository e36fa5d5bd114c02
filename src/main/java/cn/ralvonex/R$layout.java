/*
 * Integer resource ID of the layout transient_notification, used for lookups.
 */
package cn.ralvonex;

public final class R$layout {
    public static final int transient_notification = 2130968790;
}
