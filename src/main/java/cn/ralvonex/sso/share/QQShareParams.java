/*
 * Share input for QQShareHandler; reqType picks which bundle keys share fills in.
 */
package cn.ralvonex.sso.share;

/**
 * QQ分享的参数.
 */
public class QQShareParams extends ShareParams {

    public int reqType = 1;
    public String imageUrl;
    public String audioUrl;
}
