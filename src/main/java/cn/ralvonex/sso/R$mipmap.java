/*
 * Holds the generated integer ID of one layout resource.
 */
package cn.ralvonex.sso;

/**
 * Holds generated integer IDs for six mipmap images; each name ending in _f pairs with the same
 * name without it, such as ic_qq_login and ic_qq_login_f.
 */
public final class R$mipmap {
    public static final int ic_qq_login = 2130903040;
    public static final int ic_qq_login_f = 2130903041;
    public static final int ic_sinaweibo_login = 2130903042;
    public static final int ic_sinaweibo_login_f = 2130903043;
    public static final int ic_wechat_login = 2130903044;
    public static final int ic_wechat_login_f = 2130903045;
    
    public R$mipmap() {
    }
}
