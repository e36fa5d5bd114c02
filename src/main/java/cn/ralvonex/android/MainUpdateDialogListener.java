/*
 * Dialog click handler that, whichever button is pressed, stops the running download through the
 * application context and then exits the main activity with exit(true).
 */
package cn.ralvonex.android;

import android.content.DialogInterface;

import cn.ralvonex.android.download.DownloadController;

class MainUpdateDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainUpdateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadController.stopDownload(activity.getApplicationContext());
        activity.exit(true);
    }

}
