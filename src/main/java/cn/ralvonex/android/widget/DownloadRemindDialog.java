/*
 * Asks the user whether to download and, on OK, opens DownloadActivity with an extra telling it to
 * start at once. Each constructor stores the context that createDialog and onClick use.
 * createDialog shows the dialog before returning it.
 */
package cn.ralvonex.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.android.ui.DownloadActivity;
import cn.ralvonex.bo.UserStoreBo;

/**
 * 提醒下载对话框
 */
public class DownloadRemindDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    private AlertDialog dialog;
    private Context context;
    private View dialogView;

    public DownloadRemindDialog(Context context) {
        this.context = context;
    }

    public DownloadRemindDialog(Context context, UserStoreBo userStoreBo) {
        this.context = context;
    }

    public DownloadRemindDialog(Context context, int actionType) {
        this.context = context;
    }

    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.uctitle);
        builder.setMessage(R.string.remind_to_download);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        // Never made cancelable afterwards, so the back key does not close it; the user leaves
        // only through OK or Cancel.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses before launching so the dialog is not left over the new screen;
        // start_download_now is set to true.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            Intent intent = new Intent(context, DownloadActivity.class);
            intent.putExtra("start_download_now", true);
            context.startActivity(intent);
        }
        // Cancel only dismisses.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

}
