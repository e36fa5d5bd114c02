/*
 * Adds a callback for a new CollectMark to the entity-selection callback.
 */
package cn.ralvonex.android.module;

import cn.ralvonex.bo.CollectMark;

public interface OnModuleEntitySelectedEventListener extends OnEntitySelectedEventListener {
    public void onAddMark(final Object sender, final CollectMark data);
}
