/*
 * Display operations called by the comment presenter and its callbacks.
 */
package cn.ralvonex.android.jsandroid.comment;

public interface CommentView {

    public void showHtml(String html);

    public void showMessage(String message);


    void hideLoading();

    void showLoading();
}
