/*
 * A throttled row click handler for the history screen. It reads the clicked row's cursor and,
 * depending on the activity's current tab, opens the row as a history item or a download item.
 */
package cn.ralvonex.android.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.HistoryBo;

/**
 * Item的点击监听器类
 */

class HistoryItemClickListener extends ThrottledItemClickListener {
    final HistoryActivity activity;

    HistoryItemClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(AdapterView<?> adapterView, View v, int position, long id) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
        // A tab tag other than tab_history or tab_download makes the click do nothing, and a null
        // parse result is also ignored.
        if ("tab_history".equals(activity.currentTab)) {
            HistoryBo history = HistoryBo.fromCursor(cursor);
            if (history != null) {
                activity.openHistoryItem(history);
            }
        } else if ("tab_download".equals(activity.currentTab)) {
            DownloadBo download = DownloadBo.fromCursor(cursor);
            if (download != null) {
                activity.openDownloadItem(download);
            }
        }
    }
}
