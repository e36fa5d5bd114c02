/*
 * Holds the generated integer ID of one boolean resource.
 */
package cn.ralvonex.sso;

public final class R$bool {
    public static final int support3g = 2131492872;
    
    public R$bool() {
    }
}
