/*
 * Callback receiving the selected entity and the object that raised it.
 */
package cn.ralvonex.android.module;

import cn.ralvonex.bo.Entity;

/**
 *  实体选中事件。
 */
public interface OnEntitySelectedEventListener {

	void onEntitySelected(Object sender, Entity entity);

}
