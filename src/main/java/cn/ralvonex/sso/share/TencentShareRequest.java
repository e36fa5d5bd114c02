/*
 * Carries a share's text, image source and type selector for TencentWeiboShare.
 */
package cn.ralvonex.sso.share;

public class TencentShareRequest extends ShareParams {
    public String imagePath;
    public String text;
    public String pictureUrl;
    public int type;
}
