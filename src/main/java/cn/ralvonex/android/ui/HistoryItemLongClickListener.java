/*
 * A long-press handler that reads the entity stored on the row view and asks the page to show its
 * action dialog.
 */
package cn.ralvonex.android.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.Entity;

/**
 * 列表项长按监听，弹出操作对话框的类
 */

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HistoryListPage page;
    final HistoryActivity activity;

    HistoryItemLongClickListener(HistoryListPage page, HistoryActivity activity) {
        this.page = page;
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The entity is a view tag keyed by the list item layout id. Rows without it are skipped,
        // and the press is always reported as consumed.
        Entity entity = (Entity) view.getTag(R.layout.list_item_download);
        if (entity != null) {
            page.showActionDialog(entity);
        }
        return true;
    }
}
