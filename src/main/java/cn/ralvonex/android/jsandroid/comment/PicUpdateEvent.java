/*
 * EventBus message carrying an image URL, which JsCommentPageActivity forwards to its page.
 */
package cn.ralvonex.android.jsandroid.comment;

public final class PicUpdateEvent {
    /**
     * Null when the event is built with the no-argument constructor.
     */
    private String url;

    public PicUpdateEvent() {
    }

    public PicUpdateEvent(String url) {
        this.url = url;
    }


    public String getUrl() {
        return url;
    }
}
