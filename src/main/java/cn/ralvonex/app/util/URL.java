/*
 * Holds the recommendation home address and a test for whether a URL points at it.
 */
package cn.ralvonex.app.util;

/**
 * 应用推荐页面的地址
 */
public class URL {
    /** 应用推荐首页 **/
    public static final String HOME = "http://recommend.example/v/app/appRecommend";

    /**
     * 是否为应用推荐首页（忽略参数部分）
     */
    public static boolean isHome(String url) {
        if (url == null) {
            return false;
        }
        // Only the query is cut off: HOME followed by "?a=1" matches, but a trailing slash or a
        // fragment does not.
        int index = url.indexOf('?');
        String path = index >= 0 ? url.substring(0, index) : url;
        return HOME.equals(path);
    }
}
