/*
 * Turns view requests into dispatched work, running both kinds through the shared Dispatcher
 * instance. loadPage shows loading and sends a CommentRequest to the comment model. likeComment
 * sends a LikeRequest to the like model. Results return through CommentPageCallback and
 * LikeCallback, which reach the view and the context through package-private fields.
 */
package cn.ralvonex.android.jsandroid.comment;

import android.content.Context;

import cn.ralvonex.android.cleanmvp.Dispatcher;
import cn.ralvonex.android.jsandroid.comment.page.CommentPageLoader;
import cn.ralvonex.android.jsandroid.comment.page.CommentPagePresenter;
import cn.ralvonex.android.jsandroid.comment.page.CommentRequest;
import cn.ralvonex.android.jsandroid.comment.page.LikeRequest;
import cn.ralvonex.bo.NoteContent;

public class CommentPresenter {

    /**
     * The shared instance from Dispatcher.getInstance, used for both kinds of request.
     */
    private Dispatcher executor;

    private CommentPagePresenter commentModel;
    private CommentRequest pageRequest;
    private LikeRequest likeRequest;
    private CommentPageLoader likeModel;
    /**
     * Package-private so that CommentPageCallback and LikeCallback can update the view.
     */
    CommentView view;
    Context context;
    /**
     * Attached to every CommentRequest this presenter builds.
     */
    private NoteContent note;


    public CommentPresenter(Context context, CommentView jsCommentPageView, NoteContent note) {
        this.context = context;
        this.view = jsCommentPageView;
        this.note = note;
        executor = Dispatcher.getInstance();
        commentModel = new CommentPagePresenter(context);
        likeModel = new CommentPageLoader(context);

    }

    public void loadPage(String channelId, int itemId, int floorId, int pageIndex) {
        view.showLoading();
        // Each call replaces the previous request. The page index becomes the request's position.
        pageRequest = new CommentRequest(channelId, itemId, floorId, note);
        pageRequest.setPosition(pageIndex);
        executor.execute(commentModel, pageRequest, new CommentPageCallback(this));

    }

    /**
     * No loading indicator is shown for likes; LikeCallback only shows messages.
     */
    public void likeComment(String channelId, String itemId, int floorId, int originalId) {
        likeRequest = new LikeRequest(channelId, itemId, floorId, originalId);
        executor.execute(likeModel, likeRequest, new LikeCallback(this));
    }
}
