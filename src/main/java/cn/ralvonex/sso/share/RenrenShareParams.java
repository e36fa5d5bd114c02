/*
 * Renren share input; a non-null imagePath makes share upload that file before posting the feed.
 */
package cn.ralvonex.sso.share;

/**
 * 人人分享的参数.
 */
public class RenrenShareParams extends ShareParams {

    public String description;
    public String title2;
    public String imageUrl;
    public String imagePath;
    public String message;
}
