/*
 * Holds the generated integer ID of one array resource.
 */
package cn.ralvonex.sso;

public final class R$array {
    public static final int zodiac = 2131230743;
    
    public R$array() {
    }
}
