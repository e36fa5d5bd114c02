/*
 * Callback asked to open an entity, given an integer type code.
 */
package cn.ralvonex.android.module;

import cn.ralvonex.bo.Entity;

/**
 *  打开帖子事件。
 */
public interface OnOpenNoteEventListener {

	void onOpenNote(int type, Entity entity);

}
