/*
 * Holds one rendered comment-page HTML string; the no-argument constructor leaves it null.
 */
package cn.ralvonex.android.jsandroid.comment.page;

import cn.ralvonex.android.cleanmvp.Result;

/**
 * 评论列表数据返回对象
 */
public final class CommentHtml implements Result {

    private String html;

    public CommentHtml() {
    }

    public CommentHtml(final String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
