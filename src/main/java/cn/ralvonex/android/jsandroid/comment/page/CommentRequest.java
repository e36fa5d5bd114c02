/*
 * Asks for one page of comments on an item and carries the note whose header frames that page.
 * CommentPagePresenter reads the package-private fields directly. position stays 0 unless
 * setPosition is called.
 */
package cn.ralvonex.android.jsandroid.comment.page;

import cn.ralvonex.android.cleanmvp.Request;
import cn.ralvonex.bo.NoteContent;

/**
 * 评论列表数据请求对象。
 */
public final class CommentRequest implements Request {

    int position;

    String itemId;

    int pageNo;

    int pageSize;

    private NoteContent content;

    public CommentRequest(final String itemId, final int pageNo, final int pageSize, final NoteContent content) {
        this.itemId = itemId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.content = content;
    }

    public NoteContent getContent() {
        return content;
    }

    public CommentRequest() {
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
