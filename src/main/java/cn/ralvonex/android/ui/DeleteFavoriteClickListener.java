/*
 * Click handler for confirming a delete in a dialog: it asks the activity to delete the bound
 * MarkBo, then dismisses the dialog.
 */
package cn.ralvonex.android.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.ralvonex.bo.MarkBo;

/**
 * 确定删除关注
 */
class DeleteFavoriteClickListener implements View.OnClickListener {
    final MyFavoritesActivity activity;
    final AlertDialog dialog;
    final MarkBo markBo;

    DeleteFavoriteClickListener(MyFavoritesActivity activity, MarkBo markBo, AlertDialog dialog) {
        this.activity = activity;
        this.markBo = markBo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The delete is requested first, so the dialog stays open until deleteMark returns.
        activity.deleteMark(markBo);
        dialog.dismiss();
    }
}
