/*
 * Callback for a menu action of a given menu type on an entity, tagged with its
 * history-or-download type.
 */
package cn.ralvonex.android.adapter;

import cn.ralvonex.bo.Entity;

public interface HistoryMenuListener {
    public void onMenuAction(HistoryCursortAdapter.HistoryOrDownloadType type, HistoryCursortAdapter.MenuType menuType, Entity entity);
}
