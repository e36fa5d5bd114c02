/*
 * Delete button handler for a history page's action dialog: it removes the bound entity through
 * the page's activity, then closes the dialog.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.ralvonex.bo.Entity;

/**
 * 实体的listener的类
 */
class HistoryDeleteClickListener implements View.OnClickListener {
    final HistoryListPage page;
    final Entity entity;
    final AlertDialog dialog;

    HistoryDeleteClickListener(HistoryListPage page, Entity entity, AlertDialog dialog) {
        this.page = page;
        this.entity = entity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        page.activity.deleteEntity(entity);
        dialog.dismiss();
    }
}
