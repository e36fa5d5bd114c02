/*
 * Holds generated integer IDs for drawable resources; each is a static final int, so javac copies
 * its value into every class that uses it, and those classes must be rebuilt when the values
 * change.
 */
package cn.ralvonex.sso;

public final class R$drawable {
    public static final int ic_qq_login_selector = 2130837820;
    public static final int ic_wechat_login_selector = 2130837824;
    public static final int ic_weibo_login_selector = 2130837825;
    public static final int logo_qzone = 2130838040;
    public static final int logo_renren = 2130838041;
    public static final int logo_sinaweibo = 2130838042;
    public static final int logo_tencentweibo = 2130838043;
    public static final int shape_toast_bg = 2130838145;
    public static final int ssdk_auth_title_back = 2130838176;
    public static final int ssdk_back_arr = 2130838177;
    public static final int ssdk_title_div = 2130838178;
    
    public R$drawable() {
    }
}
