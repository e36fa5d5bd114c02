/*
 * Reply callbacks: one turns a path into an object, another takes an object and returns a boolean.
 */
package cn.ralvonex.android.module;

public interface OnReplyEventListener {
	Object onReplyProgress(String path);	
	boolean onAfterReply(Object object);
}
