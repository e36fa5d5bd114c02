/*
 * Maps the confirm dialog's answer onto a DownloadCallback. Only the first button accepts, and any
 * other button, including cancel, rejects.
 */
package cn.ralvonex.android.download;

import android.content.DialogInterface;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
    final DownloadCallback callback;

    DialogChoiceListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON1 == which) {
            callback.onAccept();
        } else {
            callback.onReject();
        }
    }
}
