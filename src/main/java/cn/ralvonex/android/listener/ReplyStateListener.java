/*
 * Receives whether sending is enabled, from the watchers and NoteReplyHelper.
 */
package cn.ralvonex.android.listener;

public interface ReplyStateListener {

	void onStateChanged(boolean isEnbaled);
}
